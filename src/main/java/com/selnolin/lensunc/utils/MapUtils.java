/*
 * Starts navigation to a latitude/longitude pair. It first tries the Google Maps app through a
 * navigation intent. If no activity can take that, it opens the web directions page in a browser,
 * and if that also fails the request is dropped silently.
 */
package com.selnolin.lensunc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图导航
 */
public class MapUtils {

    public static void startGuide(Context context, double lat, double lng) {
        startGuide(context, String.valueOf(lat), String.valueOf(lng));
    }

    /**
     * 打开谷歌地图导航到目的地，没有安装时用浏览器打开网页版
     */
    public static void startGuide(Context context, String lat, String lng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        intent.setPackage("com.google.android.apps.maps");
        // NEW_TASK lets this start from a non-Activity context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
