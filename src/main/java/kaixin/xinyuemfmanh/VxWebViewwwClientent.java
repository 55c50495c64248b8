package kaixin.xinyuemfmanh;

import android.webkit.WebViewClient;

public class VxWebViewwwClientent extends WebViewClient {
}
