/*
 * onCreate reads the limit, sets up a four-column grid and either loads the image list or asks for
 * storage read permission, loading once it is granted. loadImages fills mPaths from MediaStore.
 * Each cell click goes through togglePick, which edits mPicked and then refreshes the confirm
 * label and the whole grid. onOptionTextClick builds the result from mPicked. A cell's pick number
 * is its path's index in mPicked plus one.
 */
package cn.rongcloud.rce.base.ui.picture;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rce.base.R;
import cn.rongcloud.rce.base.assist.GlideHelper;
import cn.rongcloud.rce.base.ui.BaseBarActivity;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to "max_number" images of the device, newest first. Only images are offered and there
 * is no camera entry, whatever "type" and "enable_camera" say. Confirming returns RESULT_OK with
 * Intent.EXTRA_RETURN_RESULT, a JSON object whose keys are the picked file paths in pick order,
 * each mapped to {"type":"image"}; confirming with nothing picked returns RESULT_CANCELED.
 */
public class PictureSelectorActivity extends BaseBarActivity {
    /**
     * Cells per row; the same number sizes each cell as a square.
     */
    private static final int SPAN_COUNT = 4;
    private static final int REQUEST_CODE_READ_STORAGE = 1;
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Paths of every listed image, in display order.
     */
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Picked paths in pick order, without duplicates: togglePick removes a path that is already
     * present instead of adding it again.
     */
    private final List<String> mPicked = new ArrayList<>();
    /**
     * Defaults to 9 when the intent has no "max_number" extra; a value of 0 or less refuses every
     * pick.
     */
    private int mMaxNumber;
    private PictureAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public IBaseXPresenter onBindPresenter() {
        // With no presenter, BaseActivity has nothing to detach.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_picture_selector);
        mMaxNumber = getIntent().getIntExtra("max_number", 9);
        mEmptyView = findViewById(R.id.picture_empty);
        RecyclerView recyclerView = findViewById(R.id.picture_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mAdapter = new PictureAdapter();
        recyclerView.setAdapter(mAdapter);
        // Shows 0 picked against the maximum before any image is loaded.
        refreshConfirm();
        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // Loading waits for onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, REQUEST_CODE_READ_STORAGE);
        }
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle(R.string.base_picture_title);
        // The bar's option text acts as the confirm button, and refreshConfirm keeps its count
        // current.
        actionBar.getOptionImage().setVisibility(View.GONE);
        actionBar.getOptionText().setVisibility(View.VISIBLE);
    }

    @Override
    public void onOptionTextClick() {
        if (mPicked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // LinkedHashMap keeps insertion order, so JSON keys follow pick order: picking b and
            // then a gives {"b":{"type":"image"},"a":{"type":"image"}}.
            Map<String, Map<String, String>> result = new LinkedHashMap<>();
            for (String path : mPicked) {
                result.put(path, Collections.singletonMap("type", "image"));
            }
            Intent data = new Intent();
            data.putExtra(Intent.EXTRA_RETURN_RESULT, new Gson().toJson(result));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults; on denial nothing loads
        // and the grid stays empty.
        if (requestCode == REQUEST_CODE_READ_STORAGE
                && ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Cleared so that a repeated load does not duplicate entries.
        mPaths.clear();
        // DATE_ADDED DESC lists the newest first, and the single projected column, DATA, is read
        // as the file path at index 0.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The empty view also shows when the query returns a null cursor.
        mEmptyView.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void togglePick(String path) {
        // Removing a pick shifts later picks down: with a, b and c picked, removing a renumbers b
        // to 1 and c to 2.
        if (mPicked.contains(path)) {
            mPicked.remove(path);
        } else if (mPicked.size() >= mMaxNumber) {
            Toast.makeText(this, getString(R.string.base_picture_max, mMaxNumber), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mPicked.add(path);
        }
        refreshConfirm();
        // Pick numbers of other cells may shift
        mAdapter.notifyDataSetChanged();
    }

    private void refreshConfirm() {
        // The label is formatted with the picked count and the maximum, e.g. 3 and 9.
        actionBar.getOptionText().setText(getString(R.string.base_picture_confirm, mPicked.size(), mMaxNumber));
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {
        @Override
        public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent gives the view layout params, which the height change
            // below needs.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_picture, parent, false);
            // Square cells
            view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            return new PictureHolder(view);
        }

        @Override
        public void onBindViewHolder(final PictureHolder holder, int position) {
            final String path = mPaths.get(position);
            // The path is a local file path, which GlideHelper's string overload accepts.
            GlideHelper.displayImage(PictureSelectorActivity.this, holder.mImage, path);
            // -1 when the path is not picked, which leaves the badge unselected and empty.
            int order = mPicked.indexOf(path);
            holder.mCheck.setSelected(order >= 0);
            holder.mCheck.setText(order >= 0 ? String.valueOf(order + 1) : "");
            // The listener is set on every bind, so a recycled cell captures its current path.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePick(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPaths.size();
        }
    }

    /**
     * Caches the cell's image and pick badge so that binding does no view lookups.
     */
    private static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mCheck;

        PictureHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.picture_image);
            mCheck = itemView.findViewById(R.id.picture_check);
        }
    }
}
