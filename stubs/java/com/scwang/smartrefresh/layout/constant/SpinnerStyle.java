// Stand-in for the refresh layout library's header placement styles.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
