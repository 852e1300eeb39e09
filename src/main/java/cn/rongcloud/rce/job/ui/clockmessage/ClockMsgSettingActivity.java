/*
 * Shows pin and do-not-disturb switches for one conversation, named by the type int and target id
 * in the intent. onCreate first reads the conversation to set the switches, and only then does
 * initView add their listeners, on success and on error alike. A toggle goes to ConversationTask
 * first, and only when its callback reports true does the matching IMTask.IMKitApi call apply the
 * same setting.
 */
package cn.rongcloud.rce.job.ui.clockmessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.base.ui.widget.SwitchButton;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.lib.BooleanResultCallback;
import cn.rongcloud.rce.lib.ConversationTask;
import cn.rongcloud.rce.lib.IMTask;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ClockMsgSettingActivity extends BaseRcjActivity {

    public Conversation.ConversationType mConversationType;
    public String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_clock_msg_setting);

        Intent intent = getIntent();

        // A missing type extra falls back to 0, the same default ClockMessageActivity sends when
        // its own type is null.
        mConversationType = Conversation.ConversationType.setValue(intent.getIntExtra(Constants.CONVERSATION_TYPE, 0));
        mTargetId = intent.getStringExtra(Constants.TARGET_ID);

        // The switches start from the conversation's pin and mute state, set before initView adds
        // their listeners so that setting them calls no server.
        IMTask.IMKitApi.getConversation(mConversationType, mTargetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                ((SwitchButton) findViewById(R.id.clock_set_top)).setChecked(conversation.isTop());
                ((SwitchButton) findViewById(R.id.clock_no_disturb)).setChecked(
                    conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                initView();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the switches keep their layout defaults, but listeners are still added
                // so the user can change the settings.
                initView();
            }
        });
    }

    private void initView() {
        SwitchButton setTopButton = (SwitchButton)findViewById(R.id.clock_set_top);
        setTopButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is the switch's new state, and the same value is passed on to
                // setConversationToTop once the task reports true.
                ConversationTask.getInstance().setConversationTop(mConversationType, mTargetId, isChecked, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        setConversationToTop(isChecked);
                    }
                });
            }
        });

        SwitchButton disturbButton = (SwitchButton)findViewById(R.id.clock_no_disturb);
        disturbButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch means muted: true goes to setConversationMuteStatus and, after
                // a true result, becomes DO_NOT_DISTURB through setConversationDisturb.
                ConversationTask.getInstance().setConversationMuteStatus(mConversationType, mTargetId, isChecked, new BooleanResultCallback() {
                    @Override
                    public void onTrueOnUiThread() {
                        setConversationDisturb(isChecked);
                    }
                });
            }
        });
    }

    /**
     * The call passes no callback, so its result is never read here.
     */
    private void setConversationToTop(boolean isTop) {
        IMTask.IMKitApi.setConversationToTop(mConversationType, mTargetId, isTop, null);
    }

    /**
     * true maps to DO_NOT_DISTURB and false maps to NOTIFY, matching how onCreate reads the status
     * back into the switch.
     */
    private void setConversationDisturb(boolean isDisturb) {
        IMTask.IMKitApi.setConversationNotificationStatus(mConversationType,
            mTargetId,
            isDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY,
            null);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        this.actionBar.setTitle(getString(R.string.rcj_clock_on_tab_action));
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        return null;
    }
}
