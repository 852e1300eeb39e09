/*
 * Lets the user enter a company name, resolves it against a remote service and, on success, points
 * the app at that company's server before moving on to login. The confirm button is enabled only
 * while isInputValid holds, and that is rechecked on every text change and checkbox change.
 * onExchange posts the name as JSON through OkHttp. Because OkHttp callbacks run off the UI
 * thread, the handle methods switch back through runOnUiThread. A successful reply is parsed into
 * CompanySetting, TaskManager is reset and its api url is handed to RceApp.appConfig; only after
 * the feature configuration syncs are the kit managers initialised, the result saved and
 * LoginActivity started.
 */
package cn.rongcloud.rce.kit.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.rce.base.BaseErrorCode;
import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.base.network.CompanySetting;
import cn.rongcloud.rce.base.network.GsonResult;
import cn.rongcloud.rce.base.ui.BaseWebActivity;
import cn.rongcloud.rce.base.ui.widget.UserAgreementDialog;
import cn.rongcloud.rce.base.utils.ParseJsonUtils;
import cn.rongcloud.rce.kit.ActivityLifecycleManager;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.kit.lock.manager.LockManager;
import cn.rongcloud.rce.kit.provider.ProviderConfig;
import cn.rongcloud.rce.kit.ui.login.LoginActivity;
import cn.rongcloud.rce.kit.ui.widget.LoadingDialog;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.TaskManager;
import cn.rongcloud.rce.lib.log.RceLog;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import io.rong.common.RLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 企业设置界面
 */
public class CompanySettingActivity extends BaseNoActionbarActivity {
    private static final String TAG = CompanySettingActivity.class.getSimpleName();
    private CheckBox mPolicyCheckBox;
    private TextView mPolicyTextView;
    private EditText mCompanyNameEdit;
    private TextView mPromptTextView;
    private Button mConfirmButton;
    /**
     * Default endpoint, used unless the rce.company.url system property is set.
     */
    private static final String REQUEST_URL = "https://203.0.113.10:8080/easic/company/detail";
    private LoadingDialog mLoadingDialog;

    private UserAgreementDialog mUserAgreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rce_activity_company_setting);
        ImmersionBar
                .with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
        mPolicyCheckBox = findViewById(R.id.policy_checkbox);
        mPolicyTextView = findViewById(R.id.policy_text);
        // Underlines the policy text so it reads as a link, with anti-aliasing on its paint.
        mPolicyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPolicyTextView.getPaint().setAntiAlias(true);

        mCompanyNameEdit = findViewById(R.id.app_server_url);
        mConfirmButton = findViewById(R.id.confirm_action_button);
        mPromptTextView = findViewById(R.id.app_prompt_message);

        // Created once and reused. It is shown in onExchange and dismissed on every failure path,
        // or when the configuration sync reports either outcome.
        mLoadingDialog = LoadingDialog.create(this).setDetailLabel(getString(R.string.rce_logging));

        mCompanyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every keystroke, so the button follows the current text.
                mConfirmButton.setEnabled(isInputValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanySettingActivity.this, BaseWebActivity.class);
                // Opens the policy page bundled in the app assets inside the shared web activity.
                intent.putExtra(Constants.WEB_URL, "file:////android_asset/policy_easi.html");
                intent.putExtra(Constants.WEB_TITLE , getString(cn.rongcloud.rce.base.R.string.base_setting_policy));
                startActivity(intent);
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExchange();
            }
        });
        // Sets the starting state before any text or checkbox change; with an empty name the
        // button starts disabled.
        mConfirmButton.setEnabled(isInputValid());
        mPolicyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mConfirmButton.setEnabled(isInputValid());
            }
        });

        mUserAgreementDialog = new UserAgreementDialog(this);
        // The flag lives in its own SPUtils file under the same key; when it is missing, the user
        // has not yet agreed and the dialog is shown.
        boolean isAgree = SPUtils.getInstance(Constants.USER_POLICY_AGREE).getBoolean(Constants.USER_POLICY_AGREE,false);
        if (!isAgree) {
            mUserAgreementDialog.show();
        }

        // Agreeing stores the flag, so later launches skip the dialog.
        mUserAgreementDialog.setAgreementListener(new UserAgreementDialog.AgreementListener() {
            @Override
            public void agree() {
                SPUtils.getInstance(Constants.USER_POLICY_AGREE).put(Constants.USER_POLICY_AGREE,true);
                mUserAgreementDialog.dismiss();
            }
        });
    }

    /**
     * Reached only through the enabled button, so the name is non-empty and at most 20 characters
     * with the policy box checked.
     */
    public void onExchange() {
        mLoadingDialog.show();
        OkHttpClient httpClient = new OkHttpClient();
        httpClient = httpClient.newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("company_name" , mCompanyNameEdit.getText().toString());
        // The body is a JSON object with a single company_name property holding the entered text.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        builder.post(body);
        // The rce.company.url system property, when set, takes the place of REQUEST_URL.
        builder.url(System.getProperty("rce.company.url", REQUEST_URL));
        final Request request = builder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                RLog.d(TAG , "company setting request fail!");
                mLoadingDialog.dismiss();
                handleRequestFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An HTTP success is not enough, because the JSON code must also equal
                // BaseErrorCode.SUCCESS. A null or unsuccessful response leads to the
                // network-unavailable toast.
                if (response != null && response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // body().string() reads the whole body and closes it, so this branch needs
                        // no explicit close.
                        GsonResult result = gson.fromJson(response.body().string(), GsonResult.class);
                        if (result.getCode() == BaseErrorCode.SUCCESS.getValue()) {
                            RLog.d(TAG , "company setting request success!");
                            // The loading dialog stays up on this path; it is dismissed only when
                            // the configuration sync reports back.
                            handlePostSuccess(result);
                        } else {
                            RLog.d(TAG , "company setting request fail, error code : " + result.getCode());
                            mLoadingDialog.dismiss();
                            // Any non-success code shows the same invalid-name prompt; the code
                            // itself is only logged.
                            handlePostFail(result.getCode());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                        handleRequestFail();
                    }
                } else {
                    RLog.d(TAG , "company setting request fail!");
                    mLoadingDialog.dismiss();
                    if (response != null) {
                        // Closes the unread response so its connection is released.
                        response.close();
                    }
                    handleRequestFail();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also dismisses the loading dialog, so backing out during a request does not leave it on
        // screen.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private boolean isInputValid() {
        String companyName = mCompanyNameEdit.getText().toString();
        // The checks run in order. Empty input returns false with no prompt. A name over 20
        // characters, for example one of 21, shows the length prompt. An unchecked policy box
        // returns false with no prompt.
        if (TextUtils.isEmpty(companyName)) {
            return false;
        }
        if (companyName.length() > 20) {
            setPromptText(getString(R.string.rce_company_length_error_prompt));
            return false;
        }
        if (!mPolicyCheckBox.isChecked()) {
            return false;
        }
        return true;
    }

    private void setPromptText(String message) {
        mPromptTextView.setVisibility(View.VISIBLE);
        mPromptTextView.setText(message);
    }

    private void handlePostFail(int errorCode) {
        // Called from the OkHttp callback thread, so the view update is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPromptText(getString(R.string.rce_company_name_error_prompt));
            }
        });
    }

    /**
     * Used both for transport failures and for replies that were not successful or could not be
     * read.
     */
    private void handleRequestFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CompanySettingActivity.this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handlePostSuccess(final GsonResult gsonResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converts the result payload to CompanySetting; its api url becomes the server
                // the app is configured for.
                CompanySetting setting = ParseJsonUtils.getObjectFromJson(gsonResult.getResult() , CompanySetting.class);
                String appServer = setting.getApi_url();
                // The reset runs before appConfig and syncConfigIfNeed, so the sync starts from a
                // cleared TaskManager with the new server already configured.
                TaskManager.getInstance().reset();
                RceApp.appConfig(appServer);
                TaskManager.getInstance().syncConfigIfNeed(new TaskManager.SyncConfigCallback() {
                    @Override
                    public void onFailSyncConfig(RceErrorCode rceErrorCode) {
                        // On failure the user stays on this screen and can retry; nothing is
                        // saved.
                        mLoadingDialog.dismiss();
                        RceLog.e(TAG, "Retrieving feature configurations fails.");
                        Toast.makeText(CompanySettingActivity.this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccessSyncConfig() {
                        mLoadingDialog.dismiss();
                        // These managers are initialised only after the configuration sync
                        // succeeds.
                        ProviderConfig.init(getApplicationContext());
                        ActivityLifecycleManager.getInstance().init(getApplicationContext());
                        LockManager.getInstance().init(getApplicationContext());
                        // Marks the company as set and keeps the raw result as a string, then
                        // opens login and finishes this screen.
                        SPUtils.getInstance().put(Constants.COMPANY_SETTING_HAS_SET , true);
                        SPUtils.getInstance().put(Constants.COMPANY_SETTING_APP_DATA , gsonResult.getResult().toString());
                        Intent intent = new Intent(CompanySettingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });

    }
}
