/*
 * Stand-in for the 穿山甲 reward-video ad SDK, an ad service that is not rebuilt here: written from what
 * chuanshanjia.WCsjConstants calls. A load succeeds at once once the SDK is initialised; showing the ad opens
 * a placeholder dialog with a close word, and the reward is reported when the viewer closes it.
 */
package rewardad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class RewardAdSdk {
    public interface LoadListener {
        void onError(String message);

        void onLoaded(RewardVideo ad);
    }

    public interface RewardListener {
        void onRewardVerify();
    }

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void loadRewardVideo(String codeId, LoadListener listener) {
        if (sContext == null) {
            listener.onError("reward ad SDK is not initialised");
        } else {
            listener.onLoaded(new RewardVideo(codeId));
        }
    }

    public static final class RewardVideo {
        private final String codeId;

        RewardVideo(String codeId) {
            this.codeId = codeId;
        }

        public void show(Activity activity, final RewardListener listener) {
            new AlertDialog.Builder(activity)
                    .setTitle("广告")
                    .setMessage("奖励视频 " + codeId)
                    .setCancelable(false)
                    .setPositiveButton("关闭", null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            listener.onRewardVerify();
                        }
                    })
                    .show();
        }
    }
}
