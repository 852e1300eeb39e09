/*
 * A title-less dialog built from rce_dialog_prompt that shows one message. Its OK and Cancel
 * buttons forward to one optional listener. The click handlers read mListener only when clicked,
 * so the listener can be set after construction. With no listener the buttons do nothing, and
 * nothing here dismisses the dialog.
 */
package cn.rongcloud.rce.kit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.rongcloud.rce.kit.R;

/**
 * A message with OK and Cancel. The buttons only call the listener; the caller dismisses.
 */
public class PromptDialog extends Dialog {
    /**
     * Null until set, and replaced rather than added to by each setPromptButtonClickedListener
     * call.
     */
    private OnPromptButtonClickedListener mListener;

    private PromptDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        setContentView(R.layout.rce_dialog_prompt);
        ((TextView) findViewById(R.id.rce_prompt_message)).setText(message);
        findViewById(R.id.rce_prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveButtonClicked();
                }
            }
        });
        findViewById(R.id.rce_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeButtonClicked();
                }
            }
        });
    }

    public static PromptDialog newInstance(Context context, String message) {
        return new PromptDialog(context, message);
    }

    public void setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        mListener = listener;
    }

    /** Hides Cancel, so that only OK answers the dialog. */
    public void disableCancel() {
        // Only the button is hidden. The Dialog's default back-key cancel still applies and calls
        // neither listener method.
        findViewById(R.id.rce_prompt_cancel).setVisibility(View.GONE);
    }

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
