/*
 * Pull-to-refresh header for SmartRefreshLayout that shows only a centred 20dp spinning progress
 * drawable inside a row at least 60dp tall. The layout calls onStartAnimator to start the spin and
 * onFinish to stop it. onStateChanged hides the spinner while idle or being pulled and shows it
 * once refreshing begins. Drag, release and colour callbacks do nothing.
 */
package cn.rongcloud.rce.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

@SuppressWarnings("unused")
public class ConversationHeader extends LinearLayout implements RefreshHeader {
    private ImageView mProgressView;
    private ProgressDrawable mProgressDrawable;

    public ConversationHeader(Context context) {
        super(context);
        initView(context);
    }

    public ConversationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConversationHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        mProgressDrawable = new ProgressDrawable();
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);
        // dp2px turns 20dp into pixels for the current screen density, giving a square spinner of
        // that size.
        addView(mProgressView, SizeUtils.dp2px(20), SizeUtils.dp2px(20));
        setMinimumHeight(SizeUtils.dp2px(60));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        // SmartRefreshLayout reads this value as the delay in milliseconds before it closes the
        // header; 0 means it does not wait.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed leave visibility unchanged; for example, ReleaseToRefresh keeps the
        // spinner hidden from the earlier PullDownToRefresh.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(GONE);
                break;
            case Refreshing:
                mProgressView.setVisibility(VISIBLE);
                break;

        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }
}
