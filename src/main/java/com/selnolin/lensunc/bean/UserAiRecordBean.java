/*
 * Holds a response whose data is an untyped Object, so callers must check or cast it before use.
 */
package com.selnolin.lensunc.bean;

public class UserAiRecordBean {

    public String msgcode;
    public String msg;
    public Object data;
}
