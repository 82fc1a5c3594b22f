/*
 * Holds an error code and text, which replace the Throwable message and lead the string form ahead
 * of the stack frames; because it extends Throwable directly, catch (Exception e) blocks do not
 * catch it.
 */
package com.selnolin.lensuncustomizpro.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 自定义异常类
 */
public class MyCustomException extends Throwable {
    private String errorCode;
    private String errorMessage;

    /**
     * No message reaches the superclass; getMessage below builds it from both fields.
     */
    public MyCustomException(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getMessage() {
        return "Error Code: " + errorCode + " - " + errorMessage;
    }

    @Override
    public String toString() {
        // Each frame becomes a tab-indented "at" line, with no cause chain.
        StringWriter sw = new StringWriter();
        for (StackTraceElement element : this.getStackTrace()) {
            sw.append("\tat ").append(String.valueOf(element)).append("\n");
        }
        return "版本统计: " + errorCode + " - " + errorMessage +"\n"+ sw.toString();
    }
}
