// Stand-in for SmartRefreshLayout's RefreshFooter interface (implemented by footer views).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
