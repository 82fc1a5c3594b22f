/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

/** The network layer chosen in {@link InitializationConfig}. */
public interface NetworkExecutor {
}
