/*
 * Shows a product image from a local cache file when one exists for its URL, decoding that file
 * into a bitmap; the caller falls back to another image source when isImageExist returns false.
 */
package com.torritor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class SdcardToBmImage {

	private Context context;
	private Bitmap bitmap = null;

	public SdcardToBmImage(Context context) {
		this.context = context;
	}

	public boolean isImageExist(String url, ImageView imageview) {

		boolean exit = false;
		if(!url.startsWith("http")){
			url="http://"+url;
		}
		// cached images are stored under the hash code of their URL
		String imagePath = String.valueOf(url.hashCode());

		File file = new File(Settings.CONFIGURATIONFILE_PATH+imagePath+Settings.FILE_Ext);

		if (file.exists()) {
			imageview.setImageBitmap(assetImage(file.getAbsolutePath()));
			exit = true;
		}

		return exit;
	}

	public Bitmap assetImage(String img) {
		try {
			// Resetting the shared field first means a decode that throws returns null, not the
			// previous row's image.
			bitmap = null;
			bitmap = BitmapFactory.decodeFile(img);
		} catch (Exception e) {
			e.printStackTrace();

		}catch(Throwable e){
			e.printStackTrace();
		}
		return bitmap;

	}
}
