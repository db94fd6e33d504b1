package com.torritor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes a bundled asset image into a Bitmap.
 */
public class AssetToBmImage {

	private Context context;

	public AssetToBmImage(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	public Bitmap assetImage(String img) {
		try {
			InputStream in = context.getAssets().open(img);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
