/*
 * Checks whether a list is null or has no elements.
 */
package com.selnolin.lensunc.utils;

import java.util.List;

/**
 * 列表工具类
 */

public class ListUtil {

    /**
     * Returns true for null or size zero, and false otherwise.
     */
    public static boolean isEmpty(List list){
        if (list==null){
            return true;
        }
        if (list.size()==0){
            return true;
        }else {
            return false;
        }

    }
}
