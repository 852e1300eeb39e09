/*
 * Presenter bound to the ICOView passed to its constructor; it adds no behaviour beyond what
 * BaseXPresenter supplies.
 */
package cn.rongcloud.rce.job.contacts.clockon;

import cn.rongcloud.rce.base.ui.base.BaseXPresenter;

public class COPresenter extends BaseXPresenter<COContacts.ICOView> implements COContacts.ICOPresenter {

    private static final String TAG = COPresenter.class.getSimpleName();

    public COPresenter(COContacts.ICOView view) {
        super(view);
    }

}
