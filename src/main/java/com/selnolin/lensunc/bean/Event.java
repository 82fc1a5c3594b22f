package com.selnolin.lensunc.bean;

/**
 * EventBus 通用事件：code 区分事件类型（1-5 首页 tab 选中，6 登出，7 重置 UV 工作区），data 为附带数据。
 */
public class Event<T> {

    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
