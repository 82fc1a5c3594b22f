/*
 * Parses plotter text made of pen-up (U) and pen-down (D) coordinate tokens, changes those
 * coordinates in place, and writes the text back out. ReadFiletoPoint puts one PType entry per
 * token. It also fills mapX/mapY with the coordinate strings of pen tokens, keyed by the same
 * token index, and every later method walks PType and looks up the maps by that index. ExChangeXY,
 * setExRotateXY, DataMirror and DataMirrorCenter each call GetPointMinMax first to refresh the
 * extents. DataMirrorCenter chooses per-size offsets and then calls setPositionOffset, which
 * shifts every point. OutputNowPLTData rebuilds the tokens in their original order, using the
 * separator chosen while reading.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.text.TextUtils;
import android.util.Log;

import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.HttpIP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLTHandle {
    /**
     * Entry i is "U" or "D" for a pen token. For any other token it is the whole token with its
     * separator already appended, so output can write it unchanged.
     */
    public List<String> PType = new ArrayList<>();        //drawing type  like: D,U......

    /**
     * Largest point coordinates, set by GetPointMinMax; the matching minimums are the public
     * iMinY/iMinX below.
     */
    private int iMaxX = 0;
    private int iMaxY = 0;

    /**
     * Coordinate spans, max minus min, set by GetPointMinMax. For example, X values 100 and 400
     * give MaxXLenght 300; both are 0 when there are no points.
     */
    public int MaxYLenght = 0;
    public int MaxXLenght = 0;

    public int iMinY = 0;
    public int iMinX = 0;

    /**
     * Coordinate strings keyed by token index, with entries only at pen-token indexes. The first
     * number of a token goes to mapY and the second to mapX.
     */
    public Map<Integer, String> mapX = new HashMap<>();
    public Map<Integer, String> mapY = new HashMap<>();

    /**
     * Separator picked by ReadFiletoPoint, ";" or " ", and reused by OutputNowPLTData.
     */
    public String splitString = ";";
    /**
     * Sheet size as "WxH". DataMirrorCenter sets it, some of its branches replace it, and
     * setPositionOffset splits it.
     */
    public String size;
    public boolean isMini;

    /**
     * Multiplier from sheet-size units and offset units to plot coordinates, so a width of 183
     * becomes 7320.
     */
    public float kUnitCoordinator = 40.0f; // the Unit TO Show Screen

    /**
     * Margin in size units; multiplied by kUnitCoordinator it gives the 800-unit margin
     * DataMirrorCenter may store in fileYaBianXianMargin.
     */
    public float kmargin = 20.0f;
    /**
     * Subtracted from the centred position in setPositionOffset, 120 plot units by default;
     * DataMirrorCenter sets both to 0 in mini and no-mark layouts.
     */
    public float kXOriginOffset = 40.0f * 3;
    public float kYOriginOffset = 40.0f * 3;

    /**
     * Plot units taken off the sheet height before vertical centring in setPositionOffset.
     */
    public float fileYaBianXianMargin = 0f;

    //读取PLT文件
    public void ReadFiletoPoint(String fileString) {
        // Clearing first means that an empty or failed read leaves no points from an earlier call.
        PType.clear();
        mapX.clear();
        mapY.clear();

        //check string is file path
        String offonSTR = null;
        // A string ending in .plt is read as a file path; any other string is parsed as the plot
        // text itself.
        if (fileString.endsWith(".plt")) {
            File plt = new File(fileString);
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(plt);
                // The buffer is sized from available() and decoded with the platform default
                // charset. On a read error offonSTR stays null, and the empty check below returns
                // with the lists cleared.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                offonSTR = new String(buffer);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            offonSTR = fileString;
        }

        if (TextUtils.isEmpty(offonSTR)) {
            return;
        }

        splitString = ";";
        // The semicolon is tried first. Text that gives fewer than three tokens is split again on
        // spaces, and if that also gives fewer than three the method returns with PType empty.
        String[] offontokens = offonSTR.split(splitString);
        
        if (offontokens.length < 3){
            splitString = " ";
            offontokens = offonSTR.split(splitString);
        }
        if (offontokens.length < 3) {
            return;
        }

        // Example: "IN;U100,200;D300,400" gives PType ["IN;", "U", "D"], mapY {1:"100", 2:"300"}
        // and mapX {1:"200", 2:"400"}.
        for (int i = 0; i < offontokens.length; i++) {
            String line = offontokens[i];

            if (line.startsWith("U")) {
                // The token starts with U, so indexOf is 0 and the stored type is just "U". The
                // rest is split on commas, with the first value going to Y and the second to X.
                PType.add(line.substring(0, line.indexOf("U") + 1));
                String axis[] = line.substring(line.indexOf("U") + 1).split(",");
                mapY.put(i, axis[0]);
                mapX.put(i, axis[1]);
            } else if (line.startsWith("D")) {
                PType.add(line.substring(0, line.indexOf("D") + 1));
                String axis[] = line.substring(line.indexOf("D") + 1).split(",");
                mapY.put(i, axis[0]);
                mapX.put(i, axis[1]);
            } else if (!TextUtils.isEmpty(line)) {
                // Other tokens keep their separator so OutputNowPLTData can write them back as
                // they are.
                PType.add(line + splitString);
            } else {
                // An empty token comes from two separators in a row. It is stored as the separator
                // alone, which keeps the spacing on output.
                PType.add(splitString + line);
            }
         }

    }
    /**
     * Returns the first non-null value in the map's iteration order, or null when the map is empty
     * or holds only nulls. For a HashMap that order is not insertion order, but here the value
     * only seeds a min/max scan, so any point will do.
     */
    public static <K, V> V getFirstNotNull(Map<K, V> map) {
        V v = null;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            v = entry.getValue();
            if (v != null) {
                break;
            }
        }
        return v;
    }
    //获取所有点 X,Y 的最大、最小值
    public void GetPointMinMax() {
        // With no points every extent is zeroed, so centring later treats the drawing as having
        // zero width and height.
        if (getFirstNotNull(mapX) == null || getFirstNotNull(mapY) == null) {
            iMaxX = iMinX = iMaxY = iMinY = 0;
            MaxXLenght = MaxYLenght = 0;
            return;
        }
        // One point can seed both max and min because the loop then visits every pen point.
        // Coordinates must be integer strings, or parseInt throws NumberFormatException.
        iMaxX = iMinX = Integer.parseInt( getFirstNotNull(mapX));
        iMinY = iMaxY = Integer.parseInt(getFirstNotNull(mapY));

        for (int i = 0; i < PType.size(); i++) {
            if (PType.get(i).startsWith("U") || PType.get(i).startsWith("D")) {
                iMaxX = Math.max(Integer.parseInt(mapX.get(i)), iMaxX);
                iMaxY = Math.max(Integer.parseInt(mapY.get(i)), iMaxY);
                iMinX = Math.min(Integer.parseInt(mapX.get(i)), iMinX);
                iMinY= Math.min(Integer.parseInt(mapY.get(i)), iMinY);
            }
        }

        // Example: Y values 50, 300 and 120 give iMinY 50, iMaxY 300 and MaxYLenght 250.
        MaxYLenght = iMaxY - iMinY;
        MaxXLenght = iMaxX - iMinX;
    }

    /**
     * Swaps each pen point's X and Y strings in place. The extents are computed before the swap,
     * so afterwards iMaxX and the others still describe the old axes until GetPointMinMax runs
     * again.
     */
    public void ExChangeXY(){
        GetPointMinMax();
        // 交换每个点的 X、Y 坐标
        for (int i = 0; i < PType.size(); i++) {
            if (PType.get(i).startsWith("U") || PType.get(i).startsWith("D")) {
                String zb = mapX.get(i);
                mapX.put(i, mapY.get(i));
                mapY.put(i, zb);
            }
        }
    }
    /**
     * Turns each pen point by 8 degrees around (MaxXLenght/2, MaxYLenght/2). That pivot is half
     * the span, so it is the middle of the drawing only when iMinX and iMinY are 0.
     */
    public void setExRotateXY() {
        GetPointMinMax();
        //顺时针旋转
        // 0.循环每个点。
        float centX = MaxXLenght / 2f;                              //基点坐标 x, y
        float centY = MaxYLenght / 2f;
        for (int i = 0; i < PType.size(); i++) {
            if (PType.get(i).startsWith("U") || PType.get(i).startsWith("D")) {
                float x = Float.parseFloat(mapX.get(i));            //当前点坐标 x2, y2
                float y = Float.parseFloat(mapY.get(i));
                // 360 - 352 gives 8 degrees, converted to radians again for every point.
                double rotateDegree = Math.toRadians(360 - 352);                  //旋转 8 度
                // Example: spans 200 by 100 give pivot (100, 50). The point (200, 50) has dx 100
                // and dy 0, so x3 = (int)(100 + 99.03) = 199 and y3 = (int)(50 - 13.92) = 36; the
                // cast truncates toward zero.
                int x3 = (int) ( centX + (x - centX) * Math.cos(rotateDegree) + (y - centY) * Math.sin(rotateDegree));
                int y3 = (int) (centY - (x - centX) * Math.sin(rotateDegree) + (y - centY) * Math.cos(rotateDegree));
                mapX.put(i, String.valueOf(x3));
                mapY.put(i, String.valueOf(y3));
            }
        }
    }

    /**
     * Reflects points in place. A flag equal to 1 maps each coordinate c to iMax - c, and any
     * other value leaves that axis alone. With X from 100 to 400, 100 becomes 300 and 400 becomes
     * 0, so the mirrored drawing starts at 0 and spans 300.
     */
    public void DataMirror(int Xmirror, int Ymirror) {
        GetPointMinMax();
        //镜像处理
        for (int i = 0; i < PType.size(); i++) {
            if (PType.get(i).startsWith("U") || PType.get(i).startsWith("D")) {
                if (Xmirror == 1) {
                    int cur = Integer.parseInt(mapX.get(i));
                    cur=  iMaxX - cur;
                    mapX.put(i, String.valueOf(cur));
                }
                if (Ymirror == 1) {
                    int cur = Integer.parseInt(mapY.get(i));
                    cur =  iMaxY - cur;
                    mapY.put(i, String.valueOf(cur));
                }
            }
        }
    }

    /**
     * Extra shift in sheet-size units, multiplied by kUnitCoordinator in setPositionOffset.
     * DataMirrorCenter resets these, and setOffsetXY adds to them.
     */
    public float offsetX = 0;
    public float offsetY = 0;
    /**
     * Chooses the layout for a sheet size and a set of flags, then moves every point through
     * setPositionOffset. size must be non-null and of the form "WxH". The offsets depend on the
     * size, the front/back/mark flags, Consts.connectType and, for one size, HttpIP.isFormal. Some
     * branches replace the size, and the replaced size is the one used for centring.
     */
    public void DataMirrorCenter(boolean isFrontSelected, boolean isBackSelected, boolean isBiaoJiSelected, String size, boolean isShangYiceng, boolean isNoBiaoJiSelected, boolean isADjustSelected, boolean isMini,String fileName) {
        this.size = size;
        this.isMini = isMini;
        GetPointMinMax();

        // Resetting every layout value means each call starts from the defaults, not from what the
        // previous call left.
        kUnitCoordinator = 40.0f; // the Unit TO Show Screen
        kmargin = 20.0f;
        kXOriginOffset = 40.0f * 3;
        kYOriginOffset = 40.0f * 3;
        fileYaBianXianMargin = 0;
        offsetX = 0;
        offsetY = 0;
        
        // Mini layout uses no margin and no origin offset, so the drawing is centred and only the
        // offsets below are added; with the no-mark flag it is not centred at all.
        if (this.isMini){

            kmargin = 0;

            kXOriginOffset = 0;
            kYOriginOffset = 0;
            fileYaBianXianMargin = 0f;
            if (isNoBiaoJiSelected){
                offsetX  =  2 + 1 ;
                offsetY  =  2  + 1.5f ;
            } else if ( this.size.equals ("183x120") ) {
                if (isShangYiceng){
                    offsetX = -15;
                    offsetY = 0;

                }else {
                    offsetX = -2  ;
                    offsetY = 1.5f ;
                }
            }else if ( this.size.equals ("183x95") ) {
                // The size is replaced, so centring uses 183x90 while the offsets set here still
                // apply.
                this.size = "183x90";
                offsetX =    10  +17.5f ;
                offsetY =    0f  +0.5f ;
            }else if ( this.size.equals ("190x125") ) {
                this.size = "190x105";
                offsetX = -9.5f ;
                offsetY = -6.5f ;

            }else if ( this.size.equals ("200x125") ) {
                offsetX = -10 -5.5f ;
                offsetY = -10.0f -6.25f;
            }else if ( this.size.equals ("183x110") ) {
                if (isShangYiceng){
                    offsetX = +5.5f ;
                }
            }
            
        }else {
            // No-mark layout outside mini mode is centred on the sheet with no origin offset and
            // no size shift, though the adjust flag further down can still add one.
            if (isNoBiaoJiSelected) {
                offsetX = 0;
                offsetY = 0;

                kXOriginOffset = 0;
                kYOriginOffset = 0;
            } else {

                kXOriginOffset = 40.0f * 3;
                kYOriginOffset = 40.0f * 3;

                // Each size branch sets a base offset, replaces it when exactly one of front or
                // back is selected, and then adds a correction for some connection types.
                if (this.size.equals("200x120")) {
                    this.size = "190x90";
                    offsetX =  0  + 1 + 1 ;
                    offsetY = 10 ;

                } else if ( this.size.equals ("183x90") ) {
                    // Example: front only on a non-OQUNBO link gives offsetX 2.25 and offsetY
                    // 2.75. Back only on an OQUNBO link gives offsetX -1.75 - 4.5 + 3 = -3.25.
                    offsetX = 1.25f + 1;
                    offsetY = 0.75f + 0;

                    if (isFrontSelected && !isBackSelected) {
                        offsetY += 2;
                    }
                    if (isBackSelected && !isFrontSelected) {
                        offsetX = -1.75f;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX - 4.5f + 3 ;
                    }
                } else if ( this.size.equals ("183x95") ) {
                    this.size = "183x90";
                    if (isFrontSelected && !isBackSelected) {
                        offsetX = 2.75f;
                        offsetY = 1.5f + 1.5f;
                    }
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetY = offsetY + 1.5f - 2 - 1;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -2.5f +1.5f;
                        offsetY = offsetY  -2 +2;
                    }

                }  else if (this.size.equals("183x120") ) {

                    offsetX =  2.5f;
                    offsetY = -7.5f -1.5f;

                    if (isFrontSelected && !isBackSelected) {
                        offsetX = 3f;
                        offsetY = -4.5f -2.25f ;
                    }
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        if (isShangYiceng) {
                            offsetX = offsetX -1.5f +1;
                        } else {
                            offsetX = offsetX -2 ;
                            offsetY = offsetY  -1 +0.5f;
                        }
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        if (isShangYiceng) {
                            offsetX = offsetX -2 +0.5f + 0.5f;
                        } else {
                            offsetX = offsetX -2;
                            offsetY = offsetY + 1.5f -2;
                        }
                    }


                } else if (this.size.equals("120x85") ) {
                    offsetX =    2    ;
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetY = offsetY - 8;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -2 ;
                        offsetY = offsetY -5 -4;
                    }

                } else if ( this.size.equals ("200x200") ) {
                    offsetX = -0.5f ;
                    offsetY = -8  -1;
                } else if ( this.size.equals ("185x110") ) {
                    this.size = "183x90";
                    offsetX = 1.25f +1;
                    offsetY = 0.75f + 0;
                    if (isFrontSelected && !isBackSelected) {
                        offsetY += 2;
                    }
                    if (isBackSelected && !isFrontSelected) {
                        offsetX = -1.75f;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -1.5f  ;
                    }

                } else if ( this.size.equals ("183x110") && isShangYiceng) {
                    offsetX = 1.25f + 0.25f;
                    offsetY = 1.5f;

                    if (isFrontSelected && !isBackSelected) {
                        offsetY = 2+1.5f;
                    }
                    if (isBackSelected && !isFrontSelected) {
                        offsetX = -1 ;
                        offsetY = 1.5f;
                    }

                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetX = offsetX -1 +1;
                        offsetY = offsetY -1 ;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -1  +0.5f;
                        offsetY = offsetY - 1 -2 + 0.5f + 2 ;
                    }
                } else if ( this.size.equals ("183x110") && !isShangYiceng) {
                    offsetX = 1.5f  ;
                    offsetY = - 8  - 1.5f;
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX +2 -1.5f ;
                    }
                } else if ( this.size.equals ("183x125") ) {
                    offsetX = 2.5f ;
                    offsetY = -9  -0.5f;
                    if (isFrontSelected && !isBackSelected) {
                        offsetX = 0 ;
                        offsetY = 0;
                    }
                    if (isBackSelected && !isFrontSelected) {
                        offsetX = 0 ;
                        offsetY = 0;
                    }

                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetX = offsetX -2 ;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -2 ;
                    }


                } else if ( this.size.equals ("200x150") ) {
                    // "=+" here is plain assignment of a positive value, so offsetX becomes 1.5
                    // and offsetY becomes 1.
                    offsetX =+1.5f  -0f;
                    offsetY =-0f  +1f;
                    if (isFrontSelected && !isBackSelected) {
                        offsetX = 0.75f ;
                        offsetY = 2.75f;
                    }
                    if (isBackSelected && !isFrontSelected) {
                        offsetX = -1.25f ;
                        offsetY = 0.75f;
                    }
                } else if ( this.size.equals ("190x125") ) {
                    this.size = "184x102";
                    offsetX =  1.5f + 3  ;
                    // offsetY is derived from offsetX: 4.5 + 3.25 - 1.5 + 2 + 0.5 = 8.75. That
                    // becomes 8.25 when HttpIP.isFormal is set, and then 1.75 on a CONNETCT_SERIAL
                    // or CONNETCT_BLUE link.
                    offsetY =offsetX +3.25f -1.5f + 2+.5f;
                    if (HttpIP.isFormal){
                        offsetY += -0.5f;
                    }
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetY = offsetY  + 2  -8.5f;
                    }

                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX -2 +1.5f ;
                        offsetY = offsetY  + 2 -8.5f;
                    }
                } else if ( this.size.equals ("180x119") ) {
                    this.size = "175x115";
                    if (Consts.connectType == Consts.CONNETCT_BLUE || Consts.connectType == Consts.CONNETCT_SERIAL) {
                        offsetX = offsetX  + 3 ;
                        offsetY = offsetY  - 7;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                        offsetX = offsetX+ 1.5f;
                        offsetY = offsetY - 6.5f - 2;
                    }
                } else if ( this.size.equals ("190x110") ) {
                    offsetX =  -3.5f   ;
                    offsetY =  5.5f    ;

                } else if ( this.size.equals ("200x125") ) {
                    if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                        offsetY = offsetY - 10 ;
                    }
                    if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
                        offsetX = offsetX + 2 + 1.5f  -2 ;
                        offsetY = offsetY - 9 ;
                    }

                }  else {

                    // Any size not matched above gets a margin of kmargin * kUnitCoordinator = 800
                    // plot units, taken off the sheet height, plus its own offsets below. A size
                    // that matches nothing here keeps the margin with zero offsets.
                    fileYaBianXianMargin = kmargin * kUnitCoordinator;

                    if (this.size.equals ("225x165") ) {
                        if (isBiaoJiSelected) {
                            offsetX =  1 + 1.75f ;
                            offsetY = 2.75f ;

                            if (isFrontSelected && !isBackSelected) {
                                offsetX =  .5f + 1.75f ;
                                offsetY = 2.75f ;
                            }
                            if (isBackSelected && !isFrontSelected) {
                                offsetX = -1.5f - 0.75f  ;
                                offsetY = 4f;
                            }
                        } else {
                            offsetX =  1 + 1.75f ;
                            offsetY = 0f    ;
                            if (isFrontSelected && !isBackSelected) {
                                offsetX =   1 + 1.75f ;
                                offsetY = 2.75f ;
                            }
                            if (isFrontSelected && isBackSelected) {
                                offsetX = -1.5f ;
                                offsetY = 2.75f;
                            }
                        }
                        // For OQUNBO links, 225x165 takes 6 off offsetX and adds 1.5 to offsetY
                        // after the flag choices above.
                        if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                            offsetX = offsetX - 3-3 ;
                            offsetY = offsetY +1.5f;
                        }

                    } else if ( this.size.equals ("190x285") ) {
                        offsetX =  .5f +.5f  ;

                        if (isFrontSelected && !isBackSelected) {
                            offsetX = -1.75f ;
                        }
                        if (isBackSelected && !isFrontSelected) {
                            offsetX =  1.5f     ;
                            offsetY =  5f ;

                        }
                        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                            offsetY = offsetY  - 2  + 1;
                        }
                        if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                            offsetX = offsetX -1.5f +2  ;
                            offsetY = offsetY +1.5f -2  -2  +1;
                        }

                    } else if ( this.size.equals ("200x300") ) {
                        offsetX = 1.5f ;
                        offsetY = 1f;

                        if (isFrontSelected && !isBackSelected) {
                            offsetX = -1.5f ;
                            offsetY = 1f;
                        }
                        if (isBackSelected && !isFrontSelected) {
                            offsetX = 1.5f ;
                            offsetY = 4.5f;
                        }

                        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                            offsetY = offsetY -2;
                        }
                        if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                            offsetX = offsetX -.5f ;
                            offsetY = offsetY -2;
                        }

                    } else if ( this.size.equals ("225x330") ) {
                        offsetX = 1.5f;
                        offsetY = 1.5f ;

                        if (isFrontSelected && !isBackSelected) {
                            offsetX = -1f  ;
                            offsetY =  1.5f;

                        }
                        if (isBackSelected && !isFrontSelected) {
                            offsetX =  1.5f    ;
                            offsetY =  4.5f ;

                        }
                        if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                            offsetY = offsetY  - 4 ;
                        }

                    } else if ( this.size.equals ("239x340") ) {
                        offsetX = 1.5f  ;
                        offsetY = 1.5f ;

                        if (isFrontSelected && !isBackSelected) {
                            offsetX = -1f ;
                            offsetY = 1.5f  ;

                        }
                        if (isBackSelected && !isFrontSelected) {
                            offsetX =  1.5f  ;
                            offsetY =  3.5f ;

                        }

                    } else if ( this.size.equals ("300x420") ) {

                        offsetX =  0  +3 ;
                        offsetY = 9   +0 ;


                    }
                }
                // These checks run after the chain and use the size as possibly replaced. 230x150
                // and 200x270 reach the margin branch and are set back to 0, while 200x150 is
                // matched in the chain and gets the 800 margin here.
                if (this.size.equals("230x150") || this.size.equals("200x270")){

                    fileYaBianXianMargin = 0;
                }
                if(this.size.equals("200x150")){

                    fileYaBianXianMargin = kmargin * kUnitCoordinator;
                }

                //////////////////////other Exception layout/////////
                if(this.size.equals("230x150")) {
                    offsetX = 3;
                    offsetY = 3;
                }

                if(this.size.equals("200x150")) {
                    offsetY = -10;
                }
            }

            Log.e("AAA","DataMirrorCenter:new: " + this.size + "--"+  offsetX+"--" + offsetY);

            // Runs in every non-mini layout, no-mark included. CONNETCT_SERIAL/CONNETCT_BLUE links
            // add 1.75 to X and 5 to Y, and OQUNBO links add 0.5 to X and 4.5 to Y.
            if (isADjustSelected && !isMini ){
                if (Consts.connectType == Consts.CONNETCT_SERIAL || Consts.connectType == Consts.CONNETCT_BLUE) {
                    offsetX =offsetX+ 2 -0.75f +0.5f  ;
                    offsetY =offsetY + 4  -0.5f +1.5f  ;
                }
                if (Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL || Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE) {
                    offsetX +=0.5f ;
                    offsetY =offsetY-1.5f +3 +3 ;
                }
            }

        }

        //======================设置位置（中心 + 1刻度 + 偏移）======================
        setPositionOffset(fileName, isNoBiaoJiSelected);
    }
    /**
     * Only adds to the pending offsets; points move when setPositionOffset runs afterwards.
     */
    public void setOffsetXY( float fx,  float fy ) {
        offsetX += fx;
        offsetY += fy;
    }
    /**
     * Shifts every pen point by one computed amount per axis. The shift is written into the stored
     * coordinates, so each call moves the points again.
     */
    public void setPositionOffset(String fileName, boolean isNoBiaoJiSelected){

        // this.size must contain an "x". Each part is scaled to plot units, and mini mode swaps
        // width and height.
        String[] size = this.size.split("x");
        Log.e("DataMirrorCenter",size[0] + "&&" +size[1]);

        float snW =  Float.parseFloat(size[0]) * kUnitCoordinator;    // 像素点的宽
        float snH =  Float.parseFloat(size[1]) * kUnitCoordinator;
        if(isMini) {
            snW =  Float.parseFloat(size[1]) * kUnitCoordinator;    // 像素点的宽
            snH =  Float.parseFloat(size[0]) * kUnitCoordinator;
        }
        // The spans use the current extents; iMinX is not subtracted from the shift, so a drawing
        // whose minimum is 0 lands with its edge at offx.
        float plotW = iMaxX - iMinX;
        float plotH = iMaxY - iMinY;
        float offx = 0;
        float offy = 0;
        if (isMini && isNoBiaoJiSelected) {
            offx  +=  offsetX * kUnitCoordinator;
            offy  +=  offsetY * kUnitCoordinator;
        } else {
            // Example: size 183x90, non-mini with marks, spans 3000 by 2000, offsets 2.25 and
            // 0.75, no margin. offx = (7320 - 3000)/2 - 120 + 90 = 2130 and offy = (3600 - 2000)/2
            // - 120 + 30 = 710.
            offx  +=  (snW - plotW)/2 - kXOriginOffset  + offsetX * kUnitCoordinator;
            offy  +=  ((snH - fileYaBianXianMargin) - plotH)/2 - kYOriginOffset + offsetY * kUnitCoordinator;
        }

        // A file name containing "ceshi" gets a zero shift, so coordinates are rewritten with the
        // same values.
        if(fileName!= null && fileName.contains("ceshi")){
            offx = 0;
            offy = 0;
        }
        for (int i = 0; i < PType.size(); i++)
        {

            if (PType.get(i).startsWith("U") || PType.get(i).startsWith("D"))
            {
                int cur = Integer.parseInt(mapX.get(i));
                // The compound assignment adds the float and truncates back to int, so 100 plus
                // 2130.6 stores 2230.
                cur += offx;
                mapX.put(i, String.valueOf(cur));

                cur = Integer.parseInt(mapY.get(i));
                cur += offy;
                mapY.put(i, String.valueOf(cur));

            }

        }

    }
    /**
     * Rebuilds the plot text from PType and the maps and, when outPath is non-empty, writes it to
     * that file. The text is returned in both cases.
     */
    public String OutputNowPLTData(String outPath) {

        StringBuffer sb = new StringBuffer();
        String output = "";
        try {
            for (int i = 0; i < PType.size(); i++) {
                if (PType.get(i).startsWith("D")) {
                    // Y is written before X, which reverses the order used when reading, so the
                    // ReadFiletoPoint example comes back unchanged if nothing was transformed.
                    sb.append(PType.get(i) + mapY.get(i) + "," + mapX.get(i) + splitString);
                } else if (PType.get(i).startsWith("U")) {
                    sb.append(PType.get(i) + mapY.get(i) + "," + mapX.get(i) + splitString);
                } else {
                    sb.append(PType.get(i));
                }
            }
            // In semicolon mode the final separator is removed, while in space mode the trailing
            // space stays. With no tokens the substring call throws, the catch absorbs it, and ""
            // is returned.
            if ( splitString.equals(";")){
                output = sb.substring(0,sb.length()-1);
            }else {
                output = sb.toString();
            }
            if (!TextUtils.isEmpty(outPath)) {
                File saveFile = new File(outPath);
                // Encodes with the platform default charset and replaces any existing file. A
                // write failure is printed, and the text built above is still returned.
                FileOutputStream outStream = new FileOutputStream(saveFile);
                outStream.write(output.getBytes());
                outStream.flush();
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;

    }

}
