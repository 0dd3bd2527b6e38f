/*
 * Receives reward, close, resume and failure events from the ad classes.
 */
package ads;

public interface AdCallback {

  void onReward();

  void onAdClosed();

  void onAdResumed();

  void onAdFailed();
}
