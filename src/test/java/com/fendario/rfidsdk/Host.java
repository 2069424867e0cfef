/*
 * Test helper: plays uni-app's part for the tests. It makes the device report a model, creates
 * ModuleController with the app's Context, runs JS calls on a worker thread as uni-app does
 * (uiThread = false) while the main looper runs, and, once initController has reported the
 * licence refusal, puts a device stand-in's handle back into the reader layer.
 */
package com.fendario.rfidsdk;

import android.content.Context;
import android.os.Looper;

import com.fendario.rfidsdk.beans.InitTotalBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    public final ModuleController module = new ModuleController();
    public final Context context = RuntimeEnvironment.getApplication();
    public InitTotalBean init;

    /**
     * A module on a device of the given model, after initController has run (and been refused).
     */
    public Host(String model) {
        ShadowBuild.setModel(model);
        module.mUniSDKInstance = new UniDestroyableModule.UniSDKInstance(context);
        init = call(module::initController);
    }

    /**
     * Runs one JS call and returns what its callback received.
     */
    @SuppressWarnings("unchecked")
    public <T> T call(Consumer<UniJSCallback> jsMethod) {
        Capture capture = new Capture();
        Thread worker = new Thread(() -> jsMethod.accept(capture));
        worker.start();
        try {
            while (worker.isAlive()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                worker.join(10);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return capture.received.isEmpty() ? null : (T) capture.received.get(0);
    }

    /**
     * Puts a backend handle back into the reader layer's controller, which dropped it when the
     * licence was refused.
     */
    public static void restore(Object controller, String field, Object handle) {
        try {
            Field f = controller.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(controller, handle);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads a private field, e.g. a handle the reader layer holds.
     */
    public static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A JS callback that keeps everything it receives, kept alive or not.
     */
    public static class Capture implements UniJSCallback {
        public final List<Object> received = new ArrayList<>();

        @Override
        public synchronized void invoke(Object data) {
            received.add(data);
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            received.add(data);
        }
    }
}
