/*
 * Base screen for the kit's activities. It applies the Rong configuration context and sets a
 * shared layout holding a custom action bar and a content area. It overrides setContentView so
 * that subclass layouts land in that content area. onCreate restarts the IM login from cached data
 * in three cases: the screen was opened from a push link, it was freshly started while
 * disconnected, or it was recreated while not connected. Subclasses customise the bar by
 * overriding onCreateActionBar, whose ActionBar methods act on the views looked up in onCreate,
 * and they react to the bar's buttons by overriding onBackClick and onOptionClick.
 */
package cn.rongcloud.rce.kit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.lib.log.RceLog;

import com.gyf.immersionbar.ImmersionBar;

import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;

public class BaseActivity extends FragmentActivity {
    private ViewGroup actionBarContainer;
    private ImageButton backImgBtn;
    private ImageButton optionImgBtn;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private ViewGroup titleLinearLayout;
    /**
     * Container that receives every subclass layout; it stays null until onCreate has set the base
     * layout.
     */
    private ViewGroup contentLinearLayout;
    //为首页标题增添副标题栏

    private TextView tvMidTitle;
    /**
     * True when the launching Uri carries isFromPush=true; subclasses can read it after
     * super.onCreate returns.
     */
    protected boolean isPush;
    protected ActionBar actionBar;
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context before attaching it, so resources resolve through
        // RongConfigurationManager's configuration context.
        newBase = RongConfigurationManager.getInstance().getConfigurationContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RceLog.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();

        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's own setContentView adds into
        // contentLinearLayout, which only exists once the base layout is inflated here.
        super.setContentView(R.layout.rce_activity_base);

        actionBarContainer = (ViewGroup) findViewById(R.id.rl_actionbar);
        backImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_back);
        optionImgBtn = (ImageButton) findViewById(R.id.imgbtn_nav_option);
        titleTextView = (TextView) findViewById(R.id.tv_nav_title);
        subTitleTextView = (TextView) findViewById(R.id.tv_nav_sub_title);
        titleLinearLayout = (LinearLayout) findViewById(R.id.ll_nav_title);
        contentLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        tvMidTitle = findViewById(R.id.tv_nav_mid_title);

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

        Intent intent = getIntent();
        Uri intentData = intent != null ? intent.getData() : null;
        // A missing intent, Uri or query parameter yields null, which leaves both flags false.
        String isPushFlag = intentData != null ? intentData.getQueryParameter("isFromPush") : null;

        isPush = (isPushFlag != null && isPushFlag.equals("true"));
        boolean isNewlyInit = (isPushFlag != null && isPushFlag.equals("false"));

        // A cached login runs in three cases. The first is a launch from push. The second is a
        // launch with isFromPush=false while the IM connection is DISCONNECTED. The third is
        // recreation from saved state with any status other than CONNECTED.
        if (isPush || (isNewlyInit && IMTask.IMKitApi.getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) ||
                (savedInstanceState != null && !RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                        .equals(RongIM.getInstance().getCurrentConnectionStatus()))) {
            //push cache userInfo to init RongIM
            if (TextUtils.isEmpty(CacheTask.getInstance().getUserId())) {
                // Without a cached user id no login is possible, so the splash screen takes over
                // and this activity ends before the action bar is created.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }
            AuthTask.getInstance().loginWithCache();
        }

        // Runs last, after every view field is found, because the ActionBar methods use those
        // fields.
        onCreateActionBar(new ActionBar());
    }

    public void onCreateActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with the content area as root, so the layout is attached inside it and the base
        // layout stays in place.
        LayoutInflater.from(this).inflate(layoutResID, contentLinearLayout);
    }

    @Override
    public void setContentView(View view) {
        contentLinearLayout.addView(view);
    }

    public void onBackClick() {
        this.finish();
    }

    /**
     * Does nothing by default; subclasses override it to react to the option button.
     */
    public void onOptionClick() {
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 255, 10001 and 10002 always go to super unchecked. For any other code,
        // super is called only when PermissionCheckUtil confirms the permissions. Otherwise a
        // failure alert naming the refused permissions is shown and super is skipped.
        if (requestCode == 255 || requestCode == 10001 || requestCode == 10002 || PermissionCheckUtil.checkPermissions(this, permissions)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionCheckUtil.showRequestPermissionFailedAlter(this, PermissionCheckUtil.getNotGrantedPermissionMsg(this, permissions, grantResults));
        }
    }

    @Override
    protected void onDestroy() {
        RceLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * A non-static inner class, so each instance acts on its own activity's views; it should be
     * created only after onCreate has found them.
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

        public void setOptionVisible(int visible) {
            optionImgBtn.setVisibility(visible);
        }

        public void setTitle(String title) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public void setTitle(int id) {
            setTitle(getString(id));
        }

        /**
         * A null or empty subtitle hides the view; any other text is shown in the gray text color.
         */
        public void setSubTitle(String subTitle) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(subTitle);
                subTitleTextView.setTextColor(getResources().getColor(R.color.color_gray_text));
            } else {
                subTitleTextView.setVisibility(View.GONE);
            }
        }

        public void setActionBarVisibility(int visibility) {
            actionBarContainer.setVisibility(visibility);
        }

        /**
         * A null or empty title hides the middle title view.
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
         * Replaces the default bar content by hiding back, option and title, then inflating resId
         * into the container. When a root is given, LayoutInflater returns the container itself,
         * so callers must look up their views under it.
         */
        public View setActionBar(int resId) {
            backImgBtn.setVisibility(View.GONE);
            optionImgBtn.setVisibility(View.GONE);
            titleLinearLayout.setVisibility(View.GONE);
            return LayoutInflater.from(BaseActivity.this).inflate(resId, actionBarContainer);
        }
    }
}
