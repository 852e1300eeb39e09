/*
 * Drives the company setup screen against a stub app server started on a free port for each test.
 * The screen reads the server's detail endpoint through the rce.company.url system property. open
 * builds the screen, accepts the agreement dialog, ticks the policy box, types a name and keeps
 * the views the tests use. confirm clicks and polls until the next screen starts or the prompt
 * shows. The tests cover the agreement, the rule that enables confirm, a known and an unknown
 * company, and the policy link.
 */
package cn.rongcloud.rce.kit.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import cn.rongcloud.rce.base.CompanySettingTask;
import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.config.FeatureConfigManager;
import stubserver.AppServer;

import static cn.rongcloud.rce.TestSupport.step;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanySettingActivityTest {
    private AppServer mServer;
    private Activity mActivity;
    private TextView mPrompt;
    private EditText mName;
    private CheckBox mPolicy;
    private View mConfirm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getBaseUrl reports the one actually bound.
        mServer = AppServer.start(0);
        System.setProperty("rce.company.url", mServer.getBaseUrl() + "/easic/company/detail");
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Cleared so no later test reaches this stopped server through the property.
        System.clearProperty("rce.company.url");
    }

    /** Opens, agrees, checks the policy, enters the name. */
    private void open(String name) {
        mActivity = Robolectric.buildActivity(CompanySettingActivity.class).setup().get();
        // The agreement dialog shown during setup must be agreed before the inputs are used.
        ShadowDialog.getLatestDialog().findViewById(R.id.rce_agreement_agree).performClick();
        mPolicy = mActivity.findViewById(R.id.policy_checkbox);
        mPolicy.setChecked(true);
        mName = mActivity.findViewById(R.id.app_server_url);
        mName.setText(name);
        mPrompt = mActivity.findViewById(R.id.app_prompt_message);
        mConfirm = mActivity.findViewById(R.id.confirm_action_button);
    }

    /** Confirms; up to 5 s for the next screen or the prompt. */
    private Intent confirm() throws InterruptedException {
        mConfirm.performClick();
        Intent next = null;
        // Stops as soon as a screen starts or the prompt is visible; 500 steps cap the wait.
        for (int i = 0; i < 500 && next == null && !mPrompt.isShown(); i++) {
            step();
            next = shadowOf(mActivity).getNextStartedActivity();
        }
        // Whichever outcome arrived, the latest dialog must be closed by then.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return next;
    }

    @Test
    public void agreementShowsUntilAgreedOnce() {
        Robolectric.buildActivity(CompanySettingActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back does not dismiss the agreement; only agreeing does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rce_agreement_agree).performClick();
        assertFalse(dialog.isShowing());
        open("");
        // Once agreed, a new screen shows no agreement, so the latest dialog is still the first
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmNeedsANameOfOneToTwentyCharactersAndThePolicy() {
        open("");
        assertFalse(mConfirm.isEnabled());
        // Twenty characters is the limit and still enables confirm; the twenty-first appended
        // below disables it and shows the prompt.
        mName.setText("一二三四五六七八九十一二三四五六七八九十");
        assertTrue(mConfirm.isEnabled());
        mPolicy.setChecked(false);
        assertFalse(mConfirm.isEnabled());
        mPolicy.setChecked(true);
        mName.append("一");
        assertFalse(mConfirm.isEnabled());
        assertTrue(mPrompt.isShown());
        assertEquals("企业名称不能超过20个字", mPrompt.getText().toString());
    }

    @Test
    public void knownCompanyIsStoredSyncedAndOpensLogin() throws Exception {
        open("苏州示例科技有限公司");
        assertEquals(".ui.login.LoginActivity", confirm().getComponent().getShortClassName());
        assertTrue(mActivity.isFinishing());
        // The stored setting's API URL points at the stub server, and level 1 comes from the
        // config synced after confirming.
        assertEquals(mServer.getBaseUrl() + "/api", CompanySettingTask.getInstance().getCompanySetting().getApi_url());
        assertEquals(1, FeatureConfigManager.getInstance().getPasswordSecurityLevel());
    }

    @Test
    public void unknownCompanyShowsTheNameErrorPrompt() throws Exception {
        open("不存在的公司");
        assertNull(confirm());
        assertEquals("企业名称有误，请重新输入", mPrompt.getText().toString());
        assertNull(CompanySettingTask.getInstance().getCompanySetting());
    }

    @Test
    public void policyLinkOpensThePolicyPageInTheWebScreen() throws Exception {
        open("");
        mActivity.findViewById(R.id.policy_text).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("cn.rongcloud.rce.base.ui.BaseWebActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra(Constants.WEB_URL).matches("file:/+android_asset/policy_easi.html"));
        // Opening the asset throws if the page named in the URL is not packaged.
        mActivity.getAssets().open("policy_easi.html").close();
        assertEquals("隐私政策", next.getStringExtra(Constants.WEB_TITLE));
    }
}
