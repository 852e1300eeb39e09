/*
 * Lists the check-in messages of one conversation, named by the conversation-type int and target
 * id in the launching intent. initMessageList loads history through RongIM, keeps only the
 * messages whose content is a CheckInMessage, and hands them to ClockMessageAdapter. The option
 * button passes the same two values on to ClockMsgSettingActivity, which reads them under the same
 * keys.
 */
package cn.rongcloud.rce.job.ui.clockmessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.base.assist.DividerItemDecoration;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.message.CheckInMessage;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ClockMessageActivity extends BaseRcjActivity {

    private RecyclerView mRecyclerView;
    private ClockMessageAdapter mClockMessageAdapter;

    public Conversation.ConversationType mConversationType;
    public String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_clock_message);
        Intent intent = getIntent();
        // A missing extra falls back to 0, and that value goes through ConversationType.setValue
        // like any other.
        mConversationType = Conversation.ConversationType.setValue(intent.getIntExtra(Constants.CONVERSATION_TYPE, 0));
        mTargetId = intent.getStringExtra(Constants.TARGET_ID);

        initMessageList();
    }

    private void initMessageList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.clock_message_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mBaseActivity, LinearLayoutManager.VERTICAL, R.drawable.base_recycle_item_divider_trans_12));

        mClockMessageAdapter = new ClockMessageAdapter();
        mRecyclerView.setAdapter(mClockMessageAdapter);
        // This is one request for 20 messages, with 0 as the message-id argument. No further pages
        // are requested, so at most that many messages are filtered.
        RongIM.getInstance().getHistoryMessages(mConversationType, mTargetId, 0, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<CheckInMessage> checkInMessageList = new ArrayList<>();
                // Messages with any other content type are dropped. For example, 20 messages of
                // which 3 are check-ins give the adapter 3 rows.
                if (null != messages) {
                    for (Message message : messages) {
                        if (message.getContent() instanceof CheckInMessage) {
                            checkInMessageList.add(((CheckInMessage) message.getContent()));
                        }
                    }
                }
                if (null != messages) {
                    RLog.d(TAG, "message list ->" + messages.size());
                }
                // The adapter always gets a list, which is empty when messages is null or contains
                // no check-ins.
                mClockMessageAdapter.setNewData(checkInMessageList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the failure is only logged, so the list keeps the empty data it was
                // created with.
                RLog.d(TAG, "errorCode ->" + errorCode.getMessage());
            }
        });
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        this.actionBar.setTitle("打卡");
    }

    @Override
    public void onOptionClick() {
        Intent intent = new Intent(this, ClockMsgSettingActivity.class);
        intent.putExtra(Constants.TARGET_ID, mTargetId);
        // the settings screen reads the conversation type as an int
        intent.putExtra(Constants.CONVERSATION_TYPE, mConversationType == null ? 0 : mConversationType.getValue());
        startActivity(intent);
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        return null;
    }
}
