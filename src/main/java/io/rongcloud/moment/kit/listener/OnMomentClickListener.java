package io.rongcloud.moment.kit.listener;

import android.view.View;

/** Taps on a user's portrait or name; userId may be empty when the row names no user. */
public interface OnMomentClickListener {
    void onClick(View view, String userId);
}
