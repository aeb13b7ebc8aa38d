// Stand-in for SmartRefreshLayout's RefreshHeader interface (implemented by header views).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
