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
    private WebView bUVvvideowebview;
    private UVxWeeebChromeClient bUVxxwebchromeclient;
    private View bUVxxxCustomView;
    private FrameLayout videovieew;
    private WebChromeClient.CustomViewCallback bUVxxCustomViewCallback;
    private BWHUVaTabActivity UmAccctivity;
    String httpurl = null;
    String bUsubhttpurl = null;
    Handler bUVhandlerone;
    ArrayList<String> list = new ArrayList<String>();

    private String[] paaarameter;
    BWHCirformDialog bmCirformmDialog;
    private String bUVgetssstr;
    private int mtenCirDialog = 1;
    private int bUVtop_ssshowturnoff = 1;
    private int UVbutton_showturnoff = 0;
    private Boolean UVislandpooort = true;
    BWHUQuitDialog mQuuuitDialog;
    private static boolean isExit = false;
    private static Handler UVmmmHandler = new Handler(){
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
        videovieew = (FrameLayout) view.findViewById(R.id.video_view);
        bUVvvideowebview = (WebView) view.findViewById(R.id.video_webview);
        WebSettings settings = bUVvvideowebview.getSettings();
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bUVvvideowebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            bUVvvideowebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        bUVxxwebchromeclient = new UVxWeeebChromeClient();
        bUVvvideowebview.setWebChromeClient(bUVxxwebchromeclient);
        bUVvvideowebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                bUVvvideowebview.setVisibility(WebView.GONE);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                /*返回到首页后重新获取tabLayout的值*/
                if (bUVtop_ssshowturnoff == 0 || bUVtop_ssshowturnoff == 1) {
                    UmAccctivity.tabLayout.setVisibility(View.VISIBLE);
                } else {
                    UmAccctivity.tabLayout.setVisibility
                            (View.GONE);
                }
                super.onPageFinished(view, url);
            }
        });
        SharedPreferences prefs = this.getActivity().getSharedPreferences(
                "SamSarah", 0);
        String cirformDialogSign = prefs.getString("mtenCirDialog", "1");
        mtenCirDialog = Integer.parseInt(cirformDialogSign);
        httpurl = WKeys.gettenurl();
        if ((Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("HUAWEI")) || (Build.MANUFACTURER.equals("Huawei"))
                || (Build.MANUFACTURER.equals("huawei")) || (Build.MANUFACTURER.equals("iqoo"))
                || (Build.MANUFACTURER.equals("VIVO")) || (Build.MANUFACTURER.equals("vivo"))) {
            bUVvvideowebview.loadUrl("http://" + WKeys.gettenurl());
        } else if (mtenCirDialog == 0) {
            bUVvvideowebview.loadUrl("http://" + WKeys.gettenurl());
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
            String csjorgdt = WKeys.getcsjorgdtstatus();
            if (Integer.parseInt(csjorgdt) == 4) {
                return ;
            }
            if (isVisibleToUser) {
                SharedPreferences prefs = this.getActivity().getSharedPreferences(
                        "SamSarah", 0);
                String cirformDialogSign = prefs.getString("mtenCirDialog", "1");
                mtenCirDialog = Integer.parseInt(cirformDialogSign);
                if (mtenCirDialog == 1) {
                    BWHCirformDialog(getString(R.string.title_dongman));
                }else{
                    if(!WNetworkUtils.isNetworkAvailable(getActivity())){
                        Toast.makeText(getActivity(),"网络不给力，检查下网络吧",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    private void BWHCirformDialog(String sting1) {
        //自定义弹出框
        LayoutInflater layoutInflater = getLayoutInflater();
        View noticeView = layoutInflater.inflate(R.layout.cirformdialog_layout, null);
        TextView tips = (TextView) noticeView.findViewById(R.id.tip);
        tips.setText(sting1);
        bmCirformmDialog = new BWHCirformDialog(getActivity(), 0, 0, noticeView, R.style.MyUsualDialog,
                new BWHCirformDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.textview_ok:
                                bmCirformmDialog.cancel();
                                if (Integer.parseInt(WKeys.getcsjorgdtstatus()) == 1) {
                                    WCsjConstants csjConstants = new WCsjConstants(ApplicationController.getInstance().getmActivity(), null);
                                    csjConstants.initTTSDKConfig();
                                    csjConstants.loadRewardAd(getActivity(), "YOUR_REWARD_AD_CODE_ID");
                                    csjConstants.setOnClickListener(new BWHMyInterface() {
                                        @Override
                                        public void onRewarded() {
                                            bentryrqyeemian();
                                        }
                                    });
                                }
                                break;
                            case R.id.textView_canel:
                                bmCirformmDialog.cancel();
                                UmAccctivity.viewPager.setCurrentItem(0);
                                break;
                            default:
                                break;
                        }
                    }

                });

        bmCirformmDialog.setCancelable(false);
        bmCirformmDialog.show();
    }


    public void bentryrqyeemian() {

        SharedPreferences prefs = UmAccctivity.getSharedPreferences(
                "SamSarah",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mtenCirDialog", "0");
        editor.commit();
        if(!WNetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"网络不给力，检查下网络吧",Toast.LENGTH_SHORT).show();
        }else{
            bUVvvideowebview.loadUrl("http://" + WKeys.gettenurl());
        }
    }


    public void bUVinit_allvalue() {
        if (list.size() > 0) {
            bUVtop_ssshowturnoff = Integer.parseInt(list.get(0));
            UVbutton_showturnoff = Integer.parseInt(list.get(2));
        }
    }


    public void UVStringSSpplit(String respones, String[] values, String splitSign) {
        String[] sizedValues = new String[respones.split(splitSign).length];
        values = respones.split(splitSign);
        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
            System.out.println(values[i]);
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
            }else if(bUVvvideowebview.canGoBack()){
                if(bUVvvideowebview.getVisibility()==View.GONE){
                    bUVvvideowebview.setVisibility(View.VISIBLE);
                }
                bUVvvideowebview.goBack();
                return true;
            }else {
                Quitdiaaalog();
                return true;
            }
        }
        return false;
    }

    public class UVxWeeebChromeClient extends WebChromeClient {
        private View loadingProgressView;
        private Bitmap defaultVideoPoster;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            Toast.makeText(UmAccctivity,message,Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            UmAccctivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bUVvvideowebview.setVisibility(WebView.GONE);
            if (bUVxxxCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videovieew.addView(view);
            bUVxxxCustomView = view;
            bUVxxCustomViewCallback = callback;
            videovieew.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (bUVxxxCustomView == null) {
                return;
            }
            UmAccctivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bUVxxxCustomView.setVisibility(View.GONE);
            videovieew.removeView(bUVxxxCustomView);
            bUVxxxCustomView = null;
            videovieew.setVisibility(View.GONE);
            bUVxxCustomViewCallback.onCustomViewHidden();
            bUVvvideowebview.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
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

    private void Quitdiaaalog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View noticeView = layoutInflater.inflate(R.layout.quitdialog_layout, null);
        mQuuuitDialog = new BWHUQuitDialog(getActivity(), 0, 0, noticeView, R.style.MyUsualDialog,
                new BWHUQuitDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.textview_ok:
                                System.exit(0);
                                break;
                            case R.id.textView_canel:
                                mQuuuitDialog.cancel();
                            default:
                                break;
                        }
                    }
                });
        mQuuuitDialog.setCancelable(false);
        mQuuuitDialog.show();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.UmAccctivity = (BWHUVaTabActivity) getActivity();
    }

}
