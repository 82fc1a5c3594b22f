/*
 * Switches the app's locale from a language code. On Android 13 and later it goes through the
 * system LocaleManager and falls back to the older path if that throws. The older path changes the
 * context's resource configuration in place and saves the code in private shared preferences. The
 * separate updateBaseContextLocale methods return a new Context built with a given locale and also
 * set the JVM default locale.
 */
package com.selnolin.lensunc.utils;

import android.app.LocaleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageHelper {
    private static final String PREFS_NAME = "AppSettings";
    private static final String KEY_LANGUAGE = "app_language";

    private Context context;

    public LanguageHelper(Context context) {
        this.context = context;
    }

    public void setAppLanguage(String languageCode) {
        // 针对 Android 13+ 使用 LocaleManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setAppLanguageApi33Plus(languageCode);
        } else {
            setAppLanguageLegacy(languageCode);
        }
    }

    private void setAppLanguageApi33Plus(String languageCode) {
        try {
            LocaleManager localeManager = (LocaleManager) context.getSystemService(Context.LOCALE_SERVICE);
            Locale locale = Locale.forLanguageTag(languageCode);
            // forLanguageTag parses BCP 47 tags such as "zh-CN". The system stores this per-app
            // locale and reapplies it to the app's configuration.
            localeManager.setApplicationLocales(new LocaleList(locale));
        } catch (Exception e) {
            e.printStackTrace();
            // 如果失败，回退到传统方式
            setAppLanguageLegacy(languageCode);
        }
    }

    private void setAppLanguageLegacy(String languageCode) {
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // Here the whole code is used as the language part of the Locale, with no tag parsing.
            Locale locale = new Locale(languageCode);

            // 设置语言
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));

            // 更新 resources
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

            // 保存语言设置
            saveLanguagePreference(languageCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveLanguagePreference(String languageCode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_LANGUAGE, languageCode);
        // apply() writes in the background and does not report failures.
        editor.apply();
    }

    public Context updateBaseContextLocale(Context context, Locale locale) {
        // Changes the default for the whole process, which affects formatting that relies on
        // Locale.getDefault().
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));

        // Returns a new context with the locale. Only resources looked up through the returned
        // context use it.
        return context.createConfigurationContext(configuration);
    }

    public Context updateBaseContextLocale(Context context, String languageCode) {
        // "zh_CN" becomes Locale("zh","CN") and "en" becomes Locale("en"). Parts after the second
        // underscore are ignored, so "a_b_c" becomes Locale("a","b").
        Locale locale = languageCode.contains("_") ? new Locale(languageCode.split("_")[0], languageCode.split("_")[1]) : new Locale(languageCode);
        return updateBaseContextLocale(context, locale);
    }
}
