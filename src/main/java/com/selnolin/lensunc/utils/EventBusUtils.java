/*
 * Sends any object to the default EventBus instance.
 */
package com.selnolin.lensunc.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送封装
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
