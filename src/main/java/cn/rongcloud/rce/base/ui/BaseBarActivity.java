/*
 * Base activity that places each subclass screen inside a shared frame with a top bar. onCreate
 * applies the immersion status-bar settings and sets the frame layout. It then looks up the bar
 * views and routes back and option clicks to overridable hooks. Last, it passes an ActionBar
 * instance to onCreateActionBar. Both setContentView overrides put subclass layouts into the
 * content container, so subclasses must call them only after super.onCreate. The inner ActionBar
 * changes those same looked-up views directly.
 */
package cn.rongcloud.rce.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.base.R;
import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;
import cn.rongcloud.rce.base.ui.base.activity.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.utilities.PermissionCheckUtil;

/**
 * 基类Activity（带基础ActionBar）
 */
public abstract class BaseBarActivity<P extends IBasePresenter> extends BaseActivity<P> implements IBaseView {
    /**
     * Holds the runtime subclass's simple name, not this class's name.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected ActionBar actionBar;
    private ViewGroup actionBarContainer;
    private ImageButton backImgBtn, optionImgBtn;
    private TextView titleTextView, subTitleTextView, optionTextView;

    private TextView tvMidTitle;
    private ViewGroup titleLinearLayout;
    private ViewGroup contentLinearLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for every subclass resolve through the configuration context that
        // RongConfigurationManager supplies.
        super.attachBaseContext(RongConfigurationManager.getInstance().getConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is padded to fit the system windows, the layout adjusts for the soft keyboard,
        // and status-bar icons are drawn dark.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
        // Calls the superclass version on purpose: this class's override inflates into
        // contentLinearLayout, which is still null at this point.
        super.setContentView(R.layout.base_activity_bar);
        actionBarContainer = (ViewGroup) findViewById(R.id.rl_actionbar);
        backImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_back);
        optionImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_option);
        titleTextView = (TextView) findViewById(R.id.tv_nav_title);
        subTitleTextView = (TextView) findViewById(R.id.tv_nav_sub_title);
        titleLinearLayout = (LinearLayout) findViewById(R.id.ll_nav_title);
        contentLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        tvMidTitle = findViewById(R.id.tv_nav_mid_title);
        optionTextView = (TextView) findViewById(R.id.tv_nav_option);
        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        optionImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionClick();
            }
        });
        optionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionTextClick();
            }
        });
        // Runs last, after every view is found, so overrides can safely use ActionBar methods; an
        // override must call super or the actionBar field stays null.
        onCreateActionBar(new ActionBar());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing the container as root attaches the inflated layout to it below the bar, instead
        // of replacing the whole window content.
        LayoutInflater.from(this).inflate(layoutResID, contentLinearLayout);
    }

    @Override
    public void setContentView(View view) {
        contentLinearLayout.addView(view);
    }


    public void onCreateActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Default back action closes the screen; subclasses override it or replace the click listener.
     */
    public void onBackClick() {
        finish();
    }

    public void onOptionClick() {
    }

    public void onOptionTextClick() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 255 always goes to the superclass. Other codes reach it only if every
        // requested permission is granted. Otherwise the user sees an alert listing what was
        // denied, and the superclass is not called.
        if (requestCode == 255 || PermissionCheckUtil.checkPermissions(this, permissions)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionCheckUtil.showRequestPermissionFailedAlter(this, PermissionCheckUtil.getNotGrantedPermissionMsg(this, permissions, grantResults));
        }
    }

    /**
     * Non-static, so it works on this activity's views and is usable only after onCreate has
     * looked them up.
     */
    public class ActionBar {
        public void setBackDrawable(Drawable drawable) {
            backImgBtn.setVisibility(View.VISIBLE);
            backImgBtn.setImageDrawable(drawable);
        }

        public void setOptionDrawable(Drawable drawable) {
            optionImgBtn.setVisibility(View.VISIBLE);
            optionImgBtn.setImageDrawable(drawable);
        }

        /**
         * Takes View.VISIBLE, INVISIBLE or GONE.
         */
        public void setOptionVisible(int visible) {
            optionImgBtn.setVisibility(visible);
        }

        public void setTitle(String title) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public void setTitle(int resId){
            setTitle(getString(resId));
        }

        /**
         * A null or empty subtitle hides the view; a non-empty one is shown, and its colour is
         * reset to white_54 on every call.
         */
        public void setSubTitle(String subTitle) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(subTitle);
                subTitleTextView.setTextColor(getResources().getColor(R.color.white_54));
            } else {
                subTitleTextView.setVisibility(View.GONE);
            }
        }

        public void setActionBarVisibility(int visibility) {
            actionBarContainer.setVisibility(visibility);
        }

        /**
         * A null or empty title hides the middle title instead of showing blank text.
         */
        public void setMiddleTitle(String midTitle) {
            if (!TextUtils.isEmpty(midTitle)) {
                tvMidTitle.setVisibility(View.VISIBLE);
                tvMidTitle.setText(midTitle);
            } else {
                tvMidTitle.setVisibility(View.GONE);
            }
        }

        public ImageView getOptionImage() {
            return optionImgBtn;
        }

        public TextView getOptionText() {
            return optionTextView;
        }

        public ImageButton getBackView() {
            return backImgBtn;
        }

        /**
         * Hides the default back button, option button and title group, then inflates the custom
         * layout into the bar container and returns that container. The option text view stays as
         * it was.
         */
        public View setActionBar(int layoutResID) {
            backImgBtn.setVisibility(View.GONE);
            optionImgBtn.setVisibility(View.GONE);
            titleLinearLayout.setVisibility(View.GONE);
            return LayoutInflater.from(BaseBarActivity.this).inflate(layoutResID, actionBarContainer);
        }

    }
}
