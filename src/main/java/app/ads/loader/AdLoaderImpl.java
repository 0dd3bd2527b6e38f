package app.ads.loader;

import android.content.Context;

/**
 * The AdLoader that AdLoader.Builder builds: it keeps its listener and serves its ads itself.
 */
class AdLoaderImpl extends AdLoader implements AdService {
    private final Context context;
    private AdListener listener;

    AdLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public AdService getService() {
        // The loader is its own service, so a listener set here also belongs to the service it
        // hands out.
        return this;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
