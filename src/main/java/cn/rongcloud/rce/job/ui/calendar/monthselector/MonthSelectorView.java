/*
 * Shows a paging month picker: a loop pager whose pages are each a fixed row of six months drawn
 * by MonthSelectorAdapter. init reads today's date to set the starting year and half. On each page
 * change, the listener moves mSwitchYear and mMode one half-year forward or back by comparing the
 * new item index with mCheckIndex, then rebuilds the current page. A tap on a month stores it in
 * mMonthSelector, which later rebuilds read, so the pick stays marked when its half-year returns.
 */
package cn.rongcloud.rce.job.ui.calendar.monthselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.rong.common.RLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month picker that pages through half-years. mMonthSelector holds the picked month and
 * mThisMonthSelector holds today's month.
 */
public class MonthSelectorView extends FrameLayout {
  // initial page index of the loop pager
  private int mCheckIndex = LoopViewPager.START_INDEX;
  //当前月份
  private int mCurrentMonth;
  // 1: first half of the year, 2: second half
  private int mMode = -1;
  /**
   * Year of the half-year on display. Together with mMode, it is read when a page is created and
   * when a page change rebuilds one.
   */
  private int mSwitchYear;

  private LoopViewPager mLoopViewPager;
  private MonthSelector mMonthSelector = new MonthSelector();
  /**
   * Set to today's year and month in init and only used to mark the current month.
   */
  private MonthSelector mThisMonthSelector = new MonthSelector();

  public MonthSelectorView(Context context) {
    super(context);
    init();
  }

  public MonthSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MonthSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }


  private void init() {
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    Calendar calendar = Calendar.getInstance();
    Date date = new Date();
    calendar.setTime(date);
    // Calendar.MONTH counts from zero, so October reads 9 and becomes 10 here, which matches the 1
    // to 12 months that createData builds.
    mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
    mSwitchYear = calendar.get(Calendar.YEAR);
    mThisMonthSelector.setYear(mSwitchYear);
    mThisMonthSelector.setMonth(mCurrentMonth);
    mThisMonthSelector.setThisMonth(true);

    mMonthSelector.setYear(mSwitchYear);
    mMonthSelector.setMonth(mCurrentMonth);
    mMonthSelector.setSelected(true);
    //判断月份
    if(1<=mCurrentMonth&&mCurrentMonth<=6){
      // mCurrentMonth is always 1 to 12, so exactly one of these two checks sets mMode. A month of
      // 10 gives mode 2.
      mMode=1;
    }
    if(7<=mCurrentMonth&&mCurrentMonth<=12){
      mMode=2;
    }
    FrameLayout.LayoutParams frameParams = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);

    mLoopViewPager = new LoopViewPager(getContext());

    mLoopViewPager.setLayoutParams(frameParams);
    List<Integer> dataIndexList = new ArrayList<>();
    // A single entry. What a page shows comes from mSwitchYear and mMode, not from this list.
    dataIndexList.add(0);
    mLoopViewPager.setData(dataIndexList, new LoopViewPager.ViewHolderCreator<View, Integer>() {
      @SuppressLint("WrongConstant")
      @Override
      public LoopViewPager.ViewHolder<View, Integer> create() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = new RecyclerView(MonthSelectorView.this.getContext());
        recyclerView.setLayoutParams(params);
        // The row never scrolls by itself. Each item is one sixth of the screen width, so all six
        // fit.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),OrientationHelper.HORIZONTAL,false){
          @Override
          public boolean canScrollHorizontally() {
            return false;
          }
        };
        MonthSelectorAdapter innerAdapter = new MonthSelectorAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(innerAdapter);

        // Fills the new page from the shared fields as they stand when the page is created.
        innerAdapter.setNewData(innerAdapter.createData(mSwitchYear,mMode,mMonthSelector,mThisMonthSelector));

        // The page-change listener casts the current holder to LoopViewHolder, so the creator must
        // return this type.
        return new LoopViewHolder(recyclerView);
      }
    });

    mLoopViewPager.setOnCurrentPageChangeListener(
        new LoopViewPager.OnCurrentPageChangeListener() {
          @Override
          public void onCurrentPageChange(int currentIndex  , @Nullable Object object,
              boolean isLeft) {
            Log.d("MonthSelectorView", "dataIndexOfList" + currentIndex + "isleft -->" + isLeft);
            LoopViewHolder loopViewHolder = (LoopViewHolder) mLoopViewPager.getCurrentItemViewHolder();
            //左滑不会大于下标，右滑不会小于下标
            int currentItemIndex= mLoopViewPager.getCurrentItemIndex();
            Log.d("MonthSelectorView", "currentIndex -->" + currentItemIndex);
            // A higher index moves one half-year forward: the first half becomes the second half
            // of the same year, and the second half of year Y becomes the first half of year Y+1.
            if(currentItemIndex>mCheckIndex){
              if(mMode==1){
                mSwitchYear=mSwitchYear;
                mMode=2;
              }else{
                mSwitchYear=mSwitchYear+1;
                mMode=1;
              }
            }
            // A lower index moves one half-year back, the reverse of the step above. An equal
            // index leaves both fields unchanged.
            if(currentItemIndex<mCheckIndex){
              if(mMode==1){
                mSwitchYear=mSwitchYear-1;
                mMode=2;
              }else{
                mSwitchYear=mSwitchYear;
                mMode=1;
              }
            }
            Log.d("MonthSelectorView", "Calendar month -->" + mCurrentMonth);
            Log.d("MonthSelectorView", "Calendar mSwitchYear -->" + mSwitchYear);
            // Clears the page, then loads the six months for the new year and half, flagged
            // against the stored pick and today's month.
            loopViewHolder.mMonthSelectorAdapter.setNewData(null);
            if(currentItemIndex==LoopViewPager.START_INDEX){
              loopViewHolder.mMonthSelectorAdapter.setNewData(loopViewHolder.mMonthSelectorAdapter.createData(mSwitchYear,mMode,mMonthSelector,mThisMonthSelector));
            }else{
              loopViewHolder.mMonthSelectorAdapter.setNewData(loopViewHolder.mMonthSelectorAdapter.createData(mSwitchYear,mMode,mMonthSelector,mThisMonthSelector));
            }
            // Kept so the next page change is compared against this index.
            mCheckIndex = currentItemIndex;
          }
        }
    );

    addView(mLoopViewPager);
  }


  public class LoopViewHolder extends LoopViewPager.ViewHolder<View, Integer> {
    private RecyclerView mRecyclerView;
    private MonthSelectorAdapter mMonthSelectorAdapter;

    public LoopViewHolder(@NonNull RecyclerView view) {
      super(view);
      mRecyclerView = view;
      // Needs the RecyclerView to already have its MonthSelectorAdapter, which create sets before
      // it builds the holder.
      mMonthSelectorAdapter = (MonthSelectorAdapter) view.getAdapter();

      mMonthSelectorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

          RLog.d("MonthSelectorView", "position -->" + position);
          // Clears only this page's list. Months on other pages are rebuilt from mMonthSelector
          // when they are shown.
          for(int i=0;i<adapter.getData().size();i++){
            ((MonthSelector)adapter.getData().get(i)).setSelected(false);
          }
          ((MonthSelector)adapter.getData().get(position)).setSelected(true);
          // Keeps the clicked item itself, so later createData calls compare its year and month.
          mMonthSelector=((MonthSelector)adapter.getData().get(position));
          adapter.notifyDataSetChanged();
        }
      });

    }

    /**
     * Left empty; page content is rebuilt by the page-change listener.
     */
    @Override
    public void update(LoopViewPager.ViewHolder<View, Integer> holder, Integer data) {

    }
  }
}
