// Stand-in for the IM kit's message templates: a provider builds and binds the item view of one content type.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        /** The summary shown in the conversation list. */
        public abstract Spannable getContentSummary(Context context, T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);
    }
}
