/*
 * Provides the entry point for creating an ad loader. Callers go through builder(context).build(),
 * which rejects a null Context and returns an AdLoaderImpl. Subclasses supply the AdService and
 * the listener hookup.
 */
package app.ads.loader;

import android.content.Context;
import android.os.RemoteException;

public abstract class AdLoader {
    public static final class Builder {
        private final Context context;

        /**
         * The private constructor forces creation through builder().
         */
        private Builder(Context context) {
            this.context = context;
        }

        public AdLoader build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new AdLoaderImpl(context);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * May throw RemoteException if the service cannot be reached.
     */
    public abstract AdService getService() throws RemoteException;

    public abstract void setListener(AdListener listener);
}
