/*
 * Produces PLT command strings for rectangles of a fixed width and height. rectlist traces one
 * rectangle, and rectlistMultiple tiles copies in a grid inside a given area. Both fill a list of
 * PLTPoint objects, then emit a U command for PD 1 and a D command otherwise. The commands are
 * joined by the separator chosen from type and wrapped in a header and trailer, with coordinates
 * multiplied by 40 and truncated to long.
 */
package com.selnolin.lensuncustomizpro.ui.views.drawplt;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RectConfig {
    double width;
    double height;
    String SEPARETOR = ";";

    int type;
    int offset = 7;

    public RectConfig(double width, double height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
        // Type 0 selects ';' between commands and the longer header and trailer; any other value
        // selects a space.
        SEPARETOR = type == 0 ? ";" : " ";
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    /**
     * 单联图形生成
     *
     * @return 单联plt
     */
    public String rectlist() {
        // Traces one rectangle with its corner fixed at x = -170, y = 0. With width 50 and height
        // 30 the D points run (-6800,0), (-6800,1200), (-4800,1200), (-4800,0) and back to
        // (-6800,0).
        List<PLTPoint> list = new ArrayList<PLTPoint>();
        //箭头
        PLTPoint p1 = new PLTPoint();
        // p1 and p2 share a spot, so the shape opens with a U and then a D at its start.
        p1.setPD((byte) 1);
        p1.X = (long) (-170 * 40.0);
        p1.Y = (long) (0 * 40.0);
        list.add(p1);
        //起始点
        PLTPoint p2 = new PLTPoint();
        p2.setPD((byte) 2);
        p2.X = (long) (-170 * 40.0);
        p2.Y = (long) (0 * 40.0);
        list.add(p2);

        PLTPoint p3 = new PLTPoint();
        p3.setPD((byte) 2);
        p3.X = (long) (-170 * 40.0);
        p3.Y = (long) ((height + 0) * 40.0);
        list.add(p3);

        PLTPoint p4 = new PLTPoint();
        p4.setPD((byte) 2);
        p4.X = (long) ((width + (-170)) * 40.0);
        p4.Y = (long) ((height + 0) * 40.0);
        list.add(p4);

        PLTPoint p5 = new PLTPoint();
        p5.setPD((byte) 2);
        p5.X = (long) ((width + (-170)) * 40.0);
        p5.Y = (long) (0 * 40.0);
        list.add(p5);

        PLTPoint p6 = new PLTPoint();
        p6.setPD((byte) 2);
        p6.X = (long) (-170 * 40.0);
        p6.Y = (long) (0 * 40.0);
        list.add(p6);

        //切章
        PLTPoint p7 = new PLTPoint();
        p7.setPD((byte) 1);
        // p7 copies the last point, so the closing U stays where the trace ended.
        p7.X = list.get(list.size() - 1).getX();
        p7.Y = list.get(list.size() - 1).getY();
        list.add(p7);

        //图形准备
        String ready = type == 0 ? "KZD;;:H A L0 ECN U0,0;OFFSET80,160;" : "IN ";
        //图形结束
        String end = type == 0 ? "U0,0;@;" : "@ ";

        String str = "";
        for (int i = 0; i < list.size(); i++) {
            PLTPoint source = list.get(i);
            // getPD() returns a Byte that is unboxed for this comparison, so every point added
            // must have PD set.
            if (list.get(i).getPD() == 1) {
                str += "U" + source.getX()+ "," + source.getY() + SEPARETOR;
            } else {
                str += "D" + source.getX() + "," + source.getY() + SEPARETOR;
            }
        }
        String result = ready + str + end;
        return result;

    }

    /**
     * 多联的图形生成（plt）
     *
     * @param width  长度
     * @param height 宽度
     * @return plt字符串
     */
    public String rectlistMultiple(double width, double height) {
        // Copies per row, truncated: width 120 and rectangle width 50 give (70/57)+1 = 2.23, so 2;
        // an area width of 40 gives 0.82, so 0, and the method returns an empty string.
        int comPerRow = (int) ((width - this.width) / (this.width + this.offset) + 1);// 每行多少图形
        int columns = (int) ((height - this.height) / (this.height + this.offset) + 1);// 总行数
        int size = comPerRow * columns;// 获取最终多联图个数
        Log.e("图形", "rectlistMultiple1: " + width + "--" + this.width + "--" + comPerRow);
        Log.e("图形", "rectlistMultiple2: " + height + "--" + this.height + "--" + columns);
        Log.e("图形", "rectlistMultiple3: " + size);
        String str = "";// 返回的plt
        if (size <= 0) {
            return "";
        }
        List<PLTPoint> list = new ArrayList<PLTPoint>();
        list.clear();

        for (int i = 0; i < size; i++) {
            //箭头下
            PLTPoint p1 = new PLTPoint();
            p1.setPD((byte) 1);
            // Column is i % comPerRow and row is i / comPerRow; the origin is the column times
            // (width + 7) by the row times (height + 7).
            p1.X = (long) ((((i % comPerRow) * (this.width + this.offset)) + this.width) * 40.0);
            // The +80 is added after scaling, so it is 80 output units regardless of size.
            p1.Y = (long) (((i / comPerRow) * (this.height + this.offset) + this.height) * 40.0) +80;
            list.add(p1);
            //箭头
            PLTPoint p2 = new PLTPoint();
            p2.setPD((byte) 2);
            p2.X = (long) ((((i % comPerRow) * (this.width + this.offset)) + this.width) * 40.0);
            p2.Y = (long) (((i / comPerRow) * (this.height + this.offset) + this.height) * 40.0)+80;
            list.add(p2);
            //起始点
            PLTPoint p3 = new PLTPoint();
            p3.setPD((byte) 2);
            p3.X = (long) ((((i % comPerRow) * (this.width + this.offset)) + this.width) * 40.0);
            p3.Y = (long) (((i / comPerRow) * (this.height + this.offset) + this.height) * 40.0);
            list.add(p3);

            PLTPoint p4 = new PLTPoint();
            p4.setPD((byte) 2);

            // For width 50 and height 30 at i = 0, a copy visits (2000,1280), (2000,1200),
            // (2000,0), (0,0), (0,1200) and (2080,1200), ending 80 units past the corner where it
            // started.
            p4.X = (long) ((((i % comPerRow) * (this.width + this.offset)) + this.width) * 40.0);
            p4.Y = (long) ((i / comPerRow) * (this.height + this.offset) * 40.0);
            list.add(p4);

            PLTPoint p5 = new PLTPoint();
            p5.setPD((byte) 2);
            p5.X = (long) ((i % comPerRow) * (this.width + this.offset) * 40.0);
            p5.Y = (long) ((i / comPerRow) * (this.height + this.offset) * 40.0);
            list.add(p5);

            PLTPoint p6 = new PLTPoint();
            p6.setPD((byte) 2);
            p6.X = (long) ((i % comPerRow) * (this.width + this.offset) * 40.0);
            p6.Y = (long) (((i / comPerRow) * (this.height + this.offset )+ this.height) * 40.0);
            list.add(p6);

            PLTPoint p7 = new PLTPoint();
            p7.setPD((byte) 2);
            p7.X = (long) (((i % comPerRow) * (this.width + this.offset) + this.width) * 40.0 )+80;

            p7.Y = (long) ((((i / comPerRow) * (this.height + this.offset)) + this.height ) * 40.0);
            list.add(p7);

        }
        //图形准备
        String ready = type == 0 ? "KZD;;:H A L0 ECN U0,0;OFFSET80,160;" : "IN ";
        //图形结束
        String end = type == 0 ? "U0,0;@;" : "@ ";


        // Only p1 of each copy has PD 1, so each copy opens with one U command and all its other
        // points become D commands.
        for (int j = 0; j < list.size(); j++) {
            PLTPoint source = list.get(j);
            if (list.get(j).getPD() == 1) {
                str += "U" + source.getX() + "," + source.getY() + SEPARETOR;
            } else {
                str += "D" + source.getX() + "," +source.getY() + SEPARETOR;
            }
        }
        String result = ready + str + end;
        System.out.println(result);
        return result;

    }
}
