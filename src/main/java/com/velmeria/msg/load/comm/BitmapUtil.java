/*
 * Decodes an image file into a Bitmap, returning null when the path is blank, is not a regular
 * file, or cannot be decoded.
 */
package com.velmeria.msg.load.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {
	public static Bitmap decodeFile(String filename) {
		Bitmap bitmap = null;
		if (isFileExist(filename)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;	
			BitmapFactory.decodeFile(filename, opt);
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inDither = true;
			try {
				bitmap = BitmapFactory.decodeFile(filename, opt);
			} catch (OutOfMemoryError oomerr) {
				// After an out-of-memory error it retries once in RGB_565, which uses 2 bytes per
				// pixel instead of 4; a second failure leaves the result null.
				System.gc();
				try {
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeFile(filename, opt);
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static boolean isFileExist(String filePath) {
		if (isBlank(filePath)) {
			return false;
		}
		File file = new File(filePath);
		return file.exists() && file.isFile();

	}

	public static boolean isBlank(String str) {
		// Whitespace-only strings count as blank because of trim.
		return str == null || str.trim().length() == 0;
	}
}
