/*
 * The start: plays uni-app's part for the module, on Robolectric as the Android host, on a device
 * that reports itself as an R15. It creates ModuleController, hands it the uni-app instance that
 * holds the app's Context, calls JS methods on a worker thread (they are uiThread = false) and
 * prints what each callback receives as JSON. Run it with: mvn -q test -Dtest=UniAppHost
 */
package com.fendario.rfidsdk.example;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fendario.rfidsdk.ModuleController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.function.Consumer;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    @Test
    public void run() throws Exception {
        ShadowBuild.setModel("R15");
        Context context = RuntimeEnvironment.getApplication();
        ModuleController module = new ModuleController();
        module.mUniSDKInstance = new UniDestroyableModule.UniSDKInstance(context);

        call("initController", module::initController);
        call("getPDAModule", module::getPDAModule);
        call("getSN", module::getSN);
        call("playSound", callback -> module.playSound("tts_verify_success", callback));
        call("setPower(40)", callback -> module.setPower(40, callback));
        module.destroy();
    }

    /**
     * Runs one JS call on a worker thread, as uni-app does for uiThread = false, while the main
     * looper goes on serving what the module posts to it.
     */
    private static void call(String name, Consumer<UniJSCallback> jsMethod) throws InterruptedException {
        UniJSCallback printer = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " -> " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
        Thread worker = new Thread(() -> jsMethod.accept(printer));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }
}
