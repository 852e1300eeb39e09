/*
 * Bundles empty presenter, model and view interfaces; the presenter and view only extend the
 * shared base contracts.
 */
package cn.rongcloud.rce.job.contacts.clockon;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;

public class COContacts {

    public interface ICOPresenter extends IBasePresenter {

    }

    public interface ICOModel {

    }

    public interface ICOView extends IBaseView {

    }
}
