package io.rongcloud.moment.kit.adapter.viewholder;

/** Short month labels for the 1-based months of TimeUtils.getDateMonth. */
public final class Month {
    private static final String[] LABELS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private Month() {
    }

    public static CharSequence valueOf(int month) {
        return LABELS[month - 1];
    }
}
