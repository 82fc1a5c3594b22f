/*
 * Switches the app's display language and builds contexts set to a chosen locale. setAppLanguage
 * uses LocaleManager on Android 13 and above, and rewrites the Resources configuration on older
 * versions or when that route throws. Only the resource route stores the code in the AppSettings
 * preferences. The updateBaseContextLocale overloads work apart from that: the string form parses
 * a code into a Locale, and the Locale form makes it the default and wraps the given context.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 语言设置工具类，处理Android不同版本的语言设置
 */
public class LanguageHelper {
    private static final String PREFS_NAME = "AppSettings";
    private static final String KEY_LANGUAGE = "app_language";
    
    /**
     * Held for system services, resources and preferences; the updateBaseContextLocale overloads
     * ignore it and use the context passed to them.
     */
    private Context context;
    
    public LanguageHelper(Context context) {
        this.context = context;
    }
    
    /**
     * 设置应用语言
     * @param languageCode 语言代码，如"en"、"ko"等
     */
    public void setAppLanguage(String languageCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13及以上版本
            setAppLanguageApi33Plus(languageCode);
        } else {
            // Android 13以下版本
            setAppLanguageLegacy(languageCode);
        }
    }
    
    /**
     * Android 13及以上版本的语言设置
     */
    private void setAppLanguageApi33Plus(String languageCode) {
        try {
            // The code is parsed with forLanguageTag, so a hyphenated tag such as "zh-CN" gives
            // language plus region; the system applies and keeps the per-app locale itself, so
            // nothing is written to preferences here.
            LocaleManager localeManager = (LocaleManager) context.getSystemService(Context.LOCALE_SERVICE);
            
            // 创建Locale对象
            Locale locale = Locale.forLanguageTag(languageCode);
            
            // 设置应用语言
            localeManager.setApplicationLocales(new LocaleList(locale));
        } catch (Exception e) {
            // Any failure, including a missing service, drops to the resource route, which also
            // saves the code.
            e.printStackTrace();
            // 如果高版本API失败，回退到旧设置方式
            setAppLanguageLegacy(languageCode);
        }
    }
    
    /**
     * Android 13以下版本的语言设置
     */
    private void setAppLanguageLegacy(String languageCode) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            
            // Unlike the API 33 route, the whole code becomes the language, so "zh-CN" is not
            // split into a region here.
            Locale locale = new Locale(languageCode);
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            
            // The code is saved only after this update returns; if anything above throws, saving
            // is skipped and the error is only printed.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            
            // 保存语言设置
            saveLanguagePreference(languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 保存语言偏好设置
     */
    private void saveLanguagePreference(String languageCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LANGUAGE, languageCode);
        editor.apply();
    }
    
    /**
     * 返回使用指定语言配置的上下文
     */
    public Context updateBaseContextLocale(Context context, Locale locale) {
        // Sets the process-wide default locale, which also changes anything formatted through
        // Locale.getDefault().
        Locale.setDefault(locale);
        
        // 更新配置
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        
        // Returns a new context that carries the locale, so callers must use the returned context.
        return context.createConfigurationContext(configuration);
    }
    
    /**
     * 按语言代码返回使用该语言配置的上下文
     * @param context 上下文
     * @param lang 语言代码，如"en"、"ko"等
     */
    public Context updateBaseContextLocale(Context context, String lang) {
        Locale locale;
        
        // Example: "zh_CN" splits into language "zh" and country "CN", while "en" becomes a
        // language-only locale; any parts after a second underscore are ignored.
        if (lang.contains("_")) {
            // 处理"zh_CN"这样的格式
            locale = new Locale(lang.split("_")[0], lang.split("_")[1]);
        } else {
            locale = new Locale(lang);
        }
        
        return updateBaseContextLocale(context, locale);
    }
}
