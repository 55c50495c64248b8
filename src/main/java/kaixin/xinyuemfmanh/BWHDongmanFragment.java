/*
 * Hosts a WebView that loads the address from WKeys.gettenurl() and gates it behind a stored
 * "mtenCirDialog" flag. On the listed manufacturers, or once the flag is 0, the page loads in
 * onCreateView; otherwise, when the fragment becomes visible, it shows a confirmation dialog.
 * Confirming with status 1 requests a reward ad from WCsjConstants, whose onRewarded callback runs
 * enterPage to save the flag as 0 and load the page. VideoChromeClient moves page video into the
 * videoView container for full screen. onKeyDown is not a Fragment override, so back handling runs
 * only when something calls it.
 */
package kaixin.xinyuemfmanh;

import android.annotation.SuppressLint;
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

public class BWHDongmanFragment extends Fragment {
    private WebView videoWebView;
    private VideoChromeClient webChromeClient;
    /**
     * Non-null only while a full-screen view from the page sits in videoView; both chrome
     * callbacks and inCustomView test it.
     */
    private View customView;
    private FrameLayout videoView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Assigned in onAttach and used by page loads, both dialogs and enterPage, so it must be set
     * before any of them run.
     */
    private BWHUVaTabActivity tabActivity;
    String httpurl = null;
    String subhttpurl = null;
    Handler handlerOne;
    /**
     * Filled by stringSplit in split order; initAllValue reads indices 0 and 2, so a non-empty
     * list with fewer than three entries throws IndexOutOfBoundsException.
     */
    ArrayList<String> list = new ArrayList<String>();

    private String[] parameter;
    BWHCirformDialog mCirformDialog;
    private String getStr;
    /**
     * 1 means the confirmation dialog must still be passed before loading; enterPage stores 0.
     */
    private int mtenCirDialog = 1;
    /**
     * onPageFinished keeps the tab bar visible for 0 or 1 and hides it for any other value.
     */
    private int topShowTurnoff = 1;
    private int buttonShowTurnoff = 0;
    private Boolean isLandscape = true;
    BWHUQuitDialog mQuitDialog;
    private static boolean isExit = false;
    /**
     * Any message delivered to this handler resets isExit to false.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wsubfragment, container, false);
        videoView = view.findViewById(R.id.video_view);
        videoWebView = view.findViewById(R.id.video_webview);
        WebSettings settings = videoWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true); // 启用JS脚本
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false); // 禁止窗口缩放机制
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both blocks share the same version test, and this one runs second, so compatibility mode
        // is the mixed-content setting left in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Lets page media start without a tap from the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webChromeClient = new VideoChromeClient();
        videoWebView.setWebChromeClient(webChromeClient);
        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // The WebView stays hidden after a load error until onKeyDown or onHideCustomView
                // makes it visible again.
                videoWebView.setVisibility(WebView.GONE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                /*返回到首页后重新获取tabLayout的值*/
                if (topShowTurnoff == 0 || topShowTurnoff == 1) {
                    // Runs after every page load, so the tab bar's visibility is reapplied each
                    // time, including after going back.
                    tabActivity.tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabActivity.tabLayout.setVisibility
                            (View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        SharedPreferences prefs = this.getActivity().getSharedPreferences(
                "SamSarah", Activity.MODE_PRIVATE);
        // The flag is kept as a string; a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        mtenCirDialog = Integer.parseInt(prefs.getString("mtenCirDialog", "1"));
        httpurl = WKeys.gettenurl();
        // The repeated conditions reduce to the listed manufacturer strings; matching devices load
        // at once with no dialog. Others load only when the flag is already 0, so a first run
        // leaves the WebView empty until enterPage.
        if ((Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("VIVO")) || (Build.MANUFACTURER.equals("vivo"))) {
            videoWebView.loadUrl("http://" + WKeys.gettenurl());
        } else if (mtenCirDialog == 0) {
            videoWebView.loadUrl("http://" + WKeys.gettenurl());
        }
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if ((Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("VIVO")) || (Build.MANUFACTURER.equals("vivo"))) {

        } else {
            // Status 4 skips both the dialog and the network check; a non-numeric status throws
            // NumberFormatException.
            if (Integer.parseInt(WKeys.getcsjorgdtstatus()) == 4) {
                return ;
            }
            // With flag 1 the dialog appears each time the page becomes visible. With flag 0 the
            // page was already loaded in onCreateView, so only connectivity is checked.
            if (isVisibleToUser) {
                SharedPreferences prefs = this.getActivity().getSharedPreferences(
                        "SamSarah", Activity.MODE_PRIVATE);
                mtenCirDialog = Integer.parseInt(prefs.getString("mtenCirDialog", "1"));
                if (mtenCirDialog == 1) {
                    showCirformDialog(getString(R.string.title_dongman));
                }else{
                    if(!WNetworkUtils.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"网络不给力，检查下网络吧",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void showCirformDialog(String message) {
        //自定义弹出框
        LayoutInflater layoutInflater = getLayoutInflater();
        View noticeView = layoutInflater.inflate(R.layout.cirformdialog_layout, null);
        TextView tips = noticeView.findViewById(R.id.tip);
        tips.setText(message);
        // The dialog cannot be dismissed with back or outside taps, so one of the two buttons must
        // be pressed.
        mCirformDialog = new BWHCirformDialog(getActivity(), 0, 0, noticeView, R.style.MyUsualDialog,
                new BWHCirformDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.textview_ok:
                                mCirformDialog.cancel();
                                // Any status other than 1 only closes the dialog. The flag stays
                                // 1, so the dialog returns the next time this page becomes
                                // visible.
                                if (Integer.parseInt(WKeys.getcsjorgdtstatus()) == 1) {
                                    WCsjConstants csjConstants = new WCsjConstants(ApplicationController.getInstance().getmActivity(), null);
                                    csjConstants.initTTSDKConfig();
                                    csjConstants.loadRewardAd(getActivity(), "YOUR_REWARD_AD_CODE_ID");
                                    // The reward callback is the only caller of enterPage in this
                                    // class.
                                    csjConstants.setOnClickListener(new BWHMyInterface() {
                                        @Override
                                        public void onRewarded() {
                                            enterPage();
                                        }
                                    });
                                }
                                break;
                            case R.id.textView_canel:
                                mCirformDialog.cancel();
                                // Cancelling moves the pager to its first page, leaving this one.
                                tabActivity.viewPager.setCurrentItem(0);
                                break;
                            default:
                                break;
                        }
                    }

                });

        mCirformDialog.setCancelable(false);
        mCirformDialog.show();
    }


    public void enterPage() {

        SharedPreferences prefs = tabActivity.getSharedPreferences(
                "SamSarah",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so a later visibility check already reads 0. The flag is
        // saved even when offline, and onCreateView then loads the page on the next creation.
        editor.putString("mtenCirDialog", "0");
        editor.commit();
        if(!WNetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"网络不给力，检查下网络吧",Toast.LENGTH_SHORT).show();
        }else{
            videoWebView.loadUrl("http://" + WKeys.gettenurl());
        }
    }


    /**
     * Example: a list of "0","x","1" gives topShowTurnoff 0 and buttonShowTurnoff 1; index 1 is
     * not read. An empty list keeps the current values.
     */
    public void initAllValue() {
        if (list.size() > 0) {
            topShowTurnoff = Integer.parseInt(list.get(0));
            buttonShowTurnoff = Integer.parseInt(list.get(2));
        }
    }


    public void stringSplit(String response, String[] values, String splitSign) {
        // String.split treats splitSign as a regular expression, so a sign like "|" must be
        // escaped. Results are appended without clearing, so "1,a,0" split on "," adds three
        // entries after any existing ones.
        values = response.split(splitSign);
        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
            System.out.println(values[i]);
        }
    }

    public void hideCustomView() {
        webChromeClient.onHideCustomView();
    }

    public boolean inCustomView() {
        return (customView != null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order matters: a full-screen video is closed first, then page history is used, and only
        // then is the quit dialog shown. The back key is always consumed; every other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }else if(videoWebView.canGoBack()){
                // Restores visibility that onReceivedError may have removed, so the previous page
                // can be seen.
                if(videoWebView.getVisibility()==View.GONE){
                    videoWebView.setVisibility(View.VISIBLE);
                }
                videoWebView.goBack();
                return true;
            }else {
                showQuitDialog();
                return true;
            }
        }
        return false;
    }

    public class VideoChromeClient extends WebChromeClient {
        private View loadingProgressView;
        private Bitmap defaultVideoPoster;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // The alert text appears as a toast and is confirmed at once, so page scripts continue
            // without a blocking dialog.
            Toast.makeText(tabActivity,message,Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Landscape and the hidden WebView are applied before the duplicate check. A second
            // view while one is shown is refused through its callback.
            tabActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoWebView.setVisibility(WebView.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoView.addView(view);
            customView = view;
            customViewCallback = callback;
            videoView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            // Reverses onShowCustomView, then tells the WebView through the saved callback that
            // full screen has ended.
            tabActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoView.removeView(customView);
            customView = null;
            videoView.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            videoWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded on first request and then reused from the field.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(
                        getResources(), R.drawable.videoicon);
            }
            return defaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return loadingProgressView;
        }
    }

    private void showQuitDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View noticeView = layoutInflater.inflate(R.layout.quitdialog_layout, null);
        mQuitDialog = new BWHUQuitDialog(getActivity(), 0, 0, noticeView, R.style.MyUsualDialog,
                new BWHUQuitDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.textview_ok:
                                // Confirming ends the whole process, not just this fragment or
                                // activity.
                                System.exit(0);
                                break;
                            case R.id.textView_canel:
                                mQuitDialog.cancel();
                            default:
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
        // The cast throws ClassCastException if the host activity is of any other type.
        this.tabActivity = (BWHUVaTabActivity) getActivity();
    }

}
