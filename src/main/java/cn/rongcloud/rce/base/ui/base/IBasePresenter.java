package cn.rongcloud.rce.base.ui.base;

/**
 * Marker for presenters bound by the base activities and fragments.
 */
public interface IBasePresenter {
}
