package app.ads.loader;

/**
 * Told about the ads an AdLoader loads.
 */
public interface AdListener {
}
