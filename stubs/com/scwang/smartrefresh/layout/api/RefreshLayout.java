/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by the registry): only the members this project calls, written for it; the work is done by the served kernel (com.scwang.smart.refresh, 3.0.0-alpha). */
package com.scwang.smartrefresh.layout.api;

/** The 1.x name of the refresh layout interface; all operations come from the 2.x interface. */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
