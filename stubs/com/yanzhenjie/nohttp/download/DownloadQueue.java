/* Stand-in for NoHttp (not served by the registry): only the members this project calls, written for it. */
package com.yanzhenjie.nohttp.download;

/** The download queue handed out by NoHttp.newDownloadQueue(); the project adds no downloads to it. */
public class DownloadQueue {
}
