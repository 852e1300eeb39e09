/*
 * Pages through AMap POI search results within 300 metres of a chosen place and hands each page to
 * the view as NearLocation items. doQueryPoiSearch sets the page counter, builds a fresh query and
 * PoiSearch, and starts an asynchronous search whose reply arrives in onPoiSearched and is handled
 * by handlerPoiSearched. The fields mCurrentPage, mQuery and mIsSetCheck carry state from request
 * to reply, so a second request sent before the first reply arrives overwrites them.
 */
package cn.rongcloud.rce.job.contacts.locationchoose;

import android.content.Context;

import cn.rongcloud.rce.base.ui.base.BaseXPresenter;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class LCPresenter extends BaseXPresenter<LCContacts.ILCView> implements LCContacts.ILCPresenter, PoiSearch.OnPoiSearchListener {

    private int mCurrentPage = 1; // 当前需要请求的页码
    /**
     * Kept so handlerPoiSearched can tell whether a reply belongs to the latest query.
     */
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;
    /**
     * Copied from setSelected; when true, the first item of page 1 is marked selected.
     */
    private boolean mIsSetCheck;

    public LCPresenter(LCContacts.ILCView view) {
        super(view);
    }

    @Override
    public void doQueryPoiSearch(Context context, String location, NearLocation selectedLocation,
                                 boolean loadMore, boolean setSelected) {
        mIsSetCheck = setSelected;
        // The page counter moves before the request is sent, and the reply is reported under that
        // page number; a failed reply moves it back, so the next load-more asks for the same page.
        if (loadMore) {
            mCurrentPage += 1;
        } else {
            mCurrentPage = 1;
        }
        // Each call makes a new Query and PoiSearch, replacing the previous ones; the location
        // argument is the keyword, with empty category and city.
        mQuery = new PoiSearch.Query(location, "", "");
        // Ten items per page; the page total sent to the view comes from the search result, not
        // from this size.
        mQuery.setPageSize(10);
        mQuery.setPageNum(mCurrentPage);
        mPoiSearch = new PoiSearch(context, mQuery);
        // Limits the search to a 300-metre radius around the selected place's coordinates;
        // selectedLocation and its PoiItem must not be null here.
        mPoiSearch.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(selectedLocation.getPoiItem().getLatLonPoint().getLatitude(),
                        selectedLocation.getPoiItem().getLatLonPoint().getLongitude()), 300)); // 其他参数参考poisearch;
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        handlerPoiSearched(poiResult, rCode, mQuery);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Turns a reply into NearLocation items, treating rCode 1000 as success; on any other code, or
     * a null result or query, the view gets an empty list reported as page 1 of 0.
     */
    public void handlerPoiSearched(PoiResult result, int rCode, PoiSearch.Query query) {
        List<NearLocation> nearLocations = new ArrayList<>();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // A reply whose query is not the latest mQuery is dropped: the view is not called
                // and the page counter is not rolled back.
                if (result.getQuery().equals(query)) {
                    List<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            NearLocation nearLocation = new NearLocation();
                            nearLocation.setPoiItem(poiItems.get(i));
                            // Example: a fresh search with setSelected true marks only index 0 of
                            // page 1; load-more pages (mCurrentPage 2 and up) mark nothing.
                            if (mCurrentPage == 1 && mIsSetCheck && i == 0) {
                                nearLocation.setSelected(true);
                            }
                            nearLocations.add(nearLocation);
                        }
                        // getView may return null, so every call to the view is guarded.
                        if (getView() != null) {
                            getView().setNearLocationData(nearLocations, mCurrentPage, result.getPageCount());
                        }
                    } else {
                        // An empty page still reports the current page number and the result's
                        // page count, together with an empty list.
                        if (getView() != null) {
                            getView().setNearLocationData(nearLocations, mCurrentPage, result.getPageCount());
                        }
                    }
                }
            } else {
                // If the very first search (page 1) fails, the counter drops to 0, so the next
                // load-more asks for page 1 again.
                mCurrentPage -= 1;
                if (getView() != null) {
                    getView().setNearLocationData(nearLocations, 1, 0);
                }
            }
        } else {
            mCurrentPage -= 1;
            if (getView() != null) {
                getView().setNearLocationData(nearLocations, 1, 0);
            }
        }
    }

}
