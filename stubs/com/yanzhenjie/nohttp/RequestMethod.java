/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp;

/** HTTP method of a request; GET sends the params as a query string, POST in the body. */
public enum RequestMethod {
    GET,
    POST;

    public boolean allowRequestBody() {
        return this == POST;
    }
}
