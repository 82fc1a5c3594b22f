/* Stand-in for the colour-picker library com.skydoves.colorpickerview as this project's modified copy uses it (the served 2.2.4 AAR lacks those members): only the members this project calls, written for it. */
package com.skydoves.colorpickerview;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

/** Brings a point of a ColorPickerView onto its palette. */
public final class PointMapper {

    private PointMapper() {
    }

    /**
     * The point itself when the palette is not transparent there. Otherwise, on the HSV wheel, the
     * nearest point on the wheel's rim; on any other palette, the palette point nearest to it on the
     * line towards the palette centre. When that line meets no colour the point is returned as is.
     */
    public static Point getColorPoint(ColorPickerView colorPickerView, Point point) {
        RectF rect = colorPickerView.paletteRect();
        if (rect == null) {
            return new Point(point);
        }
        if (Color.alpha(colorPickerView.colorAt(point.x, point.y, null)) != 0) {
            return new Point(point);
        }
        float cx = rect.centerX();
        float cy = rect.centerY();
        if (colorPickerView.isHsvWheel()) {
            float radius = Math.min(rect.width(), rect.height()) / 2f - 1f;
            float dx = point.x - cx;
            float dy = point.y - cy;
            double distance = Math.sqrt(dx * dx + dy * dy);
            if (radius <= 0 || distance == 0) {
                return new Point(Math.round(cx), Math.round(cy));
            }
            double k = Math.min(1.0, radius / distance);
            return new Point((int) Math.round(cx + dx * k), (int) Math.round(cy + dy * k));
        }
        Point center = new Point(Math.round(cx), Math.round(cy));
        if (Color.alpha(colorPickerView.colorAt(center.x, center.y, null)) == 0) {
            return new Point(point);
        }
        // 二分查找：outside 处透明，inside 处有颜色
        float ox = point.x, oy = point.y;
        float ix = center.x, iy = center.y;
        while (Math.abs(ox - ix) > 1 || Math.abs(oy - iy) > 1) {
            float mx = (ox + ix) / 2f;
            float my = (oy + iy) / 2f;
            if (Color.alpha(colorPickerView.colorAt(Math.round(mx), Math.round(my), null)) != 0) {
                ix = mx;
                iy = my;
            } else {
                ox = mx;
                oy = my;
            }
        }
        return new Point(Math.round(ix), Math.round(iy));
    }
}
