/*
 * Loads a semicolon-separated command file into shared static state, lets callers swap, mirror or
 * shift its coordinates, and writes it back. ReadFiletoPoint must run first: it fills PType with
 * one entry per command and the maps with coordinate strings keyed by the same index, the first
 * number of each pair going to mapY and the second to mapX. Each transform calls GetPointMinMax to
 * refresh the bounds fields, then rewrites the maps in place. OutputNowPLTData rebuilds the text
 * in the order read, Y before X.
 */
package com.selnolin.lensunc.utils;

import android.util.Log;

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
	 * One entry per command in file order; for commands containing 'D' only the text up to and
	 * including the first 'D' is kept.
	 */
	public static List<String> PType = new ArrayList<String>();
	/**
	 * Bounds and spans of the 'D' points, valid only after GetPointMinMax; each transform
	 * refreshes them before use.
	 */
	public static int iMaxX = 0, iMaxY = 0, MaxYLenght = 0, MaxXLenght = 0;
	public static int iMinY = 0, iMinX = 0;
	/**
	 * Only commands containing 'D' get entries here, so a missing key means that command has no
	 * coordinates.
	 */
	public static Map<Integer, String> mapX = new HashMap<Integer, String>();
	public static Map<Integer, String> mapY = new HashMap<Integer, String>();
	
	public static void ReadFiletoPoint(String FilePath){
		
		PType.clear();
		mapX.clear();
		mapY.clear();
		String FileResult = null;
		File PLTFile = new File(FilePath);
		try {
        FileInputStream fIn = new FileInputStream(PLTFile);
	        // The file is read in one call into a buffer sized by available() and decoded with the
	        // platform default charset.
	        byte[] buffer = new byte[fIn.available()];
	        fIn.read(buffer);
	        FileResult = new String(buffer);
	        fIn.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 		
		
		// The old data is already cleared, so after a failed read the state stays empty.
		if (FileResult == null) return;
		Log.i("Data",FileResult);
		
		String[] FileDatas = FileResult.split(";");
		
		for( int i =0; i < FileDatas.length;i++){
			   String sString = FileDatas[i];
			    if (sString.contains("D")){       //直接加入到队列
			    	// Example: "PD100,200" gives prefix "PD", mapY "100" and mapX "200"; a 'D'
			    	// command needs at least two comma-separated values or the index access
			    	// throws.
			    	PType.add(sString.substring(0, sString.indexOf("D") + 1));
			    	String doorPathDatas = sString.substring(sString.indexOf("D") + 1);
			        String[] arrPathDatas = doorPathDatas.split(",");					        
			        mapY.put(i, arrPathDatas[0]);
			        mapX.put(i, arrPathDatas[1]);
			    }else {
			    	PType.add(sString);
				}
		}
	}

	public static void GetPointMinMax(){
		// Seeding from a value that is present keeps min and max inside the real range; with no
		// 'D' commands the seed is null and parseInt throws NumberFormatException.
		iMaxX = iMinX = Integer.parseInt(getFirstNotNull(mapX));
		iMaxY = iMinY = Integer.parseInt(getFirstNotNull(mapY));
			
		LogUtil.d("计算plt,mapX=" + mapX);
		LogUtil.d("计算plt,mapY=" + mapY);
		
		for( int i =0; i < PType.size();i++){
		    if (PType.get(i).contains("D")){
		    	iMaxX = Math.max(Integer.parseInt(mapX.get(i)), iMaxX);
		    	iMaxY = Math.max(Integer.parseInt(mapY.get(i)), iMaxY);
		    	
		    	iMinX = Math.min(Integer.parseInt(mapX.get(i)), iMinX);
		    	iMinY = Math.min(Integer.parseInt(mapY.get(i)), iMinY);
		    }
		}
		
		
		// Example: x values 50 and 200 give iMinX 50, iMaxX 200 and MaxXLenght 150.
		MaxYLenght = iMaxY - iMinY;
		MaxXLenght = iMaxX - iMinX;
		
		Log.i("iMaxX",String.valueOf(iMaxX));
		Log.i("iMaxY",String.valueOf(iMaxY));
		Log.i("iMinX",String.valueOf(iMinX));
		Log.i("iMinY",String.valueOf(iMinY));
		Log.i("MaxYLenght",String.valueOf(MaxYLenght));
	}
	
	public static void ExChangeXY(){
		// Bounds are taken before the swap and not refreshed after it, so they describe the old
		// axes until the next transform.
		GetPointMinMax();
		for (int i = 0; i < PType.size(); i++) {
			if (PType.get(i).contains("D")) {
				String temp;

				temp = mapX.get(i);
				mapX.put(i, mapY.get(i));
				mapY.put(i, temp);

			}
		}
	}
	
	public static void DataMirror(int XOrY,int New_AA_Dir_Preview){
		GetPointMinMax();
   	 int Data_x = 0,Data_y = 0;
        for (int i = 0; i< PType.size(); i ++){
            if ((PType.get(i).contains("U") || PType.get(i).contains("D")) && mapX.containsKey(i)){

                if (XOrY == 1){
                    // Reflects about the maximum, so values in [iMinX, iMaxX] land in [0, iMaxX -
                    // iMinX]; with iMaxX 200, x 50 becomes 150.
                    Data_x = iMaxX - Integer.parseInt(mapX.get(i));
                    mapX.put(i, String.valueOf(Data_x));
                }
                if (New_AA_Dir_Preview == 1){
                    Data_y = iMaxY - Integer.parseInt(mapY.get(i));
                    mapY.put(i, String.valueOf(Data_y));
                }
            }
        }
	}
	
	
	public static void DataMirrorCenter(boolean Xmirror,boolean YMirror,boolean Block,String AAsize,boolean haveX){

		GetPointMinMax();		
    	// Only the spans feed the shift below; the same shift is added to every point without
    	// subtracting iMinX or iMinY.
    	int MirrorX = iMaxX - iMinX;
        int MirrorY = iMaxY - iMinY;

        // horizontal and vertical offsets in mm, plus a height reduction for the larger sizes
        float axis_left = 0;
        float axis_top = 0;
        float fAAHeightMmBak = 0;
        
        // Sizes are matched as exact "WxH" strings; each branch picks offsets in mm from the
        // mirror flags, and some also from Block or haveX.
        if (AAsize.equals("183x90")) {
        	
        	if (Xmirror && !YMirror)
                axis_top = 2.75f;
        	else
        		axis_top = 0.75f;

            if (YMirror && !Xmirror)
            	axis_left = -1.75f;
            else
            	axis_left = 2.25f;
		}else if (AAsize.equals("183x95")) {
			if (Xmirror && !YMirror) {
         		// This branch and the 185x110 one replace AAsize, so the area used for the shift
         		// is 183 by 90 in both cases.
         		AAsize = "183x90";
         		axis_top = 3;
         		axis_left = 2.75f;
            }else {
         		AAsize = "183x90";
         			axis_top = 0;
                     axis_left = 0;
            }
		}else if (AAsize.equals("183x120")) {
			if (Xmirror && !YMirror) {
                    axis_top = -6.75f;
                    axis_left = 3;
                }else {
                    axis_top = -9;
                    axis_left = 2.5f;
                }
		}else if (AAsize.equals("185x110")) {
			if (Xmirror && !YMirror)
                axis_top = 2.75f;
			else
				axis_top = 0.75f;
             
             if (YMirror && !Xmirror) {
            	 AAsize = "183x90";
                 axis_left = -1.75f;
			}else {
				AAsize = "183x90";
				axis_left = 2.25f;
			}
		}else if (AAsize.equals("183x110") && haveX) {
			if (Xmirror && !YMirror) {
                axis_top = 3.5f;
            }else {
                axis_top = 1.5f;
            }
             
             if (YMirror && !Xmirror) {
            	 axis_top = 1.5f;
                 axis_left = -1f;
			}else {
                 axis_left = 1.5f;
			}
		}else if (AAsize.equals("183x110") && !haveX) {
			axis_top = -9.5f;
            axis_left = 1.5f;
		}else if (AAsize.equals("183x125")) {
			if (Xmirror && !YMirror) {
                    axis_top = 0;
                    axis_left = 0;
                }else {
                    axis_top = -9.5f;
                    axis_left = 2.5f;
                }
             
             if (YMirror && !Xmirror) {
            	 axis_top = 0;
                 axis_left = 0;
			}
		}else if (AAsize.equals("200x150")) {
			if (Xmirror && !YMirror) {
                axis_top = 2.75f;
                axis_left = 0.75f;
            }else if (YMirror && !Xmirror) {
                axis_top = 0.75f;
                axis_left = -1.25f;
            }else {
				 axis_top = 1;
                 axis_left = 1.5f;
			}
		}else if (AAsize.equals("225x165")) {
			// From this size on, every branch, unknown sizes included, takes 800 units off the
			// scaled height; earlier sizes leave it at zero.
			fAAHeightMmBak = 800;
			if (Block) {
				if (YMirror && !Xmirror) {
					axis_left = -2.25f;
					axis_top = 4;
				}else if (Xmirror && !YMirror) {
					axis_left = 2.25f;
					axis_top = 2.75f;
				}else {
					axis_left = 2.75f;
					axis_top = 2.75f;
				}
			}else {
				if (Xmirror && YMirror) {
					axis_left = -1.5f;
					axis_top = 2.75f;
				}else if (Xmirror && !YMirror) {
					axis_left = 2.75f;
					axis_top = 2.75f;
				}else {
					axis_left = 2.75f;
					axis_top = 0;
				}
			}
		}else if (AAsize.equals("190x285")) {
			fAAHeightMmBak = 800;
			if (YMirror && !Xmirror) {
                axis_left = 1.5f;
                axis_top = 5;
            }else if (Xmirror && !YMirror) {
                axis_left = -1.75f;
                axis_top = 0;
            }else {
                axis_left = 1;
                axis_top = 0;
            }
		}else if (AAsize.equals("200x300")) {
			fAAHeightMmBak = 800;
			if (YMirror && !Xmirror) {
                axis_left = 1.5f;
                axis_top = 4.5f;
            }else if (Xmirror && !YMirror) {
                axis_left = -1.5f;
                axis_top = 1;
            }else {
                axis_left = 1.5f;
                axis_top = 1;
            }
		}else if (AAsize.equals("225x330")) {
			fAAHeightMmBak = 800;
			if (YMirror && !Xmirror) {
                axis_left = 1.5f;
                axis_top = 4.5f;
            }else if (Xmirror && !YMirror) {
                axis_left = -1;
                axis_top = 1.5f;
            }else {
                axis_left = 1.5f;
                axis_top = 1.5f;
            }
		}else if (AAsize.equals("239x340")) {
			fAAHeightMmBak = 800;
			if (YMirror && !Xmirror) {
                axis_left = 1.5f;
                axis_top = 3.5f;
            }else if (Xmirror && !YMirror) {
                axis_left = -1;
                axis_top = 1.5f;
            }else {
                axis_left = 1.5f;
                axis_top = 1.5f;
            }
		}else {
			// Any other size still has to be two numbers joined by 'x', or the split and parse
			// below throw.
			fAAHeightMmBak = 800;
			axis_left = 0;
			axis_top = 0;
		}

        String[] strArray = AAsize.split("x");

        Log.e("DataMirrorCenter",strArray[0] + "&&" + strArray[1]);

        // Millimetres are scaled by 40 into coordinate units.
        float AAweight = Float.parseFloat(strArray[0])*40;
        float AABlock = Float.parseFloat(strArray[1])*40;

        float mirror_X = MirrorX;
        float mirror_Y = MirrorY;

        // Example: 183x90 without mirroring gives offsets 2.25 and 0.75 mm; a 4000 by 2000 drawing
        // gets axis_X (7320 - 4000) / 2 - 120 + 90 = 1630 and axis_Y (3600 - 2000) / 2 - 120 + 30
        // = 710.
        float axis_X =(AAweight - mirror_X) / 2 - 120 + axis_left * 40;
        float axis_Y =(AABlock - fAAHeightMmBak  - mirror_Y) / 2 - 120 + axis_top * 40;

        Log.e("DataMirrorCenter",axis_X + "&&" + axis_Y);

        for (int i = 0; i < PType.size(); i ++) {
            if ((PType.get(i).contains("U") || PType.get(i).contains("D")) && mapX.containsKey(i)) {

                float X = Integer.parseInt(mapX.get(i));

                X += axis_X;

                // The cast truncates toward zero, so 12.9 is stored as 12 and -12.9 as -12.
                mapX.put(i, String.valueOf((int)X));

                float Y = Integer.parseInt(mapY.get(i));

                Y += axis_Y;

                mapY.put(i, String.valueOf((int)Y));
            }
        }
	}
	
	public static void OutputNowPLTData(String FilePath){
		
		StringBuffer ReadPathBuff = new StringBuffer();
		try {
		    File sdpath = new File(FilePath);
		    FileOutputStream FOut= new FileOutputStream(sdpath);
		     
		     for (int i = 0; i < PType.size(); i++) {
		    	 if (PType.get(i).contains("D")){
		    		 // Y is written before X, matching the order ReadFiletoPoint stored them, so a
		    		 // read and write round trip keeps each pair in place.
		    		 ReadPathBuff.append(PType.get(i)+ mapY.get(i) + "," + mapX.get(i) + ";");
		         }
		    	 else{
		    		 if (PType.get(i).contains("U") && mapY.containsKey(i)){
		    			 ReadPathBuff.append(PType.get(i) +  mapY.get(i)  + "," + mapX.get(i)  + ";");
		    		 }else{
		    			 ReadPathBuff.append(PType.get(i) + ";");
		    		 }
		    	 }
			}
		  
		     // Drops the last ';'; with an empty PType the end index is -1 and substring throws
		     // StringIndexOutOfBoundsException, which the IOException handler does not catch.
		     String sResultFilter = ReadPathBuff.substring(0, ReadPathBuff.length()-1);
		     
		     FOut.write(sResultFilter.getBytes());   //把字符串写入文件
		     FOut.flush();
		     FOut.close();
		     
		     Log.i("OutputNowPLTData2",sResultFilter);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Returns the first non-null value in the map's iteration order, or null if the map is empty
	 * or holds only nulls.
	 */
	public static <K, V> V getFirstNotNull(Map<K, V> w) {
		V v = null;
		for (Map.Entry<K, V> entry : w.entrySet()) {
			v = entry.getValue();
			if (v != null) {
				break;
			}
		}
		return v;
	}
}
