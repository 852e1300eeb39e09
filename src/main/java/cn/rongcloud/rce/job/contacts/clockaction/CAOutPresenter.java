/*
 * Presenter that turns an AMap location fix into one nearby point of interest for the
 * out-of-office clock view. getLocationPoi builds a one-item query, bounds it to a circle around
 * the fix and starts an asynchronous search with this presenter as the listener. The result comes
 * back in onPoiSearched, which passes the query kept in mQuery to handlerPoiSearched. That method
 * gives the view the first POI marked selected, or null when the search fails or finds nothing.
 */
package cn.rongcloud.rce.job.contacts.clockaction;

import android.content.Context;

import cn.rongcloud.rce.base.ui.base.BaseXPresenter;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class CAOutPresenter extends BaseXPresenter<CAOutContacts.ICAOutView> implements CAOutContacts.ICAOutPresenter, PoiSearch.OnPoiSearchListener {


    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    /**
     * Page number sent with each query; nothing in this class changes it after it starts at 1.
     */
    private int mCurrentPage = 1;


    public CAOutPresenter(CAOutContacts.ICAOutView view) {
        super(view);
    }

    @Override
    public void getLocationPoi(Context context, AMapLocation aMapLocation) {
        // 关键字、类型、城市均为空，仅按当前位置周边 300 米范围搜索
        mQuery = new PoiSearch.Query("", "", "");
        mQuery.setPageSize(1);// 设置每页最多返回多少条poitem
        mQuery.setPageNum(mCurrentPage);// 设置查询第几页

        mPoiSearch = new PoiSearch(context, mQuery);
        // The search circle is centred on the fix's latitude and longitude.
        mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 300));
        // Register the listener before starting the search, since results arrive only through
        // onPoiSearched.
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Compares against mQuery as it is when the result arrives, so a later getLocationPoi call
        // replaces the query being matched.
        handlerPoiSearched(result, rCode, mQuery);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Example: code 1000 with a result holding three POIs gives the view a NearLocation built from
     * the first one; code 1000 with an empty list, any other code, or a null result or query gives
     * the view null.
     */
    public void handlerPoiSearched(PoiResult result, int rCode, PoiSearch.Query query) {
        // 1000 表示搜索成功
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // When the result's query does not equal the one passed in, the view gets no
                // callback at all.
                if (result.getQuery().equals(query)) {
                    List<PoiItem> poiList = result.getPois();
                    if (poiList != null && poiList.size() > 0) {
                        NearLocation tempNearLocation = new NearLocation();
                        tempNearLocation.setPoiItem(poiList.get(0));
                        tempNearLocation.setSelected(true);
                        // The view is checked for null before each callback, so a result arriving
                        // after the view is gone is dropped.
                        if (getView() != null) {
                            getView().updateLocationInfo(tempNearLocation);
                        }
                    } else {
                        if (getView() != null) {
                            getView().updateLocationInfo(null);
                        }
                    }
                }
            } else {
                if (getView() != null) {
                    getView().updateLocationInfo(null);
                }
            }
        } else {
            if (getView() != null) {
                getView().updateLocationInfo(null);
            }
        }
    }
}
