/*
 * The lifecycle runs in order. onAttach records the host activity, and onCreate binds the
 * presenter. onCreateView inflates the subclass layout and passes it to bindView. onDestroy
 * detaches an IBaseXPresenter. The title plays no part in this lifecycle; a pager adapter reads it
 * through getTitle.
 */
package cn.rongcloud.rce.base.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;

/**
 * Inflates setLayoutResource() and hands it to bindView before the view is returned, so
 * onViewCreated overrides can rely on what bindView set.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {
    protected FragmentActivity mBaseActivity;
    protected View mRootView;
    private P mPresenter;
    private String mTitle;

    public abstract void bindView(View view);

    public abstract int setLayoutResource();

    public abstract P onBindPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null until the fragment is first attached; showToast uses it as the toast context.
        mBaseActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so getPresenter already works inside bindView.
        mPresenter = onBindPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies the layout root's layout params
        // while leaving the container to add the view itself.
        mRootView = inflater.inflate(setLayoutResource(), container, false);
        bindView(mRootView);
        return mRootView;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * The page title a pager adapter shows.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showToast(String message) {
        Toast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching happens in onDestroy, not onDestroyView, so the presenter keeps its view while
        // the fragment merely loses its view, for example on the back stack.
        if (mPresenter instanceof IBaseXPresenter) {
            ((IBaseXPresenter) mPresenter).detachView();
        }
    }
}
