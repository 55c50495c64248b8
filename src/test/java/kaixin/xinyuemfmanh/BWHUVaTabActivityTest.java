/*
 * Drives BWHUVaTabActivity under Robolectric and checks its two web tabs through their views,
 * dialogs, toasts and saved flags. Each test builds a fresh activity with start(). A tab's gate
 * flag defaults to "1"; closing the reward-ad dialog writes "0" and loads the page, while unlock()
 * presets "0" so no gate opens. Robolectric shadows set the network state, device maker, web
 * history and web client callbacks.
 */
package kaixin.xinyuemfmanh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import kaixin.xinyuemfmanh.utils.WKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BWHUVaTabActivityTest {
    /**
     * Toast text the tabs are expected to show when a page loads with no network.
     */
    private static final String NO_NETWORK = "网络不给力，检查下网络吧";
    private BWHUVaTabActivity activity;

    /**
     * setup() takes the activity through create, start, resume and visible, and idling the main
     * looper then runs work queued during those steps; any preference, network or maker preset a
     * test relies on must therefore come before start().
     */
    private void start() {
        activity = Robolectric.buildActivity(BWHUVaTabActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * getItem returns the activity's own fragment fields, so this reaches the live instances, not
     * new ones.
     */
    private Fragment tab(int position) {
        return ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(position);
    }

    /**
     * Needs the fragment's view to exist; getView() is null before the fragment creates it.
     */
    private WebView webView(int position) {
        return tab(position).getView().findViewById(R.id.video_webview);
    }

    /**
     * Reads a gate flag; a missing key reads as "1", the same value a still-locked tab holds, so a
     * fresh install counts as locked.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).getString(key, "1");
    }

    private static void unlock(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit().putString(key, "0").commit();
    }

    /**
     * With no active network, WNetworkUtils.isNetworkAvailable returns false.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Idling after the click lets dismiss listeners, and any dialog the click opens, run before
     * the next assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean back() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void start_showsTwoTabsAndTheComicsGateOnce() {
        start();
        CharSequence[] titles = {activity.viewPager.getAdapter().getPageTitle(0),
                activity.viewPager.getAdapter().getPageTitle(1)};
        Dialog dialog = ShadowDialog.getLatestDialog();
        String tip = ((TextView) dialog.findViewById(R.id.tip)).getText().toString();
        System.out.println("tabs: " + titles[0] + " | " + titles[1] + "; open dialog: " + tip
                + "; page: " + shadowOf(webView(0)).getLastLoadedUrl());

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals("漫画", titles[0].toString());
        assertEquals("动漫", titles[1].toString());
        assertTrue(tab(0) instanceof BWHKRQTJFragment);
        assertTrue(tab(1) instanceof BWHDongmanFragment);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("漫画", tip);
        assertNull(shadowOf(webView(0)).getLastLoadedUrl());
        assertSame(activity, ApplicationController.getInstance().getmActivity());
    }

    @Test
    public void gates_cancelClosesTheDialogAndGoesToTheComicsTab() {
        start();
        Dialog comics = ShadowDialog.getLatestDialog();
        click(comics, R.id.textView_canel);
        assertFalse(comics.isShowing());
        assertEquals(0, activity.viewPager.getCurrentItem());

        // Moving to tab 1 opens its own gate, and cancelling that gate sends the pager back to
        // position 0.
        activity.viewPager.setCurrentItem(1);
        Dialog anime = ShadowDialog.getLatestDialog();
        assertTrue(anime.isShowing());
        assertEquals("动漫", ((TextView) anime.findViewById(R.id.tip)).getText().toString());
        click(anime, R.id.textView_canel);
        assertFalse(anime.isShowing());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void rewardAd_unlocksThePageWhenTheAdIsClosed() {
        start();
        // Confirming the gate shows the reward ad; the flag stays "1" until the ad's positive
        // button, button1, dismisses it, which reports the reward.
        click(ShadowDialog.getLatestDialog(), R.id.textview_ok);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("1", pref("mCirDialog"));
        click(ad, android.R.id.button1);
        assertEquals("0", pref("mCirDialog"));
        assertEquals("http://" + WKeys.gettniceurl(), shadowOf(webView(0)).getLastLoadedUrl());

        activity.viewPager.setCurrentItem(1);
        click(ShadowDialog.getLatestDialog(), R.id.textview_ok);
        // Going offline between the two clicks shows that the anime flag is still saved as
        // unlocked, but the page is not loaded and the no-network toast appears instead.
        offline();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertEquals("0", pref("mtenCirDialog"));
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(1)).getLastLoadedUrl());
    }

    @Test
    public void huaweiDevice_loadsBothPagesWithNoGate() {
        // With the maker set to HUAWEI before start, neither tab is gated: no dialog appears and
        // both pages load, the anime one after paging to it.
        ShadowBuild.setManufacturer("HUAWEI");
        start();
        activity.viewPager.setCurrentItem(1);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("http://" + WKeys.gettniceurl(), shadowOf(webView(0)).getLastLoadedUrl());
        assertEquals("http://" + WKeys.gettenurl(), shadowOf(webView(1)).getLastLoadedUrl());
    }

    @Test
    public void unlockedAndOffline_loadsAtOnceAndToastsWhenShown() {
        // Both flags are preset to unlocked with no network, so each page loads when its tab is
        // shown and a no-network toast follows; reset() clears the first toast so the last
        // assertion checks the anime tab's own toast.
        unlock("mCirDialog");
        unlock("mtenCirDialog");
        offline();
        start();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("http://" + WKeys.gettniceurl(), shadowOf(webView(0)).getLastLoadedUrl());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.viewPager.setCurrentItem(1);
        assertEquals("http://" + WKeys.gettenurl(), shadowOf(webView(1)).getLastLoadedUrl());
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKey_goesBackInTheWebThenAsksToQuit() {
        // Only the comics flag is unlocked, so start opens no dialog. The first back steps the web
        // history back from page 2, and the second, with no history left, opens the quit dialog.
        unlock("mCirDialog");
        start();
        shadowOf(webView(0)).pushEntryToHistory("http://localhost/manhua/");
        shadowOf(webView(0)).pushEntryToHistory("http://localhost/manhua/2");
        assertTrue(back());
        assertFalse(webView(0).canGoBack());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(back());
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertNotNull(quit.findViewById(R.id.textview_ok));
        click(quit, R.id.textView_canel);
        assertFalse(quit.isShowing());
    }

    @Test
    public void fullscreenVideo_inAndOutOnBothTabs() {
        // For each tab, entering fullscreen turns the screen landscape, hides the web view and
        // puts the video into video_view; back then restores portrait, shows the web view, empties
        // the container and calls the hide callback.
        unlock("mtenCirDialog");
        start();
        for (int position = 0; position < 2; position++) {
            activity.viewPager.setCurrentItem(position);
            WebView webView = webView(position);
            ViewGroup videoView = tab(position).getView().findViewById(R.id.video_view);
            WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
            assertNotNull(chrome.getDefaultVideoPoster());
            View video = new View(activity);
            boolean[] hidden = {false};
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertEquals(View.GONE, webView.getVisibility());
            assertSame(video, videoView.getChildAt(0));
            assertEquals(View.VISIBLE, videoView.getVisibility());

            assertTrue(back());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(0, videoView.getChildCount());
            assertTrue(hidden[0]);
        }
    }

    @Test
    public void pageEvents_onBothTabs() {
        start();
        for (int position = 0; position < 2; position++) {
            // For each tab, a JS alert becomes a confirmed long toast, an SSL error is cancelled,
            // a finished page makes the tab strip visible again and a load error hides the web
            // view.
            WebView webView = webView(position);
            boolean[] confirmed = {false};
            assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "hello " + position,
                    new JsResult(result -> confirmed[0] = result.getResult())));
            assertEquals("hello " + position, ShadowToast.getTextOfLatestToast());
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
            assertTrue(confirmed[0]);

            WebViewClient client = shadowOf(webView).getWebViewClient();
            boolean[] cancelled = {false};
            client.onReceivedSslError(webView, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            }, null);
            assertTrue(cancelled[0]);

            activity.tabLayout.setVisibility(View.GONE);
            client.onPageFinished(webView, "http://localhost/");
            assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());

            client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://localhost/");
            assertEquals(View.GONE, webView.getVisibility());
        }
    }

    @Test
    public void topBarConfig_hidesTheTabStripWhenTheTopFlagIsNotZeroOrOne() {
        start();
        BWHKRQTJFragment comics = (BWHKRQTJFragment) tab(0);
        // stringSplit fills the fragment's list from the comma-separated string, three entries
        // here; after initAllValue, onPageFinished leaves the strip hidden for "2,0,1" and visible
        // for "0,1,1".
        comics.stringSplit("2,0,1", null, ",");
        assertEquals(3, comics.list.size());
        comics.initAllValue();
        shadowOf(webView(0)).getWebViewClient().onPageFinished(webView(0), "http://localhost/");
        assertEquals(View.GONE, activity.tabLayout.getVisibility());

        BWHDongmanFragment anime = (BWHDongmanFragment) tab(1);
        anime.stringSplit("0,1,1", null, ",");
        anime.initAllValue();
        shadowOf(webView(1)).getWebViewClient().onPageFinished(webView(1), "http://localhost/");
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
    }
}
