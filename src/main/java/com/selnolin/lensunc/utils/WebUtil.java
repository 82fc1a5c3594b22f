/*
 * Wraps an HTML fragment in a full page whose viewport fits the device width and blocks zooming,
 * caps images at screen width and breaks long words. A null fragment yields an empty body.
 */
package com.selnolin.lensunc.utils;

/**
 * WebView 富文本处理
 */
public class WebUtil {

    /**
     * 给后台返回的 html 片段加上自适应屏幕的头部，图片宽度不超过屏幕
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width: 100%; width:auto; height:auto;} body{word-wrap:break-word;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }
}
