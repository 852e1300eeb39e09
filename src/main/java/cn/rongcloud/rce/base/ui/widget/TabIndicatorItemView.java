package cn.rongcloud.rce.base.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom-tab item: an optional icon (android:src) above a label (android:text). setSelected
 * reaches the children, so the label turns blue when the item is selected. Clicks go to the item
 * itself (e.g. android:onClick in the layout).
 */
public class TabIndicatorItemView extends LinearLayout {
    // Sorted by attribute id, as obtainStyledAttributes requires
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public TabIndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        int icon = a.getResourceId(0, 0);
        CharSequence text = a.getText(1);
        a.recycle();
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            addView(iconView);
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(12);
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF3A91F3, 0xFF999999}));
        addView(label);
    }
}
