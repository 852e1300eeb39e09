package cn.rongcloud.rce.base.ui.base;

/**
 * Presenter that holds a view and lets it go when the view is destroyed.
 */
public interface IBaseXPresenter extends IBasePresenter {
    void detachView();
}
