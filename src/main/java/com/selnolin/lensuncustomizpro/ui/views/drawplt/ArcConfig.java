/*
 * Generates a PLT command string that tiles equal circles in a grid inside a given width and
 * height. The constructor derives the radius, the segment count and the angular step from the
 * diameter. arclistMultiple then samples each circle at that step, scales the points by 40, and
 * wraps all circles in a header and trailer chosen by type.
 */
package com.selnolin.lensuncustomizpro.ui.views.drawplt;

import com.selnolin.lensuncustomizpro.utils.DecimalUtil;

import java.util.ArrayList;
import java.util.List;

public class ArcConfig {
    private int windowspx;
    private double m_ArcRadius;

    private double m_ArcStartAngle = 0;
    private double m_ArcEndAngle = 360;
    private double PI2 = 6.28318;
    private double arc_a;
    private double cur_arc_a;
    private double delta_a;
    private double delta_arc_a;
    private double m_SegmentNumble;
    private double m_ErrorValue;
    String SEPARETOR = ";";
    private double diameter;

    int type;
    int offset = 7;

    public ArcConfig(double diameter, int type) {
        this.diameter = diameter;
        this.m_ArcRadius = DecimalUtil.divide(diameter, 2.0);
        // There are at least 100 segments, otherwise radius*10: diameter 30 gives 150 segments and
        // diameter 10 gives 100.
        this.m_SegmentNumble = m_ArcRadius * 10 < 100 ? 100 : m_ArcRadius * 10;//10为1毫米画10个线段
        arc_a = PI2 * m_ArcStartAngle / 360;
        // This is degrees per segment; the next line converts it to radians through PI2.
        delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
        delta_arc_a = PI2 * delta_a / 360;
        cur_arc_a = arc_a + delta_arc_a;
        //1 - cos( delta_arc_a/2 ) * m_ArcRadius是插补线段中点到圆弧最大的距离，即插补误差
        m_ErrorValue = m_ArcRadius * (1 - Math.cos(delta_arc_a / 2));
        this.type = type;
        SEPARETOR = type == 0 ? ";" : " ";
    }

    /**
     * 多联的图形生成（plt）
     *
     * @param width  长度
     * @param height 宽度
     * @return plt字符串
     */
    public String arclistMultiple(double width, double height) {
        // Circles per row, truncated: width 100 and diameter 30 give (70/37)+1 = 2.89, so 2; width
        // 20 gives (-10/37)+1 = 0.73, so 0, and the method returns an empty string.
        int comPerRow = (int) ((width - this.diameter) / (this.diameter + this.offset) + 1);// 每行多少图形。
        int columns = (int) ((height - this.diameter) / (this.diameter + this.offset) + 1);// 总行数。
        int size = comPerRow * columns;// 获取最终多联图个数
        String str = "";// 返回的plt
        if (size <= 0) {
            return "";
        }
        for (int i = 0; i < size; i++) {
            int beginIndex = 0;
            List<String> content = new ArrayList<String>();//画圆
            double delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            System.out.println("delta_a" + delta_a);
            double delta_arc_a = PI2 * delta_a / 360;
            System.out.println("delta_arc_a" + delta_arc_a);
            // The angle is reset for each circle, so every circle starts one step past arc_a.
            double cur_arc_a = arc_a + delta_arc_a;
            System.out.println("cur_arc_a" + cur_arc_a);
            m_ErrorValue = m_ArcRadius * (1 - Math.cos(delta_arc_a / 2));
            for (int j = beginIndex; j < m_SegmentNumble; j++) {
                ++beginIndex;
            }

            delta_a = (m_ArcEndAngle - m_ArcStartAngle) / m_SegmentNumble;
            System.out.println("delta_a" + delta_a);
            delta_arc_a = PI2 * delta_a / 360;
            System.out.println("delta_arc_a" + delta_arc_a);
            cur_arc_a = arc_a + delta_arc_a;
            System.out.println("cur_arc_a" + cur_arc_a);
            /*由x坐标确定块数*/
            int xnum = i % comPerRow;
            /*由y坐标确定列数*/
            int jnum = i / comPerRow;
            //添加画圆弧的线段
            //圆坐标
            double centera=xnum * (diameter + offset) + m_ArcRadius;
            // Centres are the cell index times the pitch (diameter + 7) plus the radius; diameter
            // 30 in the second column gives an x centre of 37 + 15 = 52.
            double centeryun=jnum * (diameter + offset) + m_ArcRadius;
            String starJuli="";
            String startArrowl="";
            String starJulir="";
            String starJulirY="";
            //圆点qita点坐标
            for(int e=0; e <m_SegmentNumble+1 ; e++){
                PLTPoint point1 = new PLTPoint();
                point1.setPD((byte) 2);
                point1.X = (long) ((centera + m_ArcRadius * Math.cos(cur_arc_a)) * 40.0);
                point1.Y = (long) ((centeryun + m_ArcRadius * Math.sin(cur_arc_a)) * 40.0);
                if(e==0 ){
                    long startAngl = (long) ((centera + m_ArcRadius * Math.cos(cur_arc_a)) * 40.0);
                    // The entry point lies radius/1.4 below the first sample, scaled by 40; radius
                    // 15 puts it about 429 units lower.
                    long startAngl2 = (long) ((centeryun + m_ArcRadius * Math.sin(cur_arc_a)) * 40.0 - m_ArcRadius / 1.4f * 40.0);
                    //切章开始点
                    starJuli += String.valueOf(startAngl);
                    startArrowl += starJuli+",";
                    startArrowl += String.valueOf(startAngl2);
                }
                // This matches the final pass for whole and fractional counts alike: 150 segments
                // end at e = 150, and 123.5 segments end at e = 124 = ceil(123.5). That sample
                // gets an exit point radius/1.4 above it.
                if(e==(int) Math.ceil(m_SegmentNumble)){
                    long lastAngl = (long) ((centera + m_ArcRadius * Math.cos(cur_arc_a)) * 40.0);
                    long lastAngl2 = (long) ((centeryun + m_ArcRadius * Math.sin(cur_arc_a)) * 40.0 + m_ArcRadius / 1.4f * 40.0);
                    //切章终点点
                    starJulir+=String.valueOf(lastAngl);
                    starJulirY+=String.valueOf(lastAngl2);
                }
                //每个点的坐标
                content.add(e, point1.getX() + "," + point1.getY());
                cur_arc_a += delta_arc_a;
            }
            //顺序连接圆弧
            for (int f = 0; f < content.size(); f++) {
                if(f==0){
                    // A U and a D command at the entry point come before the first sample.
                    str = str + "U" + startArrowl + SEPARETOR +"D" + startArrowl + SEPARETOR + "D"+content.get(0).toString() + SEPARETOR;
                }else {
                    str = str + "D" + content.get(f).toString() + SEPARETOR;
                }
            }
            // Each circle ends at its exit point; str collects all circles before the header and
            // trailer wrap it.
            str = str + "D" + starJulir + "," + starJulirY + SEPARETOR;
        }
        String ready=type==0?"KZD;;:H A L0 ECN U0,0;OFFSET80,160;": "IN ";
        String end=type==0?"U0,0;@;": "@ ";
        //返回值（开始坐标+str内容+结束）
        System.out.println(ready + str + end);
        return ready + str + end;
    }
}
