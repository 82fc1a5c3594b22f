/*
 * Reorients PLT cut data and writes it to a new file, and merges a location-mark file into a cut
 * file. A single PLTHandle created in the constructor holds the working data. Each processing
 * method has it read a file, then calls its transform methods in an order chosen from the flags,
 * the saved ISCONNECTORMINI preference and the connection type, then has it output the data.
 * Because the handle is reused, getFinalSize reports its size field as left by the most recent
 * processing.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.text.TextUtils;
import android.util.Log;

import com.selnolin.lensunc.application.MyApp;
import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.SpParam;

import java.io.File;

public class HandleMirrorFileUtil {


	/**
	 * Reused across calls; handleResult and setPltLocationCenterData each start by reading new
	 * data into it.
	 */
	private PLTHandle pltHandle;
	private final String TAG = "HandleMirrorFileUtil";


	public HandleMirrorFileUtil() {
		pltHandle = new PLTHandle();
	}

	public String getFinalSize() {
		if (pltHandle != null) {
			return pltHandle.size;
		}
		return null;
	}

	/**
	 * 处理镜像
	 *
	 * @param isBle        当前是否是ble设备(用于判断处理切割设备(手机蓝牙)),否则是处理打印或者wifi设备
	 * @param isMirrorX    是否设置X轴镜像
	 * @param isMirrorY    是否设置Y轴镜像
	 * @param isRotate8Angle 是否对角线旋转
	 * @param isBack       是否是背框
	 * @param isAngle8     是否8角度
	 * @param isCustomer   是否是定制
	 * @param isLocation   是否是定位膜
	 * @param filmName     文件片名称
	 * @param isRotate90   是否旋转90度(默认旋转方法)
	 * @param typeName     设备类型名称
	 */

	public String handleResult(
			String filepath,
			boolean isBle,
			boolean isMirrorX,
			boolean isMirrorY,
			boolean isRotate8Angle,
			String stringSize,
			boolean isBack,
			boolean isAngle8,
			boolean isCustomer,
			boolean isLocation,
			String filmName,
			boolean isRotate90,
			String typeName) {
		Log.e(TAG, "handleResult: isBle:"+isBle+"--isMirrorX:"+isMirrorX+"--isMirrorY:"+isMirrorY+"--isRotate:"+isRotate8Angle+"--stringSize:"+stringSize+"--isBack:"+isBack+"--isAngle8:"+isAngle8+"--isCustomer:"+isCustomer+"--isLocation:"+isLocation+"--film_name:"+filmName+"--isRotate90:"+isRotate90+"--typeName:"+typeName);

		// Must run first, because every transform below works on the points loaded here.
		pltHandle.ReadFiletoPoint(filepath);

		// Three exclusive paths follow. isRotate90 only calls ExChangeXY and skips mirroring,
		// centring and isAngle8. Otherwise the ISCONNECTORMINI preference selects the mini path,
		// which overwrites the caller's isMirrorX and isMirrorY in every sub-branch. The remaining
		// path splits by typeName, isBle and WiFi or print devices.
		if (isRotate90) {//默认
			// 旋转90度
			pltHandle.ExChangeXY();
		} else if (PreferencesUtils.getBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI, false)) {
			// filmName is dereferenced without a null check, so it must be non-null when typeName
			// is "ceshi" on the mini path.
			if (typeName != null && typeName.equals("ceshi")) {
				if (filmName.contains("ceshi")) {
					isMirrorX = true;
					isMirrorY = false;
				} else {
					// 旋转90度的方向加镜像
					pltHandle.ExChangeXY();
					isMirrorY = true;
					isMirrorX = false;
				}
			} else {
				//操作手机蓝牙切割流程时，旋转方向的镜像
				// 先旋转90度
				pltHandle.ExChangeXY();
				//其他返回打印的设备的默认操作
				if (isCustomer) {
					// 无需其他处理
					isMirrorX = false;
					isMirrorY = false;
				} else {
					if (isBack || (!TextUtils.isEmpty(stringSize) && stringSize.equals("200x125"))) {
						//如果是背框需要水平方向的镜像
						//如果是200x125的尺寸需要水平方向的镜像
						isMirrorY = true;
						isMirrorX = false;
					} else {
						//否则需垂直和水平方向的镜像
						isMirrorX = true;
						isMirrorY = true;
					}
				}
			}


			// At most one of these three calls runs. In the customer case both flags are false, so
			// DataMirror is not called.
			if (isMirrorX && !isMirrorY) {
				//第一步，Mirror
				pltHandle.DataMirror(1, 0);
			}
			if (isMirrorY && !isMirrorX) {
				//第一步，Y轴镜像
				pltHandle.DataMirror(0, 1);
			}
			if (isMirrorX && isMirrorY) {
				//第一步，xy轴镜像
				pltHandle.DataMirror(1, 1);
			}


			// Centring runs only with a non-empty size. The eighth argument is true on this mini
			// path and false on the BLE path.
			if (!TextUtils.isEmpty(stringSize)) {
				//第二步 居中
				pltHandle.DataMirrorCenter(isMirrorX, isMirrorY, isRotate8Angle, stringSize,
						isBack, isCustomer, isLocation, true, filmName);
			}
		} else {//isConnectMini==false
			if (typeName != null && typeName.equals("ceshi")) {
				//默认摆放
				pltHandle.DataMirror(1, 0);
			} else if (isBle) {//ble   isConnectMini==false
				boolean isPrintSmallSize = false;//默认
				// stringSize is compared with equals directly, so it must be non-null on the BLE
				// path. These eight sizes select the small-size mirror tables.
				if (stringSize.equals("183x90") ||
						stringSize.equals("183x110") ||
						stringSize.equals("200x150") ||
						stringSize.equals("183x120") ||
						stringSize.equals("183x95") ||
						stringSize.equals("185x110") ||
						stringSize.equals("183x125") ||
						stringSize.equals("200x120")) {
					isPrintSmallSize = true;
				}

				// 先旋转90度
				if (isRotate8Angle) {
					pltHandle.ExChangeXY();
					//ble设备的镜像和旋转
					if (isPrintSmallSize) {
						// Rotated tables: with no flags, both sizes call DataMirror(1, 1). With X
						// only, small sizes call (0, 1) and other sizes call (1, 0); with Y only,
						// these swap. With both flags set, neither calls DataMirror.
						if (!isMirrorX && !isMirrorY) {
							//第一步，xy轴镜像
							pltHandle.DataMirror(1, 1);
						}
						if (isMirrorX && !isMirrorY) {
							//第一步，Y轴镜像
							pltHandle.DataMirror(0, 1);
						}
						if (isMirrorY && !isMirrorX) {
							//第一步，X轴镜像
							pltHandle.DataMirror(1, 0);
						}

					} else {
						if (!isMirrorX && !isMirrorY) {
							//第一步，xy轴镜像
							pltHandle.DataMirror(1, 1);
						}
						if (isMirrorX && !isMirrorY) {
							//第一步，X轴镜像
							pltHandle.DataMirror(1, 0);
						}
						if (isMirrorY && !isMirrorX) {
							//第一步，Y轴镜像
							pltHandle.DataMirror(0, 1);
						}
					}
				} else {
					// Unrotated tables: with no flags, both call DataMirror(1, 0), and with both
					// flags, both call (0, 1). With X only, small sizes call (1, 1) and other
					// sizes nothing; with Y only, the reverse holds.
					if (isPrintSmallSize) {
						if (!isMirrorX && !isMirrorY) {
							//第一步，Mirror
							pltHandle.DataMirror(1, 0);
						}
						if (isMirrorX && !isMirrorY) {
							//第一步，xy轴镜像
							pltHandle.DataMirror(1, 1);
						}
						if (isMirrorX && isMirrorY) {
							//第一步，Y轴镜像
							pltHandle.DataMirror(0, 1);
						}
					} else {
						if (!isMirrorX && !isMirrorY) {
							//第一步，Mirror
							pltHandle.DataMirror(1, 0);
						}
						if (isMirrorY && !isMirrorX) {
							//第一步，xy轴镜像
							pltHandle.DataMirror(1, 1);
						}
						if (isMirrorX && isMirrorY) {
							//第一步，y轴镜像
							pltHandle.DataMirror(0, 1);
						}
					}

				}
				if (!TextUtils.isEmpty(stringSize)) {
					//第二步 居中
					pltHandle.DataMirrorCenter(isMirrorX, isMirrorY, isRotate8Angle, stringSize,
							isBack, isCustomer, isLocation, false, filmName);
				}
			} else {//wifi  打印 设备

				if (isRotate8Angle) {
					pltHandle.ExChangeXY();
				}
				if (isMirrorX && !isMirrorY) {
					//第一步，Mirror
					pltHandle.DataMirror(1, 0);
				}
				if (isMirrorY && !isMirrorX) {
					//第一步，Mirror
					pltHandle.DataMirror(0, 1);
				}

				if (isMirrorX && isMirrorY) {
					//第一步，xy轴镜像
					pltHandle.DataMirror(1, 1);
				}
			}
			// isAngle8 applies only on the non-mini path, after the mirror step, including the
			// "ceshi" case.
			if (isAngle8) {
				//第二部旋转
				pltHandle.setExRotateXY();
			}

		}

		String fileNameWithNoSuffix = FileBUtil.getFileName(filepath);

		String suffix;

		// 判断文件后缀名
		if (filepath.endsWith(".plt")) {
			// Both branches yield ".plt": for "a/b/c.plt" the substring from the last dot is
			// ".plt", so every output name ends in .plt whatever the input's suffix.
			suffix = filepath.substring(filepath.lastIndexOf("."));
		} else {
			// 默认后缀名为.plt
			suffix = ".plt";
		}

		// 生成保存文件夹
		String dir = App.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator + "lensun";
		// Output goes to a lensun folder under the app's external files directory. It is named
		// from the input name plus the current milliseconds, so runs in different milliseconds
		// don't overwrite each other.
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// 生成文件
		File outputFile = new File(dirFile, fileNameWithNoSuffix + System.currentTimeMillis() + suffix);
		String outputFilePath = outputFile.getAbsolutePath();
		// 去除多余坐标
		pltHandle.OutputNowPLTData(outputFilePath);

		return outputFilePath;
	}


	/**
	 * Orients the given location data on the shared handle: on the mini path ExChangeXY and
	 * DataMirror(1, 1) come first, then DataMirror(1, 0) always runs. The data is then shifted by
	 * a connection-specific offset. The return value of OutputNowPLTData is passed back, and
	 * addFileLocation appends it as PLT text.
	 */
	private String setPltLocationCenterData(String plyPath) {
		//在plt两个角添加定位点
		boolean isConnectMini = PreferencesUtils.getBoolean(MyApp.getInstance(), SpParam.ISCONNECTORMINI,false);
		pltHandle.ReadFiletoPoint(plyPath);

		if (isConnectMini) {
			//旋转90度的方向加xy轴镜像
			pltHandle.ExChangeXY();
			pltHandle.DataMirror(1, 1);
		}
		//x轴镜像
		pltHandle.DataMirror(1, 0);

		pltHandle.GetPointMinMax();

		// Both offsets stay 0 for connection types that match neither branch below.
		float offsetX = 0;//x轴向右移动距离
		float offsetY = 0;//y轴向下移动距离

		if (isConnectMini) {
			//如果是连接mini,需要进行特殊处理
			offsetX = 1.25f;//x轴向右移动距离
			offsetY = -0.75f;//y轴向下移动距离
		} else {
			if (Consts.connectType == Consts.CONNETCT_BLUE ||
					Consts.connectType == Consts.CONNETCT_SERIAL) {
				//左下角起点
				offsetX = -1.0f;//x轴向右移动距离
				offsetY = 1.0f;//y轴向下移动距离
			}
			// These four steps add -1.25 to offsetX (1.25 - 2.5) and 1.0 to offsetY (1.5 - 0.5);
			// if only this branch matches, the offsets end at (-1.25, 1.0).
			if (Consts.connectType == Consts.CONNETCT_OQUNBO_BLUE || Consts.connectType == Consts.CONNETCT_OQUNBO_SERIAL) {
				//左下角
				offsetX += -0.5f-0.25f+2;
				offsetX += 1.5f-4;
				offsetY += 2f-0.5f;
				offsetY += 1.5f-1f-1f;
			}
		}

		pltHandle.setOffsetXY(offsetX, offsetY);
		pltHandle.setPositionOffset("", false);

		// 去除多余坐标
		String outputFilePath = pltHandle.OutputNowPLTData("");

		return outputFilePath;
	}


	/**
	 * 在plt两个角添加定位点
	 *
	 * @param cutPath       切割文件
	 *
	 * @param locationPath  定位文件
	 */
	public String addFileLocation(String cutPath, String locationPath, String locationSize, boolean isDoubleSurface) {

		String oriPlt = FileBUtil.ReadTxtFile(cutPath);
		// Keeps everything before the last "@;@" terminator. The cut file must contain it, because
		// lastIndexOf otherwise returns -1 and substring throws StringIndexOutOfBoundsException.
		String cutData = oriPlt.substring(0, oriPlt.lastIndexOf("@;@"));//获取到原数据的命令

		String locationPlt = FileBUtil.ReadTxtFile(locationPath);
		// Removes the header command, "P0;", the terminator and every space from the location text
		// before it is reoriented.
		String locationNoCenter = locationPlt.replace(";:H A L0 ECN ", "")
				.replace("P0;", "")
				.replace("@;@", "")
				.replace(" ", "");

		String locationPltData = setPltLocationCenterData(locationNoCenter);

		//新的文件命令
		//生成单独的文件，不直接操作原来的文件
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(cutData).append(locationPltData.trim()).append("@;@");
		String result = stringBuffer.toString();
		// Dropping the final character leaves the merged data ending in "@;": cut "X" and location
		// "Y" give "XY@;@", which is saved as "XY@;".
		String finalData = result.substring(0, result.length() - 1);

		Log.e(TAG, "cutDataString: " + oriPlt);

		Log.e(TAG, "originalDataString: " + cutData);
		Log.e(TAG, "locationDataString: " + locationPltData);
		Log.e(TAG, "result: " + finalData);
		// The file is named from the current milliseconds, and the path that saveFilePlt returns
		// goes back to the caller.
		String filePath = FileBUtil.saveFilePlt(MyApp.getInstance(), finalData, String.valueOf(System.currentTimeMillis()));
		return filePath;
	}


}
