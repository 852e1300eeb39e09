/*
 * Runs the login screen: login reads both fields, rejects empty input, shows a loading dialog and
 * passes the credentials to AuthTask. The callback, run on the main thread, dismisses the dialog
 * and then either routes onward by the LoginInfo or maps the error code to a toast. A first login
 * carries the entered account and old password to the password reset screen.
 */
package cn.rongcloud.rce.kit.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.BaseNoActionbarActivity;
import cn.rongcloud.rce.kit.ui.utils.Utils;
import cn.rongcloud.rce.kit.ui.widget.ClearWriteEditText;
import cn.rongcloud.rce.kit.ui.widget.LoadingDialog;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.model.LoginInfo;

/**
 * Account and password login. A first login goes on to the password change; any other to the
 * loading screen, which comes back here if the session fails.
 */
public class LoginActivity extends BaseNoActionbarActivity {
    private ClearWriteEditText mAccountEdit;
    private ClearWriteEditText mPasswordEdit;
    /**
     * Built once with its label and reused for every attempt.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_login);
        mAccountEdit = findViewById(R.id.rce_login_account);
        mPasswordEdit = findViewById(R.id.rce_login_password);
        mLoadingDialog = LoadingDialog.create(this).setDetailLabel(getString(R.string.rce_logging));
        findViewById(R.id.rce_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String account = mAccountEdit.getText();
        final String password = mPasswordEdit.getText();
        // Either field empty stops here with a toast, before any request is made.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Utils.showErrorMessageToast(this, getString(R.string.rce_login_input_empty));
            return;
        }
        // Shown before the request and dismissed in both callbacks.
        mLoadingDialog.show();
        AuthTask.getInstance().login(account, password, new SimpleResultCallback<LoginInfo>() {
            @Override
            public void onSuccessOnUiThread(LoginInfo loginInfo) {
                mLoadingDialog.dismiss();
                // The reset screen gets the entered account and password as extras, and this
                // screen finishes, so back does not return to it.
                if (loginInfo.isFirstLogin()) {
                    Intent intent = new Intent(LoginActivity.this, FirstLoginResetPwdActivity.class);
                    intent.putExtra("login_account", account);
                    intent.putExtra("login_oldPwd", password);
                    startActivity(intent);
                    finish();
                } else {
                    // This screen is not finished here, so it stays below the loading screen.
                    startActivity(new Intent(LoginActivity.this, LoadingDataActivity.class));
                }
            }

            @Override
            public void onFailOnUiThread(RceErrorCode errorCode) {
                mLoadingDialog.dismiss();
                // Generic text unless the code is a password mismatch or a network error.
                int message = R.string.rce_login_failed;
                if (RceErrorCode.USER_USERNAME_PASSWORD_NOT_MATCH.equals(errorCode)) {
                    message = R.string.rce_login_password_error;
                } else if (RceErrorCode.NETWORK_ERROR.equals(errorCode)) {
                    message = R.string.network_unavailable;
                }
                Utils.showErrorMessageToast(LoginActivity.this, getString(message));
            }
        });
    }
}
