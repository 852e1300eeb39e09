/*
 * Contract for the clock-in range check: the presenter decides from a context whether the user is
 * in range, and the view gets a yes or no answer and, on success, a location to show on its map.
 */
package cn.rongcloud.rce.job.contacts.clockaction;

import android.content.Context;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;

import com.amap.api.location.AMapLocation;

public class CAUDContacts {
    public interface ICAUDModel {
    }

    public interface ICAUDPresenter extends IBasePresenter {
        void checkClockOnRange(Context context);
    }

    public interface ICAUDView extends IBaseView {
        void isInClockOnRange(boolean isInRange);
        void initMap(AMapLocation mapLocation);
    }
}
