/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.cache;

/** One cached response, as handed to a CacheStore (the project's store keeps none). */
public class CacheEntity {
}
