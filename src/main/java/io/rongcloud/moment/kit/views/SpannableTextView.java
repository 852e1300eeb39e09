package io.rongcloud.moment.kit.views;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView built from plain and coloured clickable pieces: add them, then show().
 */
public class SpannableTextView extends TextView {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private boolean mIntercept = true;

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With false, touches off the links go on to the parent, so a row's own taps still work. */
    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    /** Drops the pieces and the shown text. */
    public void clear() {
        mBuilder.clearSpans();
        mBuilder.clear();
        setText("");
    }

    public SpannableTextView addString(String text) {
        mBuilder.append(text);
        return this;
    }

    public SpannableTextView addSpannableString(String text, @ColorInt int color, OnTextClickedListener listener) {
        return addSpannableString(text, color, listener, new ClickableSpan[1]);
    }

    /** Adds coloured text that calls the listener when tapped; outSpan[0] receives its span. */
    public SpannableTextView addSpannableString(String text, @ColorInt final int color, final OnTextClickedListener listener,
                                                ClickableSpan[] outSpan) {
        outSpan[0] = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onTextClicked(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };
        int start = mBuilder.length();
        mBuilder.append(text).setSpan(outSpan[0], start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void show() {
        setText(mBuilder, BufferType.SPANNABLE);
        setMovementMethod(LinkMovementMethod.getInstance());
        if (!mIntercept) {
            setClickable(false);
            setLongClickable(false);
        }
    }

    /** Where the span starts in the shown text, -1 when it is not there. */
    public int getSpanStart(ClickableSpan span) {
        return getText() instanceof Spanned ? ((Spanned) getText()).getSpanStart(span) : -1;
    }

    public int getSpanEnd(ClickableSpan span) {
        return getText() instanceof Spanned ? ((Spanned) getText()).getSpanEnd(span) : -1;
    }

    /** Replaces the shown text from start to end; a clickable span over that range now covers the new text. */
    public void replace(String text, int start, int end) {
        SpannableStringBuilder shown = new SpannableStringBuilder(getText());
        ClickableSpan[] spans = shown.getSpans(start, end, ClickableSpan.class);
        shown.replace(start, end, text);
        for (ClickableSpan span : spans) {
            shown.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(shown, BufferType.SPANNABLE);
    }

    public interface OnTextClickedListener {
        void onTextClicked(View v);
    }
}
