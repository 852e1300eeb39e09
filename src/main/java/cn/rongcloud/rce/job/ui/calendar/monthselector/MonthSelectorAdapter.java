package cn.rongcloud.rce.job.ui.calendar.monthselector;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.rce.job.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one half-year as a row of six months. Each item is drawn from two flags, and the selected
 * flag takes precedence over the isThisMonth flag.
 */
public class MonthSelectorAdapter extends BaseQuickAdapter<MonthSelector, MonthSelectorAdapter.MonthSelectorHolder> {

  public MonthSelectorAdapter() {
    super(R.layout.rcj_item_month_selector);
  }

  @Override
  protected void convert(MonthSelectorHolder holder, MonthSelector monthSelector) {
    holder.mMonthText.setText(monthSelector.getMonth()+"月");
    if (monthSelector.isSelected()) {
      holder.mMonthText.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rcj_shape_circle_blue));
      holder.mMonthText.setTextColor(ContextCompat.getColor(mContext,R.color.white_100));
    } else if(monthSelector.isThisMonth()){
      holder.mMonthText.setBackground(ContextCompat.getDrawable(mContext,R.drawable.rcj_shape_circle_grey));
      holder.mMonthText.setTextColor(ContextCompat.getColor(mContext,R.color.white_30));
    } else {
      // A recycled holder keeps its last background, so an unmarked month clears the circle
      // explicitly.
      holder.mMonthText.setBackground(null);
      holder.mMonthText.setTextColor(ContextCompat.getColor(mContext,R.color.white_30));
    }
  }

  // half 1: January to June, half 2: July to December
  public List<MonthSelector> createData(int year,int half,MonthSelector monthSelector,MonthSelector thisMonthSelector){
    // Builds the six months for one half of the year. Any half other than 1 or 2 gives an empty
    // list. A month is flagged only when both year and month match, so the same month in another
    // year stays unmarked. Both selectors must be non-null.
    List<MonthSelector> monthSelectorList=new ArrayList<>();
    switch (half){
      case 2:
        for(int i=7;i<13;i++){
          MonthSelector monthSel=new MonthSelector();
          monthSel.setYear(year);
          monthSel.setMonth(i);
          if(monthSelector.getYear()==year&&monthSelector.getMonth()==i){
            monthSel.setSelected(true);
          }
          if(thisMonthSelector.getYear()==year&&thisMonthSelector.getMonth()==i){
            monthSel.setThisMonth(true);
          }
          monthSelectorList.add(monthSel);
        }

        break;
      case 1:
        for(int i=1;i<7;i++){
          MonthSelector monthSel=new MonthSelector();
          monthSel.setYear(year);
          monthSel.setMonth(i);
          if(monthSelector.getYear()==year&&monthSelector.getMonth()==i){
            monthSel.setSelected(true);
          }
          if(thisMonthSelector.getYear()==year&&thisMonthSelector.getMonth()==i){
            monthSel.setThisMonth(true);
          }
          monthSelectorList.add(monthSel);
        }
        break;
    }
    return monthSelectorList;
  }


  public static class MonthSelectorHolder extends BaseViewHolder {
    public TextView mMonthText;
    public MonthSelectorHolder(View itemView) {
      super(itemView);
      mMonthText=itemView.findViewById(R.id.item_month_text);
      // Each item is a sixth of the screen width so the six months fill one row. For example, a
      // 1080 px screen gives 180 px items.
      itemView.getLayoutParams().width= ScreenUtils.getScreenWidth()/6;
    }
  }
}
