package cn.rongcloud.rce.base.ui.base;

/**
 * Marker for views a presenter talks to.
 */
public interface IBaseView {
}
