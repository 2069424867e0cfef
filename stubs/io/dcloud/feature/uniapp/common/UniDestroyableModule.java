/*
 * Stand-in for uni-app's module base class (not the real uni-app SDK): uni-app hands the module
 * its instance, through which the module reaches the app's Context, and destroys the module when
 * the page goes.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public abstract class UniDestroyableModule {
    public UniSDKInstance mUniSDKInstance;

    public abstract void destroy();

    /**
     * The running uni-app instance, holding the app's Context.
     */
    public static class UniSDKInstance {
        private final Context context;

        public UniSDKInstance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
