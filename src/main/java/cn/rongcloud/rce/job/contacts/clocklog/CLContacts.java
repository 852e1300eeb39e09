/*
 * Groups empty view, model and presenter interfaces; the view and presenter add nothing to the
 * shared base contracts.
 */
package cn.rongcloud.rce.job.contacts.clocklog;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;

public class CLContacts {

    public interface CLView extends IBaseView {
    }

    public interface CLModel {

    }

    public interface CLPresenter extends IBasePresenter {

    }
}
