/*
 * Deletes every preference entry whose key starts with "oil_effect_" and logs how many were
 * removed, or logs the error message if anything throws.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.content.Context;

import com.selnolin.lensuncustomizpro.common.Consts;

import java.util.Map;

public class OilCacheManagerUtils {
    /**
     * 清除所有光油效果缓存
     */
    public static void clearCacheOilEffect(Context mContext) {
        try {
            // 获取所有SharedPreferences中的键
            Map<String, ?> allEntries = SpUtils.getAll(mContext);
            
            // 查找并删除所有以"oil_effect_"开头的缓存键
            int count = 0;
            for (String key : allEntries.keySet()) {
                // Null keys are skipped, and the prefix match is case-sensitive, so a key such as
                // "Oil_effect_x" is kept.
                if (key != null && key.startsWith("oil_effect_")) {
                    SpUtils.removeValue(mContext, key);
                    count++;
                }
            }
            
            Consts.addLogStringBuilder("清除光油效果缓存完成，共清除 " + count + " 条缓存");
        } catch (Exception e) {
            e.printStackTrace();
            Consts.addLogStringBuilder("清除光油效果缓存失败: " + e.getMessage());
        }
    }
}
