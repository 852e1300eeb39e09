package cn.rongcloud.rce.base.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import cn.rongcloud.rce.base.R;

/**
 * First-run agreement dialog. Only its agree button closes it, through the listener: the caller
 * stores the answer and dismisses it.
 */
public class UserAgreementDialog extends Dialog {
    private AgreementListener mListener;

    public UserAgreementDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rce_dialog_user_agreement);
        setCancelable(false);
        findViewById(R.id.rce_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set after show(), so it is read at click time
                if (mListener != null) {
                    mListener.agree();
                }
            }
        });
    }

    public void setAgreementListener(AgreementListener listener) {
        mListener = listener;
    }

    public interface AgreementListener {
        void agree();
    }
}
