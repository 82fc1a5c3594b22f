/*
 * Formats millisecond timestamps as date strings; buglyCrashReportVersion formats the current date
 * only while HTTP logging is on and no user ID is stored.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.text.TextUtils;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReportUtils {
    public static void buglyCrashReportVersion(String moil_limit, String track_id) {
        if (Consts.ISOPENHTTPLOG) {
            String userNo = PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_ID, "");
            if (TextUtils.isEmpty(userNo)) {
                convertTimestampDate(System.currentTimeMillis(), "yyyy-MM-dd");
            }
        }
    }

    //input=>ms
    public static String convertTimestampDate(Long timestamp, String dateFormat) {
        // The timestamp is milliseconds since the epoch; a new SimpleDateFormat per call uses the
        // default locale and time zone, so 0 with "yyyy-MM-dd" yields "1970-01-01" under UTC.
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }
}
