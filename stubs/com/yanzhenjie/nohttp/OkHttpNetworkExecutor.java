/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

/**
 * Selects the default network layer. In this stand-in every request is sent with
 * java.net.HttpURLConnection (see rest.RequestQueue), so this only marks the choice.
 */
public class OkHttpNetworkExecutor implements NetworkExecutor {
}
