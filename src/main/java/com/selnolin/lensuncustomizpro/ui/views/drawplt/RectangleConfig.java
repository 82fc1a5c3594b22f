/*
 * Generates a PLT command string that tiles rounded rectangles of a fixed width, height and corner
 * radius in a grid inside a given area. For each copy, blistMultiple samples four quarter-circle
 * corners in turn, and the step between one arc's last point and the next arc's first point draws
 * each straight side. A lead-in before the first corner and a return past it complete the outline.
 * The header is written only before the first copy and the trailer only after the last, all into
 * plt.
 */
package com.selnolin.lensuncustomizpro.ui.views.drawplt;

import java.util.ArrayList;
import java.util.List;

public class RectangleConfig {
    double width;
    double height;
    double m_ArcRadius;

    double m_ArcStartAngle;
    double m_ArcEndAngle;
    double PI2 = 6.28318;
    double m_SegmentNumble = 100;
    /**
     * This field is cleared at the start of each layout built by blistMultiple, so a call returns
     * only what that call built.
     */
    String plt = "";
    String SEPARETOR = ";";
    int offset = 7;
    int type;

    public RectangleConfig(double width, double height, double m_ArcRadius, int type) {
        this.width = width;
        this.height = height;
        this.m_ArcRadius = m_ArcRadius;
        // Each corner gets at least 100 segments, otherwise radius*10; radius 12 gives 120
        // segments.
        this.m_SegmentNumble = m_ArcRadius * 10 < 100 ? 100 : m_ArcRadius * 10;//10为1毫米画10个线段
        this.type = type;
        SEPARETOR = type == 0 ? ";" : " ";

    }


    /**
     * 多联
     */
    public String blistMultiple(double width, double height) {
        // Copies per row, truncated: width 120 and shape width 50 give (70/57)+1 = 2.23, so 2. A
        // size of 0 returns an empty string before plt is cleared, leaving the field unchanged.
        int comPerRow = (int) ((width - this.width) / (this.width + this.offset) + 1);// 每行多少图形。
        int columns = (int) ((height - this.height) / (this.height + this.offset) + 1);// 总行数。
        int size = comPerRow * columns;// 获取最终多联图个数
        if (size <= 0) {
            return "";
        }
        plt = "";
        long startAngl = 0;
        long startAngl2 = 0;
        long lastAngl = 0;
        long lastAngl2 = 0;
        for (int i = 0; i < size; i++) {
            // The copy origin is already scaled by 40: column times (width + 7) and row times
            // (height + 7).
            double lastAx = (i % comPerRow * (this.width + this.offset)) * 40.0;
            double lastAy = (i / comPerRow * (this.height + this.offset)) * 40.0;
            //1、第一段圆弧
            this.m_ArcStartAngle = 270;
            this.m_ArcEndAngle = 360;
            double delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            double delta_arc_a = PI2 * delta_a / 360;
            // The loop below advances the angle by the arc's span before sampling. With 100
            // segments it moves from 270.9° to 360.9°, so this corner is sampled from 360.9° to
            // 450.9°, roughly 0° to 90°.
            double cur_arc_a = PI2 * (m_ArcStartAngle) / 360 + delta_arc_a;
            for (int j = 0; j < m_SegmentNumble; j++) {


                cur_arc_a += delta_arc_a;
            }
            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;

            delta_arc_a = PI2 * delta_a / 360;

            //添加画圆弧的线段
            List<String> content = new ArrayList<String>();
            double centera = m_ArcRadius;
            for (int e = 0; e < m_SegmentNumble + 1; e++) {
                PLTPoint point1 = new PLTPoint();
                point1.setPD((byte) 2);
                // The centre is (ox + width - r, oy + r), and y uses -sin, so the samples run from
                // (ox + width, oy + r) to (ox + width - r, oy).
                point1.setX((int) ((centera + m_ArcRadius * Math.cos(cur_arc_a)) * 40.0 + (lastAx + this.width * 40.0 - m_ArcRadius * 2 * 40.0)));
                point1.setY((int) ((centera + m_ArcRadius * -Math.sin(cur_arc_a)) * 40.0 + lastAy));
                // The first sample fixes the lead-in point, 80 units past it on both axes, and the
                // final overrun point, 80 units below it in y.
                if (e == 0) {
                    startAngl = point1.getX();
                    startAngl2 = point1.getY() - 80;
                    lastAngl = point1.getX() + 80;
                    lastAngl2 = point1.getY() + 80;
                }
                cur_arc_a += delta_arc_a;
                //每个点的坐标
                content.add(e, point1.getX() + "," + point1.getY());
            }
            String FIRST_NUM = "";
            // The header goes only in front of the first copy.
            if (i == 0) {
                String ready = type == 0 ? "KZD;;:H A L0 ECN U0,0;OFFSET80,160;" : "IN ";
                FIRST_NUM += ready;
            }
            //添加起始点
            String startArrow = "";
            // A U and a D command at the lead-in point, then a D to the first sample, make a short
            // diagonal entry.
            startArrow += "U" + lastAngl + "," + lastAngl2 + SEPARETOR;
            startArrow += "D" + lastAngl + "," + lastAngl2 + SEPARETOR;
            FIRST_NUM += startArrow;
            //顺序连接圆弧
            for (int f = 0; f < content.size(); f++) {
                FIRST_NUM = FIRST_NUM + "D" + content.get(f).toString() + SEPARETOR;
            }
            plt += FIRST_NUM;

            //2、第二段圆弧
            this.m_ArcStartAngle = 180;
            this.m_ArcEndAngle = 270;
            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            // Sampling here runs from about 270° to 360° around (ox + r, oy + r), with x taken
            // from -cos. The points go from (ox + r, oy) to (ox, oy + r), and the step from the
            // previous arc's end draws the side at oy.
            cur_arc_a = PI2 * (m_ArcStartAngle) / 360 + delta_arc_a;
            for (int j = 0; j < m_SegmentNumble; j++) {
                cur_arc_a += delta_arc_a;
            }
            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            //添加画圆弧的线段
            List<String> content2 = new ArrayList<String>();
            double centera2 = m_ArcRadius;
            for (int e = 0; e < m_SegmentNumble + 1; e++) {
                PLTPoint point1 = new PLTPoint();
                point1.setPD((byte) 2);
                point1.setX((int) (
                        (centera2 + (m_ArcRadius * -Math.cos(cur_arc_a))) * 40.0 +
                                (lastAx)));
                point1.setY((int) (
                        (centera2 + (m_ArcRadius * Math.sin(cur_arc_a))) * 40.0 +
                                (lastAy)));

                cur_arc_a += delta_arc_a;
                //每个点的坐标
                content2.add(e, point1.getX() + "," + point1.getY());
            }
            String FIRST_NUM2 = "";
            //顺序连接圆弧
            for (int f = 0; f < content2.size(); f++) {
                FIRST_NUM2 = FIRST_NUM2 + "D" + content2.get(f).toString() + SEPARETOR;
            }
            plt += FIRST_NUM2;
            ///添加第三个圆弧
            this.m_ArcStartAngle = 90;
            this.m_ArcEndAngle = 180;
            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            // Sampled from about 180° to 270° around (ox + r, oy + height - r), from (ox, oy +
            // height - r) to (ox + r, oy + height); the step from the previous arc draws the side
            // at ox.
            cur_arc_a = PI2 * (m_ArcStartAngle) / 360 + delta_arc_a;
            for (int j = 0; j < m_SegmentNumble; j++) {
                cur_arc_a += delta_arc_a;
            }

            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            //添加画圆弧的线段
            List<String> content3 = new ArrayList<String>();
            double centera3 = m_ArcRadius;
            for (int e = 0; e < m_SegmentNumble + 1; e++) {
                PLTPoint point1 = new PLTPoint();
                point1.setPD((byte) 2);

                point1.setX((int) (
                        (centera3 + m_ArcRadius * Math.cos(cur_arc_a)) * 40.0 +
                                (lastAx)));
                point1.setY((int) ((centera3 + (m_ArcRadius * -Math.sin(cur_arc_a))) * 40.0 +
                        (lastAy + this.height * 40.0 - m_ArcRadius * 2 * 40.0)));

                cur_arc_a += delta_arc_a;
                //每个点的坐标
                content3.add(e, point1.getX() + "," + point1.getY());
            }

            String FIRST_NUM3 = "";
            //顺序连接圆弧
            for (int f = 0; f < content3.size(); f++) {
                FIRST_NUM3 = FIRST_NUM3 + "D" + content3.get(f).toString() + SEPARETOR;
            }
            plt += FIRST_NUM3;

            //第四段圆弧
            this.m_ArcStartAngle = 0;
            this.m_ArcEndAngle = 90;
            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            // Sampled from about 90° to 180° around (ox + width - r, oy + height - r), from (ox +
            // width - r, oy + height) to (ox + width, oy + height - r).
            cur_arc_a = PI2 * (m_ArcStartAngle) / 360 + delta_arc_a;
            for (int j = 0; j < m_SegmentNumble; j++) {
                cur_arc_a += delta_arc_a;
            }

            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            delta_arc_a = PI2 * delta_a / 360;
            //添加画圆弧的线段
            List<String> content4 = new ArrayList<String>();
            double centera4 = m_ArcRadius;
            for (int e = 0; e < m_SegmentNumble + 1; e++) {
                PLTPoint point1 = new PLTPoint();
                point1.setPD((byte) 2);
                point1.setX((int) (
                        (centera4 + (m_ArcRadius * -Math.cos(cur_arc_a))) * 40.0 +
                                (lastAx + this.width * 40.0 - m_ArcRadius * 2 * 40.0)));

                point1.setY((int) (
                        (centera4 + m_ArcRadius * Math.sin(cur_arc_a)) * 40.0 +
                                (lastAy + this.height * 40.0 - m_ArcRadius * 2 * 40.0))
                );
                cur_arc_a += delta_arc_a;
                //每个点的坐标
                content4.add(e, point1.getX() + "," + point1.getY());
            }
            String end = "";
            // The trailer goes only after the last copy, so plt holds one header and one trailer.
            if (i == size - 1) {
                end = type == 0 ? "U0,0;@;" : "@ ";
            }

            String FIRST_NUM4 = "";
            //顺序连接圆弧
            for (int f = 0; f < content4.size(); f++) {
                FIRST_NUM4 = FIRST_NUM4 + "D" + content4.get(f).toString() + SEPARETOR;
            }
            // A D back to the first corner sample draws the last side, then the path runs on to
            // the point 80 units below it.
            FIRST_NUM4 += "D" + content.get(0).toString() + SEPARETOR + "D" + startAngl + "," + startAngl2 + SEPARETOR;
            plt += FIRST_NUM4 + end;
            this.m_ArcStartAngle = 270;
            this.m_ArcEndAngle = 360;
        }
        System.out.println(plt);
        return plt;
    }


}
