/*
 * Declares the contract for a nearby place search: the presenter searches around a selected
 * location, one page at a time, and the view receives each page as NearLocation items with its
 * page number and page total.
 */
package cn.rongcloud.rce.job.contacts.locationchoose;

import android.content.Context;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;

import java.util.List;

public class LCContacts {

    public interface ILCPresenter extends IBasePresenter {

        void doQueryPoiSearch(Context context,String location, NearLocation selectedLocation,
                              boolean loadMore, boolean setSelected);
    }

    public interface ILCModel {

    }

    public interface ILCView extends IBaseView {

        void setNearLocationData(List<NearLocation> nearLocationList, int currentPage, int totalPage);
    }
}
