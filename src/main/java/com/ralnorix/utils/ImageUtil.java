package com.ralnorix.utils;

import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * Power-of-two sample size for options filled by a bounds-only decode: large enough that the
	 * picture has at most maxNumOfPixels pixels, and as large as keeps its shorter side at least
	 * minSideLength. -1 leaves either bound out.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int sampleSize = 1;
		if (maxNumOfPixels != -1) {
			// The long multiply keeps sampleSize squared from overflowing. Example: 4000x3000 with
			// a 3,000,000 limit gives 12M, then 3M at size 2, which is not over, so 2.
			while ((double) options.outWidth * options.outHeight / ((long) sampleSize * sampleSize) > maxNumOfPixels) {
				sampleSize *= 2;
			}
		}
		if (minSideLength != -1) {
			// Example: shorter side 3000 and minimum 700 at size 2 give 750, so 4. At size 4 the
			// next value is 375, which stops.
			while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= minSideLength) {
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}
}
