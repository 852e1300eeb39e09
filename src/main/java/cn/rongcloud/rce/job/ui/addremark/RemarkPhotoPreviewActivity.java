/*
 * Shows full-screen, swipeable photos from the "photos" URL list passed in the intent, opening at
 * the "index" extra, and returns the visible page's index to the caller when the delete option is
 * tapped. onCreate reads the extras, then initViewPager builds one ImageView per URL through
 * addImage and hands the whole list to ViewPagerAdapter. The page listener keeps the action-bar
 * title in "position/total" form. The adapter never creates views; it only attaches and detaches
 * the prebuilt ones.
 */
package cn.rongcloud.rce.job.ui.addremark;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.rongcloud.rce.base.assist.GlideHelper;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

import java.util.ArrayList;
import java.util.List;

public class RemarkPhotoPreviewActivity extends BaseRcjActivity {

    /**
     * URLs taken from the "photos" extra, one page per entry, in list order.
     */
    private List<String> mPhotos;
    /**
     * Page shown first; 0 when the caller sends no "index" extra.
     */
    private int mCurrentIndex;

    private ViewPagerAdapter mViewPagerAdapter;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_re_photo_review);
        Intent intent = getIntent();
        mPhotos = intent.getStringArrayListExtra("photos");
        mCurrentIndex = intent.getIntExtra("index", 0);
        initViewPager();
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.photo_view_pager);

        // Every view is built up front, so paging never reloads an image through GlideHelper, and
        // the adapter's positions match indexes in mPhotos.
        List<ImageView> images = new ArrayList<>();
        for (String item:mPhotos) {
            images.add(addImage(item));
        }

        mViewPagerAdapter = new ViewPagerAdapter(images, mViewPager);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(mCurrentIndex);
        // The listener is registered after setCurrentItem, so it is not told about the starting
        // page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Title is 1-based: position 0 of 4 photos shows "1/4".
                actionBar.setMiddleTitle(String.format("%d/%d", position+1, mPhotos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the starting title, because the listener above misses the initial page; an index of
        // 2 with 5 photos shows "3/5".
        actionBar.setMiddleTitle(String.format("%d/%d", mCurrentIndex+1, mPhotos.size()));
    }

    @Override
    public void onCreateActionBar(ActionBar bar) {
        super.onCreateActionBar(bar);
        // Swaps the option icon for a text button carrying the delete label.
        actionBar.getOptionImage().setVisibility(View.GONE);
        actionBar.getOptionText().setVisibility(View.VISIBLE);
        actionBar.getOptionText().setText(getString(R.string.rcj_delete_text));
        actionBar.getOptionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Report the index of the photo to delete back to the caller
                Intent intent = new Intent();
                // This activity never edits mPhotos, so the current item is still a valid index
                // into the list the caller sent; finish then delivers it with RESULT_OK.
                intent.putExtra("index", mViewPager.getCurrentItem());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Wraps one URL in a full-size, black-backed ImageView and leaves loading the picture to
     * GlideHelper.
     */
    private ImageView addImage(String url) {
        ImageView imageView = new ImageView(mBaseActivity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        GlideHelper.displayImage(mBaseActivity, imageView, url);

        return imageView;
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // This screen has no presenter.
        return null;
    }


    /**
     * Pages over a fixed list of views supplied by the activity, adding each to and removing it
     * from the given ViewPager.
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        private List<ImageView> images;
        private ViewPager viewPager;

        public ViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
            this.images = images;
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = images.get(position);
            // Adds the view to the stored pager rather than to container; here they are the same
            // object, since this adapter is only set on mViewPager.
            viewPager.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in images after removal, so it can be added again when its page comes
            // back into range.
            viewPager.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check
            // matches each page to its view.
            return view ==object;
        }
    }
}
