/*
 * Stores and reads app settings in one Android SharedPreferences file whose name is FILE_NAME,
 * plus string lists kept as JSON in separate files named by the caller. Every single-value method
 * goes through getDefaultSharedPreferences, which opens the file once and caches it in a static
 * field, so the Context of the first call decides which file object all later calls share. Writes
 * through putData, clearData and removeValue end in SharedPreferencesCompat.apply, which writes
 * asynchronously when Editor.apply can be found and falls back to a blocking commit otherwise. The
 * list methods build their own SharedPreferences and commit directly.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SP相关工具类
 */
public final class SpUtils {

    /**
     * Name of the shared settings file; only the methods that go through
     * getDefaultSharedPreferences use it, while the list methods use the TAG they are given
     * instead.
     */
    public static final String FILE_NAME = "sputils_lensun";

    /**
     * Filled on the first call to getDefaultSharedPreferences and never reset, so it is shared by
     * every caller for the life of the process.
     */
    private static SharedPreferences sharedPreferences;

    public static final String PRINT_CANNON_IP = "print_cannon_ip";//保存的打印机IP地址
    // 喷印X轴偏移
    public static final String ORIGIN_X = "origin_x_v4";
    // 喷印Y轴偏移
    public static final String ORIGIN_Y = "origin_y_v4";
    public static final String DEVICE_VERSION = "device_version";//本地的版本
    public static final String DEVICE_VERSION_TEST = "device_version_TEST";
    // CAMERA 和打印机之间的像素偏移值
    public static final String CAMERA_OFFSET = "camera_offset";
    public static final String UPDATE_PASSWORD = "update_password";
    //打印记录
    public static final String PRINT_CONTENT_TIME = "print_content_time";
    public static final String PRINT_CONTENT_CHECKED = "print_content_checked_v2";
    public static final String SERVICE_TIME = "service_time";
    //公差模式选择
    public static final String CUT_SCAN_TYPE = "cut_scan_type";
    //记录打印机芯设置页面的类型
    public static final String UV_SETTING_TYPE = "uv_setting_type";
    //记录UV的参数
    public static final String UV_MODE_EFFECT = "uv_mode_effect_name_id";
    //记录feilin设备的类型
    public static final String FEILIN_TYPE = "feilin_type";
    //记录epson的缓存数据
    public static final String PRINT_EPSON_CACHE = "print_epson_cache";
    //设置喷头参数L7打印的类型
    public static final String UV_PRINT_L7_TYPE = "uv_print_L7_TYPE";

    //记录密码
    public static final String UV_PASSWORD = "uv_password";
    //记录打印模式
    public static final String DEVICE_MODE = "device_mode";

    //记录定单列表 是否第一次打开
    public static final String ORDER_IS_FIRST_OPEN = "order_is_first_opens";
    //记录定单时，选中的模式
    public static final String ORDER_SELECT_TYPE = "order_type_select";

    public static final String PLTEDITVIDEO = "plt_edit_video";

    //记录的定制尺寸
    public static final String CUSTOMER_ZISE = "customer";


    //传感器是否打开
    public static final String SENSOR_ISOPEN = "sensor_is_open";

    //用户喷涂喷印的小图的位置
    public static final String PRINT_SMALL_OFFSET_X = "print_small_offset_x";
    public static final String PRINT_SMALL_OFFSET_Y = "print_small_offset_y";


    //类型
    public static final String PRINT_TYPE_DOUBLE = "print_type_double";//复合喷印
    public static final String PRINT_TYPE_UV = "print_type_uv";//uv dtf
    public static final String PRINT_TYPE_DIY = "print_type_diy";//diy

    public static final String PRINT_TYPE_FEILIN = "print_type_feilin";//隐形眼镜飞霖设备的类型
    public static final String PRINT_UV_IP = "print_uv_ip_v2";
    public static final String UV_PRINT_OIL = "uv_print_oil2";


    /**
     * 获取保存Config的SharedPreferences
     */
    public static SharedPreferences getDefaultSharedPreferences(Context mContext) {
        // Only the first caller's Context is used to open the file; the contexts passed by later
        // calls are ignored once the field is set.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(FILE_NAME,
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 存储
     */
    public static void putData(Context mContext, String key, Object object) {

        // The editor batches the single put below until SharedPreferencesCompat.apply writes it.
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();

        // The branch is picked by the runtime class of the value, so an int argument autoboxes to
        // Integer and is stored as an int, while a double autoboxes to Double and falls through to
        // the string branch.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, so putData(ctx, k, 1.5) saves the
            // string "1.5", and getData can then read it back only with a String default; a null
            // value reaches this line and throws NullPointerException.
            editor.putString(key, object.toString());
        }

        // When apply is used, the new value is visible to reads from the same SharedPreferences at
        // once even though the disk write may still be pending.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public static Object getData(Context mContext, String key, Object defaultObject) {
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        // The stored type is chosen from the default's class, so the caller must pass a default of
        // the same type that was saved; SharedPreferences throws ClassCastException when the key
        // holds a different type.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // Reached for a null default or any type not listed above, such as Double, so callers must
        // handle null here.
        return null;
    }

    /**
     * 读取String
     */
    public static String getString(Context mContext, String key, String defaultValue) {
        SharedPreferences preferences = getDefaultSharedPreferences(mContext);
        return preferences.getString(key, defaultValue);

    }

    /**
     * 专门存储字符串集合的函数
     */
    public static void saveListString(Context mContext, String TAG, List<String> datalist) {
        // Each TAG is its own preferences file with the single key KEY_LIST_DATA, so saving again
        // replaces the whole list rather than adding to it.
        SharedPreferences sp1 = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        //用Gson-list-String
        //将list转换成String,放到sp里
        Gson gson2 = new Gson();
        String dataListString = gson2.toJson(datalist); //list转换为String
        SharedPreferences.Editor editor1 = sp1.edit();
        editor1.putString("KEY_LIST_DATA", dataListString);
        // commit writes synchronously, so the list is on disk when this method returns.
        editor1.commit();//提交修改
    }

    /**
     * 从缓存中获取存储的list
     */
    public static List<String> getListString(Context mContext, String TAG) {
        // Returned unchanged when no list has been stored under this TAG.
        List<String> printContentCheckedList = new ArrayList<>();

        SharedPreferences sp1 = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String receive_data_list = sp1.getString("KEY_LIST_DATA", "");// 默认值
        if (receive_data_list != "") {
            //解析获得listString，转换为list
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<String> type, which Gson
            // needs to build the list elements as strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            printContentCheckedList = gson.fromJson(receive_data_list, type);
        }

        return printContentCheckedList;
    }

    /**
     * 清除所有数据
     */
    public static void clearData(Context mContext) {
        // Clears only the FILE_NAME file; lists saved with saveListString live in other files and
        // are not touched.
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key, including all the key constants declared above.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 移除那个值
     */
    public static void removeValue(Context mContext, String key) {
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 是否存在那个值
     */
    public static boolean containsKey(Context mContext, String key) {
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        return sp.contains(key);
    }

    /**
     * 获取全部
     */
    public static Map<String, ?> getAll(Context mContext) {
        SharedPreferences sp = getDefaultSharedPreferences(mContext);
        return sp.getAll();
    }

    /**
     * 创建一个对SharedPreferencesCompat.apply进行封装的解决版本兼容问题的方法
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, and reused for every later apply
         * call.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                // getMethod finds only public methods, so a null here means Editor has no public
                // apply and every write will go through commit.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * Writes the editor's pending changes, preferring the asynchronous apply and using commit
         * when apply is missing or its reflective call throws one of the caught exceptions.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Reached only when apply could not be used; commit blocks until the write finishes
            // and its boolean result is discarded.
            editor.commit();
        }

    }


}
