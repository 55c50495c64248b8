/*
 * A fragment that shows a web page from WKeys.gettniceurl() in a WebView inside a tab host, and on
 * some devices holds the page back until a reward ad is watched. onCreateView sets up the WebView
 * and loads the page at once when the device maker matches a fixed list or the stored "mCirDialog"
 * flag is "0". Otherwise setUserVisibleHint shows a confirm dialog each time the tab becomes
 * visible while the flag is 1. Confirming with ad status 1 loads a reward ad whose onRewarded
 * calls enterPage, which stores "0" and loads the page. VideoChromeClient swaps full-screen video
 * into videoView, and onKeyDown uses that state to handle the back key.
 */
package kaixin.xinyuemfmanh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import chuanshanjia.WCsjConstants;
import java.util.ArrayList;

import kaixin.xinyuemfmanh.utils.WKeys;
import kaixin.xinyuemfmanh.utils.WNetworkUtils;

public class BWHKRQTJFragment extends Fragment {
    private static boolean isExit;
    // Clears the exit flag once its message arrives
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            isExit = false;
        }
    };
    /**
     * Set in onAttach and used by the page, dialog and chrome callbacks for the tab bar, the
     * pager, screen orientation and preferences.
     */
    private BWHUVaTabActivity tabActivity;
    Handler handlerOne;
    String httpurl = null, subhttpurl = null;
    private WebView videoWebView;
    /**
     * Non-null exactly while full-screen video is shown; inCustomView and onHideCustomView rely on
     * this.
     */
    private View customView;
    private FrameLayout videoView;
    private VideoChromeClient webChromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String[] parameter;
    ArrayList<String> list = new ArrayList<>();
    private String getStr;
    /**
     * Mirrors the "mCirDialog" preference string parsed as an int: 1 (the default) means the ad
     * dialog is still pending, 0 means enterPage has unlocked the page.
     */
    private int mCirDialog = 1;
    private Boolean isLandscape = true;
    BWHCirformDialog mCirformDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wsubfragment, container, false);
        videoView = view.findViewById(R.id.video_view);
        videoWebView = view.findViewById(R.id.video_webview);
        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        // Every load goes to the network, so a lost connection shows nothing cached.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This runs after the line above, so on API 21 and later compatibility mode is the
            // setting left in effect.
            videoWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //兼容http与https的混合显示
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a tap.
            videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webChromeClient = new VideoChromeClient();
        videoWebView.setWebChromeClient(webChromeClient);
        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // onKeyDown makes the WebView visible again when it navigates back.
                videoWebView.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // topShowTurnoff starts at 1 and changes only through initAllValue; 0 or 1 shows
                // the host's tab bar, and any other value hides it.
                if (topShowTurnoff == 1 || topShowTurnoff == 0) {
                    tabActivity.tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabActivity.tabLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        SharedPreferences SamSP = getActivity().getSharedPreferences("SamSarah", Activity.MODE_PRIVATE);
        // Throws NumberFormatException if the stored value is not numeric; the only values seen
        // here are the default "1" and the "0" from enterPage.
        mCirDialog = Integer.parseInt(SamSP.getString("mCirDialog", "1"));
        httpurl = WKeys.gettniceurl();
        // The maker check is an exact, case-sensitive string match, so only the listed spellings
        // skip the dialog. Other devices load here only if the flag is already 0.
        if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("VIVO")||Build.MANUFACTURER.equals("vivo")) {
            videoWebView.loadUrl("http://" + WKeys.gettniceurl());
        } else {
            if (mCirDialog == 0) {
                videoWebView.loadUrl("http://" + WKeys.gettniceurl());
            }
        }
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!(Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("VIVO")||Build.MANUFACTURER.equals("vivo"))) {
            // An ad status of 4 skips both the dialog and the network toast.
            if (Integer.parseInt(WKeys.getcsjorgdtstatus()) == 4) {
                return;
            }
            if (isVisibleToUser) {
                // Read again on each visibility change because enterPage may have set the flag to
                // 0 since the view was created.
                mCirDialog = Integer.parseInt(getActivity().getSharedPreferences("SamSarah", Activity.MODE_PRIVATE).getString("mCirDialog", "1"));
                if (mCirDialog == 1) {
                    showCirformDialog(getString(R.string.title_manhua));
                } else if (!WNetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private void showCirformDialog(String message) {
        View view = getLayoutInflater().inflate(R.layout.cirformdialog_layout, null);
        TextView tip = view.findViewById(R.id.tip);
        tip.setText(message);
        // Cancel closes the dialog and moves the pager back to tab 0. OK closes it and, only when
        // the ad status is 1, starts a reward ad. With any other status the dialog just closes and
        // the page is not loaded.
        mCirformDialog = new BWHCirformDialog(getActivity(), 0, 0, view, R.style.MyUsualDialog, new BWHCirformDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.textView_canel://取消
                        mCirformDialog.cancel();
                        tabActivity.viewPager.setCurrentItem(0);
                        break;
                    case R.id.textview_ok:
                        mCirformDialog.cancel();
                        if (Integer.parseInt(WKeys.getcsjorgdtstatus()) == 1) {
                            WCsjConstants csjConstants = new WCsjConstants(ApplicationController.getInstance().getmActivity(), null);
                            csjConstants.initTTSDKConfig();
                            csjConstants.loadRewardAd(getActivity(), "YOUR_REWARD_AD_CODE_ID");
                            // The page is loaded only from the reward callback, so it opens once
                            // the ad reports a reward.
                            csjConstants.setOnClickListener(new BWHMyInterface() {
                                @Override
                                public void onRewarded() {
                                    enterPage();
                                }
                            });
                        }
                        break;
                }
            }
        });
        // Not cancelable, so the user has to press one of the two buttons.
        mCirformDialog.setCancelable(false);
        mCirformDialog.show();
    }
    /**
     * commit writes "0" before returning, so later visibility checks and view creation skip the
     * dialog and load the page directly.
     */
    public void enterPage() {
        SharedPreferences SamSP = tabActivity.getSharedPreferences("SamSarah", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = SamSP.edit();
        editor.putString("mCirDialog", "0");
        editor.commit();
        if (!WNetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
        } else {
            videoWebView.loadUrl("http://" + WKeys.gettniceurl());
        }
    }

    /**
     * A non-empty list needs at least three entries; with one or two, list.get(2) throws. For
     * example, ["1","x","0"] gives topShowTurnoff 1 and buttonShowTurnoff 0.
     */
    public void initAllValue() {
        if (list.size() > 0) {
            topShowTurnoff = Integer.parseInt(list.get(0));
            buttonShowTurnoff = Integer.parseInt(list.get(2));
        }
    }

    /**
     * Reassigning parameter changes only the local copy, so the caller's array is untouched. The
     * results are appended to list, so repeated calls add up. For example, "1,2,0" split on ","
     * adds "1", "2" and "0".
     */
    public void stringSplit(String str, String[] parameter, String regex) {
        parameter = str.split(regex);
        for (int i = 0; i < parameter.length; i++) {
            list.add(parameter[i]);
            System.out.println(parameter[i]);
        }
    }
    private int topShowTurnoff = 1;
    private int buttonShowTurnoff = 0;

    /**
     * Handles script alerts and full-screen video for the WebView, using the outer fragment's
     * views and state.
     */
    public class VideoChromeClient extends WebChromeClient {

        private Bitmap defaultVideoPoster;
        private View loadingProgressView;
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The alert text appears as a long toast, and confirming lets the script go on.
            // Returning true stops the WebView from opening its own dialog.
            Toast.makeText(tabActivity, message, Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Both branches request landscape, so full-screen video always turns the screen
            // sideways.
            if (isLandscape) {
                tabActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                tabActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoWebView.setVisibility(View.GONE);
            if (customView != null) {     // if a view already exists then immediately terminate the new one
                callback.onCustomViewHidden();
                return;
            }
            // The WebView was hidden above, so the video's view in videoView fills the space.
            videoView.addView(view);
            customView = view;
            customViewCallback = callback;
            videoView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;
            // Puts the screen back to portrait when full-screen video ends.
            tabActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoView.removeView(customView);
            customView = null;
            videoView.setVisibility(View.GONE);
            // Tells the WebView its full-screen view is gone, after the view has been removed and
            // customView cleared.
            customViewCallback.onCustomViewHidden();
            videoWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded on first request and then reused.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return defaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return loadingProgressView;
        }

    }

    public void hideCustomView() {
        webChromeClient.onHideCustomView();
    }

    public boolean inCustomView() {
        return (customView != null);
    }

    /**
     * For the back key, full-screen video is closed first, then WebView history is used, and the
     * quit dialog comes last. All three cases return true to mark the key as handled; other keys
     * return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            if (videoWebView.canGoBack()) {
                // The page may have been hidden by onReceivedError, so it is made visible before
                // going back.
                if (videoWebView.getVisibility() == View.GONE)
                    videoWebView.setVisibility(View.VISIBLE);
                videoWebView.goBack();
                return true;
            } else {
                showQuitDialog();
                return true;
            }
        }

        return false;
    }
    BWHUQuitDialog mQuitDialog;

    private void showQuitDialog() {
        View view = getLayoutInflater().inflate(R.layout.quitdialog_layout, null);
        mQuitDialog = new BWHUQuitDialog(getActivity(), 0, 0, view, R.style.MyUsualDialog, new BWHUQuitDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.textView_canel://取消
                        mQuitDialog.cancel();
                        break;
                    case R.id.textview_ok:
                        // Ends the whole process, not just this screen.
                        System.exit(0);
                        break;
                }
            }
        });
        mQuitDialog.setCancelable(false);
        mQuitDialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BWHUVaTabActivity.
        tabActivity = (BWHUVaTabActivity) getActivity();
    }

}
