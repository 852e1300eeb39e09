/*
 * Collects a remark's text and photos and returns them to the calling activity. The photo grid
 * starts with one placeholder item at its end; tapping it opens the picture selector, and picked
 * paths are inserted just before it, while tapping a photo opens a preview whose returned index
 * removes that photo. The confirm option in the action bar is enabled only while the text is
 * non-empty, and tapping it sends back RESULT_OK with remark_text and the remark_photos list.
 */
package cn.rongcloud.rce.job.ui.addremark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.rongcloud.rce.base.assist.DividerGridItemDecoration;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.base.ui.picture.PictureSelectorActivity;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import io.rong.common.RLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RemarkAddActivity extends BaseRcjActivity {

    private EditText mRemarkContentEditText;

    private RecyclerView mRecyclerView;

    private RemarkPhotoAdapter mRemarkPhotoAdapter;

    /**
     * These request codes tell onActivityResult whether a reply comes from the picker or from the
     * preview.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 6666;
    private static final int REQUEST_CODE_DELETE_PHOTO = 6668;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_add_remark);
        mRecyclerView = findViewById(R.id.remark_image_list_view);
        mRemarkContentEditText = findViewById(R.id.remark_et_content);
        // Confirm starts disabled because the text box is empty; this dereferences actionBar, so
        // actionBar must already be set up at this point.
        setConfirmEnable(false);
        initClearEditTextListener();
        initRemarkPhoto();
    }

    private void initRemarkPhoto(){
        // The list starts with one non-photo item; it stays last, and every later photo is
        // inserted in front of it.
        List<RemarkPhoto> list = new ArrayList<>();
        RemarkPhoto remarkPhoto = new RemarkPhoto();
        remarkPhoto.setPhoto(false);
        list.add(remarkPhoto);
        // Five columns, with 16dp transparent gaps between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBaseActivity,5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(
                SizeUtils.dp2px(16), ContextCompat.getColor(mBaseActivity, R.color.base_color_transparent)));
        mRemarkPhotoAdapter = new RemarkPhotoAdapter();
        mRecyclerView.setAdapter(mRemarkPhotoAdapter);
        mRemarkPhotoAdapter.setNewData(list);
        mRemarkPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
                // A photo tap opens the preview; a tap on the placeholder opens the picker.
                if (((RemarkPhoto) adapter.getData().get(index)).isPhoto()) {
                    List<String> urlList = new ArrayList<>();
                    List<RemarkPhoto> data = adapter.getData();
                    // All photos come before the placeholder, so the tapped adapter index is also
                    // the photo's position in urlList, which the preview receives as index.
                    for (RemarkPhoto remarkPhoto : data) {
                        if (!TextUtils.isEmpty(remarkPhoto.getUrl())) {
                            urlList.add(remarkPhoto.getUrl());
                        }
                    }
                    Intent intent = new Intent(mBaseActivity, RemarkPhotoPreviewActivity.class);
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) urlList);
                    intent.putExtra("index", index);
                    startActivityForResult(intent, REQUEST_CODE_DELETE_PHOTO);
                } else {
                    // The list size counts the placeholder, so with 2 photos the size is 3 and at
                    // most 2 more are requested; with none, at most 4.
                    int maxNumber = 5 - mRemarkPhotoAdapter.getData().size();
                    Intent intent = new Intent(mBaseActivity, PictureSelectorActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("enable_camera", false);
                    intent.putExtra("max_number", maxNumber);
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
            }
        });
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        this.actionBar.setTitle(getString(R.string.rcj_add_remark_title));
        this.actionBar.getOptionText().setVisibility(View.VISIBLE);
        this.actionBar.getOptionImage().setVisibility(View.GONE);
        this.actionBar.getOptionText().setText(getString(R.string.rcj_confirm_text));
        this.actionBar.getOptionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items with a non-empty url are returned, which leaves out the placeholder.
                List<String> urlList = new ArrayList<>();
                List<RemarkPhoto> data = mRemarkPhotoAdapter.getData();
                for (RemarkPhoto remarkPhoto : data) {
                    if (!TextUtils.isEmpty(remarkPhoto.getUrl())) {
                        urlList.add(remarkPhoto.getUrl());
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("remark_text", mRemarkContentEditText.getText().toString());
                intent.putStringArrayListExtra("remark_photos", (ArrayList<String>) urlList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initClearEditTextListener() {
        mRemarkContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked again on every edit: typing the first character enables confirm and
                // clearing the field disables it; photos alone never enable it.
                setConfirmEnable(isInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the primary colour when enabled and white_46 when disabled; a disabled view does not
     * fire its click listener.
     */
    private void setConfirmEnable(boolean enable) {
        if (enable) {
            actionBar.getOptionText().setTextColor(ContextCompat.getColor(mBaseActivity, R.color.base_color_primary));
        } else {
            actionBar.getOptionText().setTextColor(ContextCompat.getColor(mBaseActivity, R.color.white_46));
        }
        actionBar.getOptionText().setEnabled(enable);
    }

    private boolean isInputValid() {
        return !TextUtils.isEmpty(mRemarkContentEditText.getText().toString());
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies that carry no data are ignored.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_PHOTO:
                    String mediaJson = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                    // The picker returns a JSON object whose keys are the chosen paths; Gson reads
                    // it into a LinkedHashMap, so the keys keep their JSON order.
                    LinkedHashMap<String, LinkedHashMap<String, String>> linkedHashMap = new Gson().fromJson(mediaJson, LinkedHashMap.class);
                    RLog.d(TAG, "onActivityResult mediaJson" + mediaJson);
                    for (String url : linkedHashMap.keySet()) {
                        RemarkPhoto remarkPhoto = new RemarkPhoto();
                        remarkPhoto.setUrl(url);
                        remarkPhoto.setPhoto(true);
                        // Inserting at size - 1 puts each photo just before the placeholder and
                        // after earlier picks: [A, camera] plus B gives [A, B, camera].
                        mRemarkPhotoAdapter.addData(mRemarkPhotoAdapter.getData().size() - 1, remarkPhoto);
                    }
                    break;
                case REQUEST_CODE_DELETE_PHOTO:
                    // -1 is the default when the preview sends no index, and in that case nothing
                    // is removed.
                    int index = data.getIntExtra("index", -1);
                    if (index != -1) {
                        mRemarkPhotoAdapter.remove(index);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
