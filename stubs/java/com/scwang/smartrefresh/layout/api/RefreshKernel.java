// Stand-in for the refresh layout library's kernel handle, handed to headers when they are set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
