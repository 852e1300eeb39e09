package cn.rongcloud.rce.base.ui.base;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly; getView() returns null once the view is gone or detached.
 */
public class BaseXPresenter<V extends IBaseView> implements IBaseXPresenter {
    private WeakReference<V> mViewRef;

    public BaseXPresenter(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public V getView() {
        return mViewRef.get();
    }

    @Override
    public void detachView() {
        mViewRef.clear();
    }
}
