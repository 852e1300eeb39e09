package cn.rongcloud.rce.kit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import cn.rongcloud.rce.kit.R;

/**
 * A modal spinner with a line of text. dismiss() may come from any thread: Dialog posts it to its
 * own looper.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rce_dialog_loading);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setDetailLabel(String label) {
        ((TextView) findViewById(R.id.rce_loading_label)).setText(label);
        return this;
    }
}
