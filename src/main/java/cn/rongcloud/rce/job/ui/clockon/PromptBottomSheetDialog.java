package cn.rongcloud.rce.job.ui.clockon;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import cn.rongcloud.rce.job.R;

/**
 * Bottom sheet shown when the outing clock-in button is tapped: it reminds the user to check the
 * place and remark first. Its button closes it.
 */
public class PromptBottomSheetDialog extends BottomSheetDialog {

    public PromptBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_dialog_prompt_bottom_sheet);
        findViewById(R.id.rcj_prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
