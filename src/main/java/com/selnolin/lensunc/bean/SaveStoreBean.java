/*
 * Empty class with no fields or methods.
 */
package com.selnolin.lensunc.bean;

public class SaveStoreBean {
}
