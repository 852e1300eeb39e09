/*
 * Screen for setting a new password on first login, using the old password and account passed as
 * intent extras. Two text watchers keep the OK button enabled only while both fields are
 * non-empty, and clearing the new-password field also empties the confirmation. handleResetPwd
 * checks that the entries match and are 8 to 16 characters long, then calls
 * AuthTask.changePassword. Success and most failures log out and restart the login screen as a
 * fresh task, while format and network errors keep the user on this screen to retry.
 */
package cn.rongcloud.rce.kit.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.config.NotificationModule;
import cn.rongcloud.rce.kit.ui.BaseNoActionbarActivity;
import cn.rongcloud.rce.kit.ui.utils.Const;
import cn.rongcloud.rce.kit.ui.utils.Utils;
import cn.rongcloud.rce.kit.ui.widget.ClearWriteEditText;
import cn.rongcloud.rce.kit.ui.widget.PromptDialog;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.BooleanResultCallback;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.log.RceLog;

public class FirstLoginResetPwdActivity extends BaseNoActionbarActivity {
    /**
     * Resolved at runtime to the simple class name and used as the log tag.
     */
    private final String TAG = this.getClass().getSimpleName();

    private ClearWriteEditText newPwd;
    private ClearWriteEditText confirmPwd;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_login_reset_pwd);
        initView();
    }

    private void initView() {
        newPwd = findViewById(R.id.rce_login_reset_pwd);
        confirmPwd = findViewById(R.id.rce_login_reset_confirm_pwd);
        okBtn = findViewById(R.id.rce_login_reset_pwd_ok);
        initClearEditTextListener();
        okBtn.setOnClickListener(resetPwd);
    }

    private void initClearEditTextListener() {

        // Both watchers apply the same rule from opposite sides: OK is enabled only when this
        // field has at least one character and the other is non-empty. The order of typing
        // therefore does not matter.
        newPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1 && !TextUtils.isEmpty(confirmPwd.getText())) {
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the new password also empties the confirmation, and the confirmation watcher
        // then disables OK.
        newPwd.addTextClearListener(new ClearWriteEditText.OnTextClearListener() {
            @Override
            public void onTextClear(View v) {
                confirmPwd.setText("");
            }
        });

        confirmPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1 && !TextUtils.isEmpty(newPwd.getText())) {
                    okBtn.setEnabled(true);
                } else {
                    okBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Attached only to okBtn. The identity check keeps a click from any other view from starting
     * the reset.
     */
    View.OnClickListener resetPwd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == okBtn) {
                handleResetPwd();
            }
        }
    };

    private void handleResetPwd() {
        // The old password comes from the login screen's extra and is sent to changePassword as
        // the current password.
        String oldPwd = getIntent().getStringExtra("login_oldPwd");
        String userName = getIntent().getStringExtra("login_account");
        final String newPwdText = newPwd.getText();
        String confirmPwdText = confirmPwd.getText();

        // Equality is checked before length, so two different entries always get the mismatch
        // message, even if one is too short.
        if (!newPwdText.equals(confirmPwdText)) {
            Utils.showErrorMessageToast(this, getString(R.string.rce_change_password_not_equal));
            return;
        }

        // Only the else branch acts. It rejects unless both entries are 8 to 16 characters, for
        // example a 7-character or a 17-character password.
        if (isPasswordLengthValid(newPwdText) && isPasswordLengthValid(confirmPwdText)) {
        } else {
            Utils.showErrorMessageToast(this, getString(R.string.rce_password_format_error));
            return;
        }

        // Arguments go in the order new password, then old password. Both callbacks run on the UI
        // thread.
        AuthTask.getInstance().changePassword(newPwdText, oldPwd, new BooleanResultCallback() {

            @Override
            public void onTrueOnUiThread() {
                RceLog.d(TAG, "changePwdSuccess");
                Toast.makeText(FirstLoginResetPwdActivity.this, getString(R.string.rce_change_password_relogin), Toast.LENGTH_LONG).show();
                backToLogin();
            }

            @Override
            public void onFalseOnUiThread(RceErrorCode errorCode) {
                super.onFalseOnUiThread(errorCode);
                RceLog.d(TAG, "changePwdFail: " + errorCode);
                // Any failure marks the first reset as not done before the error code is examined.
                CacheTask.getInstance().setFirstResetPwdSuccess(false);
                // These two codes mean the old password no longer matches, so the user is told it
                // was already changed and sent back to log in again.
                if (errorCode.equals(RceErrorCode.USER_USERNAME_PASSWORD_NOT_MATCH)
                         || errorCode.equals(RceErrorCode.USER_OLD_PASSWORD_INVALID)) {
                    Utils.showErrorMessageToast(FirstLoginResetPwdActivity.this, getString(R.string.rce_has_changed_password));
                    backToLogin();
                } else if (errorCode.equals(RceErrorCode.USER_PASSWORD_FORMAT_ERROR)) {
                    Utils.showErrorMessageToast(FirstLoginResetPwdActivity.this, getString(R.string.rce_password_format_error));
                } else if (errorCode.equals(RceErrorCode.NETWORK_ERROR)) {
                    // A network error keeps the user here behind a modal dialog so the reset can
                    // be retried.
                    showDialog(getString(R.string.rce_group_network_error));
                } else {
                    Utils.showErrorMessageToast(FirstLoginResetPwdActivity.this, getString(R.string.rce_change_password_error_prompt));
                    backToLogin();
                }
            }
        });
    }

    /**
     * Null or empty input is invalid. Otherwise the length must be from 8 to 16 inclusive.
     */
    private boolean isPasswordLengthValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if ((password.length() >= 8 && password.length() <= 16)) {
            return true;
        }
        return false;
    }

    // The first press of the back key is consumed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every new back press starts with a key-down whose repeat count is 0, so each press is
        // consumed. Only auto-repeat events of a held key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        RceLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Logs out, clears the notification count, and opens LoginActivity with the LOGOUT extra.
     * NEW_TASK together with CLEAR_TASK discards the current back stack, so this screen cannot be
     * returned to.
     */
    private void backToLogin() {
        AuthTask.getInstance().logout(null);
        NotificationModule.removeCount(getApplicationContext());

        Intent intent = new Intent();
        intent.putExtra(Const.LOGOUT, true);
        intent.setClass(FirstLoginResetPwdActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog cannot be dismissed with back or by touching outside it. Only the positive button
     * closes it.
     */
    private void showDialog(String promptHint) {
        final PromptDialog dialog = PromptDialog.newInstance(this, promptHint);
        dialog.setPromptButtonClickedListener(new PromptDialog.OnPromptButtonClickedListener() {
            @Override
            public void onPositiveButtonClicked() {
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
        dialog.disableCancel();
        dialog.setCancelable(false);
        dialog.show();
    }
}
