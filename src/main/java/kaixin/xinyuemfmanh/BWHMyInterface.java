/*
 * Callback that WCsjConstants invokes once the reward SDK verifies a reward.
 */
package kaixin.xinyuemfmanh;

public interface BWHMyInterface {
    void onRewarded();
}
