package api.intent;

import android.content.Context;

/**
 * Intent actions of the SDK's service and receivers.
 */
public final class IntentActions {

    private IntentActions() {
    }

    public static final class Service {

        private Service() {
        }

        /**
         * Action that starts and binds NemoAppService: scoped by the hosting app's package, so
         * that each app carrying the SDK resolves its own service.
         */
        public static String getNemoService(Context context) {
            // For example, package "com.example.app" gives
            // "com.example.app.intent.action.NEMO_SERVICE"; the service's intent filter has to
            // match this.
            return context.getPackageName() + ".intent.action.NEMO_SERVICE";
        }
    }

    public static final class Receiver {

        private Receiver() {
        }

        /** Broadcast by NemoAppService once its modules are up (extras msg, enableTcp). */
        public static final String START_AUTOTEST = "intent.action.autotest.START";
    }
}
