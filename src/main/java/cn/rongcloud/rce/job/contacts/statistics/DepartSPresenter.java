/*
 * Presenter bound to the IDepartSView passed to its constructor; it adds nothing to
 * BaseXPresenter.
 */
package cn.rongcloud.rce.job.contacts.statistics;

import cn.rongcloud.rce.base.ui.base.BaseXPresenter;

public class DepartSPresenter extends BaseXPresenter<DepartSContacts.IDepartSView> implements DepartSContacts.IDepartSPresenter {

    public DepartSPresenter(DepartSContacts.IDepartSView view) {
        super(view);
    }

}
