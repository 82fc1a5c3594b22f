/*
 * Holds one outgoing item, either text or text with a byte payload, and tags it with a TYPE chosen
 * by which constructor is used. Fields not set by the chosen constructor keep Java defaults:
 * delayed is 0, isSubpackage is false, and dataByte is null for text items.
 */
package com.selnolin.lensuncustomizpro.command;

public class MessageItem {
     enum TYPE{
        STRING,CHAR,FILE,FILECUT
    }

    String text;
    char[] data;
    byte[] dataByte;
    TYPE mTYPE;
    boolean isSubpackage;

    public MessageItem(String text, boolean isSubpackage) {
        this.text = text;
        this.mTYPE = TYPE.STRING;
        this.isSubpackage = isSubpackage;
    }

    long delayed;

    public MessageItem(String text, long time) {
        this.text = text;
        this.mTYPE = TYPE.STRING;
        this.delayed = time;
    }

    public MessageItem(String text) {
        this.text = text;
        this.mTYPE = TYPE.STRING;
    }

    public MessageItem(String text, byte[] dataByte, boolean isSubpackage) {
        this.text = text;
        this.dataByte = dataByte;
        this.mTYPE = TYPE.FILE;
        this.isSubpackage = isSubpackage;
    }

    /**
     * FILECUT is picked by this four-argument overload alone, because the isCut value is not
     * stored.
     */
    public MessageItem(String text, byte[] dataByte, boolean isCut, boolean isSubpackage) {
        this.text = text;
        this.dataByte = dataByte;
        this.mTYPE = TYPE.FILECUT;
        this.isSubpackage = isSubpackage;
    }


}
