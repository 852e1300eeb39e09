/*
 * Contract for the out-of-office clock screen: the presenter takes an AMap location fix and looks
 * up points of interest, and the view gets back one NearLocation or null.
 */
package cn.rongcloud.rce.job.contacts.clockaction;

import android.content.Context;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;

import com.amap.api.location.AMapLocation;

public class CAOutContacts {
    public interface ICAOutModel {

    }

    public interface ICAOutPresenter extends IBasePresenter {
        void getLocationPoi(Context context, AMapLocation aMapLocation);
    }

    public interface ICAOutView extends IBaseView {
        void updateLocationInfo(NearLocation nearLocation);
    }
}
