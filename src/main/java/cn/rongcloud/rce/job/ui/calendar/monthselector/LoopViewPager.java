/*
 * Supplies a pager whose adapter reports Integer.MAX_VALUE pages, each built by a caller's
 * ViewHolderCreator and filled with the list item at position modulo the list size. setData must
 * be called before the pager is shown: it stores the list and creator, installs the adapter and
 * jumps to the middle position. Live holders are kept in mHolders by raw position from
 * instantiation to destruction, so the page-change listener and getCurrentItemViewHolder can reach
 * the shown page's holder. onMeasure then sizes the pager to its tallest live page unless the
 * height is fixed.
 */
package cn.rongcloud.rce.job.ui.calendar.monthselector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager: it starts in the middle of Integer.MAX_VALUE pages, so it pages back and forth
 * without end, and page n shows data item n % size. Its height wraps the tallest page.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Integer.MAX_VALUE / 2 is 1073741823, so with 12 items the first page shows item 1073741823 %
     * 12 = 3, not item 0.
     */
    static final int START_INDEX = Integer.MAX_VALUE / 2;

    /**
     * Shared by the adapter and the page listener; it must not be empty, as both take a position
     * modulo its size.
     */
    private List mData;
    private ViewHolderCreator mCreator;
    /**
     * Holders of the pages now attached, keyed by raw pager position; entries are put in
     * instantiateItem and removed in destroyItem.
     */
    private final SparseArray<ViewHolder> mHolders = new SparseArray<>();
    private OnCurrentPageChangeListener mOnCurrentPageChangeListener;
    /**
     * The previously selected position, compared with each new one to tell the direction of the
     * move.
     */
    private int mLastPosition = START_INDEX;

    public LoopViewPager(Context context) {
        super(context);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // True when the pager moved to a higher position, e.g. from 1073741823 to
                // 1073741824.
                boolean isLeft = position > mLastPosition;
                mLastPosition = position;
                // The first selection comes before any page exists; listeners read the holder.
                if (mOnCurrentPageChangeListener == null || mHolders.get(position) == null) {
                    return;
                }
                // Turns the raw position into a list index, so the listener gets the index and its
                // item rather than the raw position.
                int index = position % mData.size();
                mOnCurrentPageChangeListener.onCurrentPageChange(index, mData.get(index), isLeft);
            }
        });
    }

    public <V extends View, T> void setData(List<T> data, ViewHolderCreator<V, T> creator) {
        mData = data;
        mCreator = creator;
        // A new adapter on each call replaces the pages built for the former data.
        setAdapter(new LoopAdapter());
        // Jumps without animation, so the pager does not scroll through the pages in between.
        setCurrentItem(START_INDEX, false);
    }

    public void setOnCurrentPageChangeListener(OnCurrentPageChangeListener listener) {
        mOnCurrentPageChangeListener = listener;
    }

    /**
     * Returns null while the current position has no live page, for example before the first
     * layout.
     */
    public ViewHolder getCurrentItemViewHolder() {
        return mHolders.get(getCurrentItem());
    }

    /**
     * The raw pager position, START_INDEX at first.
     */
    public int getCurrentItemIndex() {
        return getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass creates the pages; then the tallest page sets the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height fixed by the parent is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int height = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets the pager's exact width and an unbounded height, so it reports its
            // natural height; e.g. pages of 120px and 160px make the pager 160px tall.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Half of this count lies on each side of START_INDEX, so the pager can move about a
            // billion pages either way.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The items are holders, so a view belongs to the item whose holder wraps it.
            return view == ((ViewHolder) object).mItemView;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder holder = mCreator.create();
            // The new holder is passed to its own update method along with the item for this
            // position.
            holder.update(holder, mData.get(position % mData.size()));
            container.addView(holder.mItemView);
            // Recorded before returning, so the page listener and getCurrentItemViewHolder can
            // find it.
            mHolders.put(position, holder);
            return holder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((ViewHolder) object).mItemView);
            // Keeps mHolders limited to pages that are still attached.
            mHolders.remove(position);
        }
    }

    /**
     * Called once for each page the adapter instantiates; each call must return a holder with a
     * view that has no parent, because that view is added to the pager.
     */
    public interface ViewHolderCreator<V extends View, T> {
        ViewHolder<V, T> create();
    }

    public interface OnCurrentPageChangeListener {
        /**
         * currentIndex is the list index and object the item at it; isLeft is true when the
         * position increased.
         */
        void onCurrentPageChange(int currentIndex, Object object, boolean isLeft);
    }

    public abstract static class ViewHolder<V extends View, T> {
        /**
         * The page view that the adapter adds to and removes from the pager.
         */
        final V mItemView;

        public ViewHolder(V view) {
            mItemView = view;
        }

        public abstract void update(ViewHolder<V, T> holder, T data);
    }
}
