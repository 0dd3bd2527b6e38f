package app.ads.loader;

/**
 * The service an AdLoader loads its ads through.
 */
public interface AdService {
}
