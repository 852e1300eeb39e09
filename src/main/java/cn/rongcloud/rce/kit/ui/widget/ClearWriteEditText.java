/*
 * Wraps the EditText given as the first child in the layout XML, and appends a "×" TextView after
 * it once inflation finishes. A watcher on the EditText shows that button only while the text is
 * non-empty. Clicking it empties the text and then notifies the single clear listener. getText,
 * setText and addTextChangedListener forward to the EditText, so they depend on onFinishInflate
 * having run first.
 */
package cn.rongcloud.rce.kit.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: the EditText declared as its child in the layout, followed by a clear button that
 * shows while there is text.
 */
public class ClearWriteEditText extends LinearLayout {
    private EditText mEditText;
    private TextView mClearView;
    private OnTextClearListener mClearListener;

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be an EditText, or this cast throws.
        mEditText = (EditText) getChildAt(0);
        mClearView = new TextView(getContext());
        mClearView.setText("×");
        mClearView.setTextSize(20);
        mClearView.setPadding(24, 0, 24, 0);
        mClearView.setVisibility(GONE);
        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires onTextChanged, which hides the button before the clear listener
                // is called.
                mEditText.setText("");
                if (mClearListener != null) {
                    mClearListener.onTextClear(ClearWriteEditText.this);
                }
            }
        });
        addView(mClearView);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sets the button's visibility, including changes from setText
                // and the clear button itself.
                mClearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void addTextClearListener(OnTextClearListener listener) {
        // Holds one listener only; each call replaces the previous one, and null turns
        // notification off.
        mClearListener = listener;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public interface OnTextClearListener {
        void onTextClear(View v);
    }
}
