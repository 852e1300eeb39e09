// Stand-in for the IM kit's list item of a message (only its type is used).
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {

    private UIMessage() {
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage();
    }
}
