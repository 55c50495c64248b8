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
    private static Handler UVmmmHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            isExit = false;
        }
    };
    private BWHUVaTabActivity UmAccctivity;
    Handler bUVhandlerone;
    String httpurl = null, bUsubhttpurl = null;
    private WebView bUVvvideowebview;
    private View bUVxxxCustomView;
    private FrameLayout videeeoview;
    private UVxWeeebChromeClient bUVxxwebchromeclient;
    private WebChromeClient.CustomViewCallback bUVxxCustomViewCallback;
    private String[] paaarameter;
    ArrayList<String> list = new ArrayList<>();
    private String bUVgetssstr;
    private int mCirDialog = 1;
    private Boolean UVislandpooort = true;
    BWHCirformDialog bmCirformmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wsubfragment, container, false);
        videeeoview = (FrameLayout) view.findViewById(R.id.video_view);
        bUVvvideowebview = (WebView) view.findViewById(R.id.video_webview);
        WebSettings webSettings = bUVvvideowebview.getSettings();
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
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bUVvvideowebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //兼容http与https的混合显示
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bUVvvideowebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        bUVxxwebchromeclient = new UVxWeeebChromeClient();
        bUVvvideowebview.setWebChromeClient(bUVxxwebchromeclient);
        bUVvvideowebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                bUVvvideowebview.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (bUVtop_ssshowturnoff == 1 || bUVtop_ssshowturnoff == 0) {
                    UmAccctivity.tabLayout.setVisibility(View.VISIBLE);
                } else {
                    UmAccctivity.tabLayout.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        SharedPreferences SamSP = getActivity().getSharedPreferences("SamSarah", 0);
        mCirDialog = Integer.parseInt(SamSP.getString("mCirDialog", "1"));
        httpurl = WKeys.gettniceurl();
        if (Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("VIVO")||Build.MANUFACTURER.equals("vivo")) {
            bUVvvideowebview.loadUrl("http://" + WKeys.gettniceurl());
        } else {
            if (mCirDialog == 0) {
                bUVvvideowebview.loadUrl("http://" + WKeys.gettniceurl());
            }
        }
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!(Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("HUAWEI") || Build.MANUFACTURER.equals("Huawei") || Build.MANUFACTURER.equals("huawei")||Build.MANUFACTURER.equals("iqoo")||Build.MANUFACTURER.equals("VIVO")||Build.MANUFACTURER.equals("vivo"))) {
            int s = Integer.parseInt(WKeys.getcsjorgdtstatus());
            if (s == 4) {
                return;
            }
            if (isVisibleToUser) {
                mCirDialog = Integer.parseInt(getActivity().getSharedPreferences("SamSarah", 0).getString("mCirDialog", "1"));
                if (mCirDialog == 1) {
                    BWHCirformDialog(getString(R.string.title_manhua));
                } else if (!WNetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private void BWHCirformDialog(String message) {
        View view = getLayoutInflater().inflate(R.layout.cirformdialog_layout, null);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(message);
        bmCirformmDialog = new BWHCirformDialog(getActivity(), 0, 0, view, R.style.MyUsualDialog, new BWHCirformDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.textView_canel://取消
                        bmCirformmDialog.cancel();
                        UmAccctivity.viewPager.setCurrentItem(0);
                        break;
                    case R.id.textview_ok:
                        bmCirformmDialog.cancel();
                        int s = Integer.parseInt(WKeys.getcsjorgdtstatus());
                        if (s == 1) {
                            WCsjConstants wcsjc = new WCsjConstants(ApplicationController.getInstance().getmActivity(), null);
                            wcsjc.initTTSDKConfig();
                            wcsjc.loadRewardAd(getActivity(), "YOUR_REWARD_AD_CODE_ID");
                            wcsjc.setOnClickListener(new BWHMyInterface() {
                                @Override
                                public void onRewarded() {
                                    bentryrqyeemian();
                                }
                            });
                        }
                        break;
                }
            }
        });
        bmCirformmDialog.setCancelable(false);
        bmCirformmDialog.show();
    }
    public void bentryrqyeemian() {
        SharedPreferences SamSP = UmAccctivity.getSharedPreferences("SamSarah", 0);
        SharedPreferences.Editor editor = SamSP.edit();
        editor.putString("mCirDialog", "0");
        editor.commit();
        if (!WNetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
        } else {
            bUVvvideowebview.loadUrl("http://" + WKeys.gettniceurl());
        }
    }

    public void bUVinit_allvalue() {
        if (list.size() > 0) {
            bUVtop_ssshowturnoff = Integer.parseInt(list.get(0));
            UVbutton_showturnoff = Integer.parseInt(list.get(2));
        }
    }

    public void UVStringSSpplit(String str, String[] parameter, String regex) {
        parameter = new String[str.split(regex).length];
        parameter = str.split(regex);
        for (int i = 0; i < parameter.length; i++) {
            list.add(parameter[i]);
            System.out.println(parameter[i]);
        }
    }
    private int bUVtop_ssshowturnoff = 1;
    private int UVbutton_showturnoff = 0;

    public class UVxWeeebChromeClient extends WebChromeClient {

        private Bitmap defaultVideoPoster;
        private View loadingProgressView;
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Toast.makeText(UmAccctivity, message, Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (UVislandpooort) {
                UmAccctivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                UmAccctivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            bUVvvideowebview.setVisibility(View.GONE);
            if (bUVxxxCustomView != null) {     // if a view already exists then immediately terminate the new one
                callback.onCustomViewHidden();
                return;
            }
            videeeoview.addView(view);
            bUVxxxCustomView = view;
            bUVxxCustomViewCallback = callback;
            videeeoview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (bUVxxxCustomView == null)
                return;
            UmAccctivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bUVxxxCustomView.setVisibility(View.GONE);
            videeeoview.removeView(bUVxxxCustomView);
            bUVxxxCustomView = null;
            videeeoview.setVisibility(View.GONE);
            bUVxxCustomViewCallback.onCustomViewHidden();
            bUVvvideowebview.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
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

    public void UVhgideeeCustomView() {
        bUVxxwebchromeclient.onHideCustomView();
    }

    public boolean UVinCuustomnView() {
        return (bUVxxxCustomView != null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UVinCuustomnView()) {
                UVhgideeeCustomView();
                return true;
            }
            if (bUVvvideowebview.canGoBack()) {
                if (bUVvvideowebview.getVisibility() == View.GONE)
                    bUVvvideowebview.setVisibility(View.VISIBLE);
                bUVvvideowebview.goBack();
                return true;
            } else {
                Quitdiaaalog();
                return true;
            }
        }

        return false;
    }
    BWHUQuitDialog mQuuuitDialog;

    private void Quitdiaaalog() {
        View view = getLayoutInflater().inflate(R.layout.quitdialog_layout, null);
        mQuuuitDialog = new BWHUQuitDialog(getActivity(), 0, 0, view, R.style.MyUsualDialog, new BWHUQuitDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.textView_canel://取消
                        mQuuuitDialog.cancel();
                        break;
                    case R.id.textview_ok:
                        System.exit(0);
                        break;
                }
            }
        });
        mQuuuitDialog.setCancelable(false);
        mQuuuitDialog.show();
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        UmAccctivity = (BWHUVaTabActivity) getActivity();
    }

}
