/*
 * Carries no data, so only the event's type matters to a receiver.
 */
package com.selnolin.lensunc.event;

/**
 * 订单状态有变化时发送，订单列表收到后重新请求数据。
 */
public class MyOrderEvent {

    public MyOrderEvent() {
    }
}
