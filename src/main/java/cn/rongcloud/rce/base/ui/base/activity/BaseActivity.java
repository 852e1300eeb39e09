/*
 * A subclass supplies its presenter through onBindPresenter, which is called once in onCreate.
 * onDestroy detaches that presenter only when it is an IBaseXPresenter, so presenters without a
 * view need no cleanup.
 */
package cn.rongcloud.rce.base.ui.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.rongcloud.rce.base.ui.base.IBasePresenter;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;

/**
 * Binds the presenter. Sets no content view: subclasses set their own frame.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {
    protected Activity mBaseActivity;
    private P mPresenter;

    /**
     * This may return null; getPresenter then returns null, and onDestroy skips detaching because
     * instanceof is false for null.
     */
    public abstract P onBindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are ready when super.onCreate returns to a subclass.
        mBaseActivity = this;
        mPresenter = onBindPresenter();
    }

    protected P getPresenter() {
        return mPresenter;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's weak view reference, so later presenter work sees no
        // view.
        if (mPresenter instanceof IBaseXPresenter) {
            ((IBaseXPresenter) mPresenter).detachView();
        }
    }
}
