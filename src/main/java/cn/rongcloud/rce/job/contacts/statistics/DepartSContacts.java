/*
 * Groups empty view, model and presenter interfaces; the view and presenter only extend the shared
 * base contracts.
 */
package cn.rongcloud.rce.job.contacts.statistics;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;

public class DepartSContacts {

    public interface IDepartSView extends IBaseView {

    }

    public interface IDepartSModel {

    }

    public interface IDepartSPresenter extends IBasePresenter {

    }

}
