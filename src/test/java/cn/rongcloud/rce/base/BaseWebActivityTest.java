/*
 * Checks BaseWebActivity through its intent extras: a given title shows at once, a missing one
 * waits for the loaded page's title, the back button walks WebView history before closing, and an
 * empty URL closes the screen during setup.
 */
package cn.rongcloud.rce.base;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import cn.rongcloud.rce.base.ui.BaseWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    /**
     * Puts the URL and title under the Constants keys the activity reads; setup() runs create,
     * start and resume, so the page load and the title choice have already happened when the test
     * looks.
     */
    private ActivityController<BaseWebActivity> open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class);
        intent.putExtra(Constants.WEB_URL, url);
        intent.putExtra(Constants.WEB_TITLE, title);
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup();
    }

    @Test
    public void loadsThePageAndShowsTheGivenTitle() {
        BaseWebActivity activity = open("file:///android_asset/page.html", "隐私政策").get();
        WebView webView = activity.findViewById(R.id.web_view);
        TextView title = activity.findViewById(R.id.tv_nav_mid_title);
        assertEquals("file:///android_asset/page.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("隐私政策", title.getText().toString());
    }

    @Test
    public void withoutTitleShowsThePageTitleOnceLoaded() {
        // A null title extra is the case where the title bar stays hidden until the page reports
        // its own title.
        BaseWebActivity activity = open("http://127.0.0.1/page", null).get();
        TextView title = activity.findViewById(R.id.tv_nav_mid_title);
        assertEquals(View.GONE, title.getVisibility());
        WebView webView = activity.findViewById(R.id.web_view);
        // Robolectric fetches no page, so the test calls the activity's own WebViewClient to
        // signal the finished load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/page");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(webView.getTitle(), title.getText().toString());
    }

    @Test
    public void backStepsThroughHistoryBeforeClosing() {
        BaseWebActivity activity = open("http://127.0.0.1/b", "页").get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        // Back is decided by canGoBack: with history there is one goBack and the screen stays
        // open; without it the same button finishes the activity.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.imgbtn_nav_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.findViewById(R.id.imgbtn_nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUrlClosesAtOnce() {
        assertTrue(open("", "标题").get().isFinishing());
    }
}
