package com.norvevo.tms.rs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 按照图片压缩算法进行实际图片的压缩
 * 
 * 
 */
public class ImageCompressor {

	private static final String TAG = "ImageCompressor";

	/**
	 * 
	 * 根据目标尺寸计算出inSampleSize的值.
	 * 
	 * 
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// default sample size
		int sampleSize = 1;
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		// compute sample size
		if (imageHeight > reqHeight || imageWidth > reqWidth) {
			// Raises the sample size until either scaled side drops below its target. For example,
			// 3000x2000 with a target of 800x800 stops at 3, giving 1000x666.
			while (imageHeight >= reqHeight && imageWidth >= reqWidth) {
				sampleSize++;
				imageHeight = options.outHeight / sampleSize;
				imageWidth = options.outWidth / sampleSize;
			}
		}
		// Logs the chosen sample size and the scaled width and height.
		Log.i("===", "终于压缩比例:" + sampleSize + "倍");
		Log.i("===", "新尺寸:" + imageWidth + "*" + imageHeight);
		return sampleSize;
	}

	/**
	 * 对图片进行二次采样
	 * 
	 */
	public static Bitmap decodeSampledBitmap(String photoPath, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// for get image size
		options.inJustDecodeBounds = true;
		// load options is true, the decode will return null, but "out" params
		// will be assigned.
		BitmapFactory.decodeFile(photoPath, options);
		// compute sample size
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		// using the sample size
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(photoPath, options);
	}
	
	public static void compressImage(String srcFile, String desFile, int reqWidth, int reqHeight) {
		// decodeSampledBitmap returns null if the source cannot be decoded; then nothing is written.
		Bitmap image = decodeSampledBitmap(srcFile, reqWidth, reqHeight);
		if (image == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at JPEG quality 100, so the size reduction comes only from subsampling.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try (FileOutputStream stream = new FileOutputStream(desFile)) {
			stream.write(baos.toByteArray());
			stream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A part-written file is not left for the caller to take as the compressed image.
			new File(desFile).delete();
		}
	}
}
