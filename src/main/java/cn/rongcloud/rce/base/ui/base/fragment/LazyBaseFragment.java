package cn.rongcloud.rce.base.ui.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;

/**
 * Runs lazyLoad() once, the first time the page is visible to the user and its view exists (for
 * pages in a ViewPager, the hint can arrive before the view). Until stopInitLoading() a loading
 * spinner covers the page.
 */
public abstract class LazyBaseFragment<P extends IBasePresenter> extends BaseFragment<P> {
    private ProgressBar mInitLoading;
    private boolean mViewReady;
    private boolean mLoaded;

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(content);
        mInitLoading = new ProgressBar(inflater.getContext());
        frame.addView(mInitLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses' onViewCreated has run by now.
        mViewReady = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (mViewReady && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad();
        }
    }

    protected void stopInitLoading() {
        mInitLoading.setVisibility(View.GONE);
    }
}
