/*
 * Checks that the refresh header's spinner is hidden while pulling, shown and animating once a
 * refresh starts, stopped on finish, and hidden again when the layout goes idle.
 */
package cn.rongcloud.rce.base;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.rce.base.refresh.ConversationHeader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationHeaderTest {

    @Test
    public void spinnerTurnsWhileRefreshingAndHidesOtherwise() {
        ConversationHeader header = new ConversationHeader(RuntimeEnvironment.getApplication());
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication(), null);
        // The test takes the spinner to be the header's first child with an Animatable drawable; a
        // layout change there breaks these casts.
        ImageView spinner = (ImageView) header.getChildAt(0);
        Animatable drawable = (Animatable) spinner.getDrawable();

        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals(View.GONE, spinner.getVisibility());
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.Refreshing);
        header.onStartAnimator(layout, 100, 200);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(drawable.isRunning());

        // onFinish returns the delay the layout waits before closing the header; the header asks
        // for none, and its animation must already be stopped.
        assertEquals(0, header.onFinish(layout, true));
        assertFalse(drawable.isRunning());
        header.onStateChanged(layout, RefreshState.Refreshing, RefreshState.None);
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
