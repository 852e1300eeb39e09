// Stand-in for the AMap POI search service: searches the places in the data file /amap/poi.json
// (stubs/resources) by keyword, category, city and radius, nearest first, one page at a time.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS = 6378137.0;
    private static JSONArray sPlaces;

    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mKeyword;
        private final String mCategory;
        private final String mCity;
        private int mPageSize = 20;
        // Pages are numbered from 1.
        private int mPageNum = 1;

        public Query(String query, String ctgr, String city) {
            mKeyword = query;
            mCategory = ctgr;
            mCity = city;
        }

        public void setPageSize(int size) {
            mPageSize = size;
        }

        public void setPageNum(int num) {
            mPageNum = num;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    /**
     * The context is ignored, since this stub only reads the bundled data file, whereas AMap's
     * PoiSearch uses it to reach its online search service.
     */
    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    /**
     * Searches on a background thread and reports on the main thread with code 1000; a page past
     * the last one, or no match at all, gives an empty list.
     */
    public void searchPOIAsyn() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPoiSearched(result, CODE_SUCCESS);
                        }
                    }
                });
            }
        }).start();
    }

    private PoiResult search() {
        List<PoiItem> matches = new ArrayList<>();
        try {
            JSONArray places = places();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String title = place.getString("title");
                String snippet = place.getString("snippet");
                String type = place.getString("typeDes");
                String keyword = mQuery.mKeyword;
                // Matching here is a plain substring test on title, snippet and type, then
                // category and city; AMap sends the query to its server, which does its own
                // matching and ranking.
                if (!TextUtils.isEmpty(keyword) && !title.contains(keyword)
                        && !snippet.contains(keyword) && !type.contains(keyword)) {
                    continue;
                }
                if (!TextUtils.isEmpty(mQuery.mCategory) && !type.contains(mQuery.mCategory)) {
                    continue;
                }
                String city = mQuery.mCity;
                if (!TextUtils.isEmpty(city) && !city.equals(place.getString("cityCode"))
                        && !place.getString("cityName").startsWith(city)) {
                    continue;
                }
                LatLonPoint point = new LatLonPoint(place.getDouble("lat"), place.getDouble("lng"));
                PoiItem item = new PoiItem(place.getString("id"), point, title, snippet);
                item.setCityCode(place.getString("cityCode"));
                if (mBound != null) {
                    double distance = distance(mBound.mCenter, point);
                    if (distance > mBound.mRadius) {
                        continue;
                    }
                    item.setDistance((int) Math.round(distance));
                }
                matches.add(item);
            }
        } catch (JSONException e) {
            // A broken data file throws on the worker thread and never reaches the listener,
            // whereas AMap reports a failed search to onPoiSearched with a code other than 1000.
            throw new IllegalStateException("bad POI data file", e);
        }
        if (mBound != null) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = mQuery.mPageSize;
        int from = Math.min((mQuery.mPageNum - 1) * size, matches.size());
        int to = Math.min(from + size, matches.size());
        int pageCount = (matches.size() + size - 1) / size;
        return new PoiResult(mQuery, new ArrayList<>(matches.subList(from, to)), pageCount);
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat1 - lat2;
        double dLng = Math.toRadians(a.getLongitude() - b.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static synchronized JSONArray places() throws JSONException {
        if (sPlaces == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/amap/poi.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                sPlaces = new JSONArray(out.toString("UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("POI data file /amap/poi.json unreadable", e);
            }
        }
        return sPlaces;
    }
}
