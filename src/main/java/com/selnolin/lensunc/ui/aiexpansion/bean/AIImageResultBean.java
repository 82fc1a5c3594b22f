/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.selnolin.lensunc.ui.aiexpansion.bean;

public class AIImageResultBean {
}
