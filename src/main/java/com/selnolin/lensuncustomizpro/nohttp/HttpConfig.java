/*
 * Holds the server endpoint URLs and a factory for string requests that carry the app's standard
 * headers. Each URL is HOST followed by a path, joined once when the class is initialised.
 * Reassigning HOST later therefore leaves the URLs already built unchanged. noHttpRequest creates
 * a NoHttp string request and adds token, isSimple and uid headers.
 */
package com.selnolin.lensuncustomizpro.nohttp;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.common.SpParam;
import com.selnolin.lensuncustomizpro.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * @describe: 网络请求的一些全局配置
 */
public class HttpConfig {

    /**
     * The paths below are appended with no separator, so HOST must end where a path can begin, for
     * example with a slash.
     */
    public static String HOST = HttpIP.IP;

    // 分类信息
    public static String category_info = HOST + "index/category_info";

    // 获取剩余裁片
    public static String cut_num = HOST + "index/cut_num";

    // 裁片记录
    public static String cut_record = HOST + "index/cut_record";

    // 序列号用户裁片记录
    public static String cut_record_customer = HOST + "index/serial_cut_record";

    // 更新裁片次数
    public static String update_cut_num = HOST + "index/update_cut_num";

    // 更新序列号裁片次数
    public static String update_cut_num_serial = HOST + "index/sata_cut_num";

    // 打印配置
    public static String setting_info = HOST + "index/setting_info";

    // 版本升级
    public static String version_update = HOST + "index/version";

    // 数据统计
    public static String data_analysis = HOST + "index/data_analysis";

    // 扫码记录
    public static String scan_code_record = HOST + "index/scan_code_record";

    // 打印记录
    public static String scan_code_record_print = HOST + "index/new_print_code_record";

    // 打印提交一
    public static String update_print_num = HOST + "index/update_print_num";

    // 打印提交二
    public static String new_update_print_num = HOST + "index/new_update_print_num";

    /**
     * Returns null if creating the request or adding a header throws; the exception is only
     * logged, so callers must handle null. token and uid default to an empty string when nothing
     * is stored. isSimple is "1" when Consts.ISSIMPLE is true and "0" otherwise.
     */
    public static Request<String> noHttpRequest(String url, RequestMethod requestMethod) {
        Request<String> request = null;
        try {
            request = NoHttp.createStringRequest(url, requestMethod);
            request.addHeader("token", PreferencesUtils.getString(App.getInstance(), "token", ""));
            request.addHeader("isSimple", Consts.ISSIMPLE ? "1" : "0");
            // The uid is read through MyApp's instance, while the token is read through App's.
            request.addHeader("uid", PreferencesUtils.getString(MyApp.getInstance(), SpParam.USER_ID, ""));
        } catch (Exception ex) {
            Logger.d(ex, ex.getMessage());
        }
        return request;
    }
}
