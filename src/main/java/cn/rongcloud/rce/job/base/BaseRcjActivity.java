/*
 * Base activity that wraps each screen in a shared layout: a top bar (back button, option image,
 * option text, title, subtitle, middle title) above a content area. onCreate sets the system bar
 * style, installs that layout, looks up the bar views, routes the three clickable bar views to
 * overridable hooks and then hands a new ActionBar to onCreateActionBar. The setContentView
 * overrides put a subclass's layout inside the content area instead of replacing the shell. The
 * inner ActionBar edits the bar views found in onCreate.
 */
package cn.rongcloud.rce.job.base;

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

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseView;
import cn.rongcloud.rce.base.ui.base.activity.BaseActivity;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.lib.log.RceLog;

import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.utilities.PermissionCheckUtil;

public abstract class BaseRcjActivity<P extends IBasePresenter> extends BaseActivity<P>
        implements IBaseView {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than this
     * base class.
     */
    protected final String TAG = this.getClass().getSimpleName();

    private ViewGroup actionBarContainer;
    private TextView tvMidTitle;
    private ImageButton backImgBtn;
    private ImageButton optionImgBtn;
    private TextView optionTextView;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private ViewGroup titleLinearLayout;
    private ViewGroup contentLinearLayout;

    protected ActionBar actionBar;

    @Override
    protected void attachBaseContext(Context base) {
        // The activity runs on the context RongConfigurationManager derives from the
        // system-supplied one, so resources and strings resolve through it.
        super.attachBaseContext(RongConfigurationManager.getInstance().getConfigurationContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RceLog.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
        // The immersion bar is configured before super.onCreate, so system-window fitting,
        // keyboard handling and dark status-bar text are set before any layout is installed.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
        super.onCreate(savedInstanceState);
        // The superclass method is called directly because this class overrides setContentView to
        // add into the content area instead.
        super.setContentView(R.layout.rcj_activity_base);

        // These lookups must finish before any ActionBar method or setContentView override runs,
        // since they all use these fields.
        actionBarContainer = (ViewGroup) findViewById(R.id.rl_actionbar);

        backImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_back);
        optionImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_option);
        titleTextView = (TextView) findViewById(R.id.tv_nav_title);
        subTitleTextView = (TextView) findViewById(R.id.tv_nav_sub_title);
        titleLinearLayout = (LinearLayout) findViewById(R.id.ll_nav_title);
        contentLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        tvMidTitle = (TextView) findViewById(R.id.tv_nav_mid_title);
        optionTextView = (TextView) findViewById(R.id.tv_nav_option);

        // Each listener only forwards to a public hook, so subclasses change behaviour by
        // overriding onBackClick, onOptionClick or onOptionTextClick.
        backImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        optionImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClick();
            }
        });
        optionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionTextClick();
            }
        });
        // Called last, once every bar view is bound, so an override can call ActionBar methods
        // straight away.
        onCreateActionBar(new ActionBar());
    }

    /**
     * Inflates into the content container and attaches the result there. A subclass must call this
     * after super.onCreate, because the container field is still null before that.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentLinearLayout);
    }

    /**
     * Appends rather than replaces, so calling it twice stacks both views in the content
     * container.
     */
    @Override
    public void setContentView(View view) {
        contentLinearLayout.addView(view);
    }

    /**
     * Subclasses override this to set up the bar. An override that skips super leaves the
     * actionBar field null.
     */
    public void onCreateActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Default back action just finishes the activity; the option hooks below do nothing unless
     * overridden.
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
        // An alert listing the permissions not granted is shown only when the request code is not
        // 0xFF and the check on the requested permissions fails. Code 0xFF and fully granted
        // requests go to the superclass.
        if (requestCode != 0xFF && !PermissionCheckUtil.checkPermissions(this, permissions)) {
            String permissionMsg = PermissionCheckUtil.getNotGrantedPermissionMsg(this, permissions, grantResults);
            PermissionCheckUtil.showRequestPermissionFailedAlter(BaseRcjActivity.this, permissionMsg);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Inner class, so each method reaches the enclosing activity's bar views; use it only after
     * onCreate has bound them.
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
         * Takes a View visibility constant (VISIBLE, INVISIBLE, GONE) and applies it to the option
         * image button only, not the option text.
         */
        public void setOptionVisible(int visible) {
            optionImgBtn.setVisibility(visible);
        }

        public void setTitle(String title) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public void setTitle(int resId) {
            setTitle(getString(resId));
        }

        /**
         * Null or empty text hides the subtitle; otherwise it is shown with the white_54 colour
         * applied on every call.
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
         * Same show-or-hide rule as the subtitle, but for the centred title and without changing
         * its colour.
         */
        public void setMiddleTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                tvMidTitle.setVisibility(View.VISIBLE);
                tvMidTitle.setText(title);
            } else {
                tvMidTitle.setVisibility(View.GONE);
            }
        }

        /**
         * Exposes the bar views so callers can style them or set content beyond what these setters
         * offer.
         */
        public ImageView getOptionImage() {
            return optionImgBtn;
        }

        public TextView getOptionText() {
            return optionTextView;
        }

        /**
         * Hides the back button, option image and title group, then inflates the custom layout
         * into the bar container. Because a root is given, inflate attaches the layout and returns
         * the container itself, not the new layout's root view.
         */
        public View setActionBar(int layoutResId) {
            backImgBtn.setVisibility(View.GONE);
            optionImgBtn.setVisibility(View.GONE);
            titleLinearLayout.setVisibility(View.GONE);

            return LayoutInflater.from(BaseRcjActivity.this).inflate(layoutResId, actionBarContainer);
        }
    }
}
