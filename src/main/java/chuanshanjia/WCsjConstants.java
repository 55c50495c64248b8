/*
 * Bridges the app to the reward-video SDK: it initialises the SDK, loads a video and shows it,
 * then passes the SDK's reward callback on to the BWHMyInterface held in mMyInterface.
 * initTTSDKConfig must run before loadRewardAd, or loadRewardVideo reports an error that the user
 * sees as a toast.
 */
package chuanshanjia;

import android.app.Activity;
import android.widget.Toast;

import kaixin.xinyuemfmanh.BWHMyInterface;
import rewardad.RewardAdSdk;

// the app's glue to the 穿山甲 reward-video ad SDK
public class WCsjConstants {
    private final Activity mActivity;
    /**
     * Not final, because setOnClickListener can replace it; the reward callback reads whatever is
     * held when the reward arrives and does nothing when it is null.
     */
    private BWHMyInterface mMyInterface;

    public WCsjConstants(Activity activity, BWHMyInterface myInterface) {
        mActivity = activity;
        mMyInterface = myInterface;
    }

    public void initTTSDKConfig() {
        RewardAdSdk.init(mActivity);
    }

    public void loadRewardAd(final Activity activity, String codeId) {
        RewardAdSdk.loadRewardVideo(codeId, new RewardAdSdk.LoadListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoaded(RewardAdSdk.RewardVideo ad) {
                ad.show(activity, new RewardAdSdk.RewardListener() {
                    @Override
                    public void onRewardVerify() {
                        if (mMyInterface != null) {
                            mMyInterface.onRewarded();
                        }
                    }
                });
            }
        });
    }

    public void setOnClickListener(BWHMyInterface myInterface) {
        mMyInterface = myInterface;
    }
}
