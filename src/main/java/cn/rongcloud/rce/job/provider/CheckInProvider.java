/*
 * Renders CheckInMessage items in a chat list. newView inflates a layout holding a
 * SpannableTextView, enables link taps on it and caches it in a ViewHolder stored as the view's
 * tag. bindView then reads that holder back and sets its text from the context-taking
 * getContentSummary.
 */
package cn.rongcloud.rce.job.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.message.CheckInMessage;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.SpannableTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CheckInMessage.class)
public class CheckInProvider extends IContainerItemProvider.MessageProvider<CheckInMessage> {

    public static class ViewHolder {
        public SpannableTextView contentTextView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rcj_item_check_in, null);

        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (SpannableTextView) view.findViewById(R.id.rcj_msg);
        // The link movement method lets clickable spans in the text respond to taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Storing the holder as the tag lets bindView reuse the text view without looking it up
        // again.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CheckInMessage checkInMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Spannable spannable = getContentSummary(view.getContext(), checkInMessage);
        holder.contentTextView.setText(spannable);
    }

    @Override
    public Spannable getContentSummary(CheckInMessage checkInMessage) {
        return new SpannableString("这是一条自定义消息干你妹");
    }

    /**
     * Declared final, so subclasses cannot change the text that bindView displays.
     */
    @Override
    public final Spannable getContentSummary(Context context, CheckInMessage checkInMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, CheckInMessage checkInMessage, UIMessage uiMessage) {

    }
}
