/*
 * Declares an empty final class that has no members.
 */
package com.selnolin.lensunc.base;

public final class ExternalApiModelHolder {
}
