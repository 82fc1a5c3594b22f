/*
 * An immutable width and height pair that works as a value: equals and hashCode use only the two
 * numbers, so equal sizes match in collections, and toString gives text such as 640x480.
 */
package com.selnolin.lensuncustomizpro.qrcode.camera;

/**
 * 预览帧尺寸（像素）
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // For example, 640x480 hashes to 640*31+480 = 20320.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
