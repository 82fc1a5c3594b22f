/*
 * Event message carrying an int code and up to three payloads that share the type T, so mixed
 * payload types need a common supertype such as Object. Each constructor sets only the payloads it
 * takes and leaves the rest null, and setters can replace any field after creation.
 */
package com.selnolin.lensuncustomizpro.bean;

/**
 * EventBus 消息：code 区分事件类型，data/data2/data3 为附带数据（可为空）。
 */
public class Event<T> {

    private int code;
    private T data;
    private T data2;
    private T data3;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public Event(int code, T data, T data2) {
        this.code = code;
        this.data = data;
        this.data2 = data2;
    }

    public Event(int code, T data, T data2, T data3) {
        this.code = code;
        this.data = data;
        this.data2 = data2;
        this.data3 = data3;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData2() {
        return data2;
    }

    public void setData2(T data2) {
        this.data2 = data2;
    }

    public T getData3() {
        return data3;
    }

    public void setData3(T data3) {
        this.data3 = data3;
    }
}
