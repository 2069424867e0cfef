/*
 * Stand-in for uni-app's JS callback (not the real uni-app SDK): hands a result back to
 * JavaScript, once, or again and again while kept alive.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
