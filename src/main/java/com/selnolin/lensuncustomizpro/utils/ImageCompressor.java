/*
 * Shrinks an image file to a JPEG that fits a maximum side length and, where reachable, a size
 * limit in kilobytes, saved in the app's "compress" external directory. It reads only the bounds
 * to pick a power-of-two sample size, decodes at that size, then re-encodes in memory at falling
 * quality before writing once.
 */
package com.selnolin.lensuncustomizpro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selnolin.lensunc.application.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
	/**
	 * 压缩图片
	 * @param sourceFile 压缩前的文件对象
	 * @param maxDimension 压缩的尺寸，宽高之间较大值
	 * @param maxSize 压缩后文件大小 单位kb
	 * @return 输出的文件对象
	 */
    public static File compressImage(File sourceFile, int maxDimension, int maxSize) {

        File outPutFile = MyApp.getInstance().getExternalFilesDir("compress");
        if (!outPutFile.exists()) {
			outPutFile.mkdirs();
		}
        File destinationFile = new File(outPutFile.getAbsolutePath() + File.separator + "compress_" + System.currentTimeMillis() + ".jpg");

		// 读取图片并缩放
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
		options.inJustDecodeBounds = false;
		int originWidth = options.outWidth;
		int originHeight = options.outHeight;
		int inSampleSize = 1;
		// Doubles the sample size until both sides fit: 4000x3000 with maxDimension 1024 stops at
		// 4, giving about 1000x750. If reading the bounds fails, both are -1 and the loop never
		// runs.
		while (originWidth / inSampleSize > maxDimension || originHeight / inSampleSize > maxDimension) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}

		// 将图片压缩并保存到目标文件
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality falls by 5 until the size, in whole kilobytes by integer division, is at most
		// maxSize. After the pass at quality 0 the loop stops, so an unreachable limit still
		// yields the smallest output.
		while (baos.toByteArray().length / 1024 > maxSize) {
			baos.reset();
			quality -= 5;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			if (quality <= 0) {
				break;
			}
		}
		// On a write failure the stack trace is printed, the partial file removed, and null returned.
		try (FileOutputStream fos = new FileOutputStream(destinationFile)) {
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			destinationFile.delete();
			return null;
		}
		return destinationFile;
	}
}
