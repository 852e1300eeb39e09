/*
 * Lets the user type a keyword, search the place search service for it, and pick one result to
 * hand back to the caller. search builds a query from the trimmed keyword and the caller's city
 * code and starts an asynchronous search that reports to this activity. onPoiSearched moves to the
 * main thread, keeps only the reply to the latest query and fills the adapter. A row tap reads its
 * PoiItem and finishes with the place's coordinates, title and snippet. The search button and the
 * keyboard's search key run the same search.
 */
package cn.rongcloud.rce.job.ui.locationchoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Keyword search for places in the city passed as "city code". A picked place goes back with
 * RESULT_OK as "longitude", "latitude", "poi_name" and "poi_content".
 */
public class SearchLocationActivity extends BaseRcjActivity implements PoiSearch.OnPoiSearchListener {

    private EditText mKeywordInput;
    private SearchLocationAdapter mAdapter;
    /**
     * Replaced on every search; it is the only query whose reply may fill the list.
     */
    private PoiSearch.Query mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_search_location);
        mKeywordInput = (EditText) findViewById(R.id.search_location_input);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_location_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchLocationAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter data is the PoiItem list of the last accepted reply, so position
                // indexes it directly.
                PoiItem item = (PoiItem) adapter.getData().get(position);
                Intent intent = new Intent();
                // Coordinates go back as doubles, read from the item's LatLonPoint.
                intent.putExtra("longitude", item.getLatLonPoint().getLongitude());
                intent.putExtra("latitude", item.getLatLonPoint().getLatitude());
                intent.putExtra("poi_name", item.getTitle());
                intent.putExtra("poi_content", item.getSnippet());
                // The place goes back with RESULT_OK, and finish returns to the caller at once.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.search_location_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mKeywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and is consumed; other actions
                // return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimmed, so a keyword of only spaces counts as empty and nothing is sent.
        String keyword = mKeywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The place type argument is empty; the city comes from the "city code" extra, which is
        // null if the caller gave none.
        mQuery = new PoiSearch.Query(keyword, "", getIntent().getStringExtra("city code"));
        // One page of 20 results, the first; no further pages are requested.
        mQuery.setPageSize(20);
        mQuery.setPageNum(1);
        // A new search object for each search, each reporting to this activity.
        PoiSearch poiSearch = new PoiSearch(mBaseActivity, mQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(final PoiResult result, final int rCode) {
        // The reply may come off the main thread; a reply to an older query is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result skips this check and goes on to clear the list.
                if (result != null && !mQuery.equals(result.getQuery())) {
                    return;
                }
                // Rows come only from rCode 1000 with a non-null result; any other code gives
                // null, which empties the list.
                List<PoiItem> pois = rCode == 1000 && result != null ? result.getPois() : null;
                // setNewData replaces all rows, so an older list never stays under a newer reply.
                mAdapter.setNewData(pois);
                // The toast appears both for an empty reply and for a failed search.
                if (pois == null || pois.isEmpty()) {
                    showToast(getString(R.string.rcj_search_location_empty));
                }
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle(R.string.rcj_search_location_title);
        // This screen has no option action, so the bar's option image is hidden.
        actionBar.getOptionImage().setVisibility(View.GONE);
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    /**
     * Binds each PoiItem as one row showing its title and snippet.
     */
    public static class SearchLocationAdapter extends BaseQuickAdapter<PoiItem, SearchLocationAdapter.SearchLocationHolder> {

        public SearchLocationAdapter() {
            super(R.layout.rcj_item_search_location);
        }

        @Override
        protected void convert(SearchLocationHolder helper, PoiItem item) {
            helper.mNameText.setText(item.getTitle());
            helper.mAddressText.setText(item.getSnippet());
        }

        /**
         * Finds the two text views once per row view, so convert only sets text.
         */
        public static class SearchLocationHolder extends BaseViewHolder {
            public TextView mNameText;
            public TextView mAddressText;

            public SearchLocationHolder(View view) {
                super(view);
                mNameText = (TextView) view.findViewById(R.id.search_location_name);
                mAddressText = (TextView) view.findViewById(R.id.search_location_address);
            }
        }
    }
}
