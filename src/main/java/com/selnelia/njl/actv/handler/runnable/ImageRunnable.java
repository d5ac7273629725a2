/*
 * Downloads the image at a URL on a background thread, decodes it into a smaller bitmap and posts
 * it to the handler; the message obj is null if any step fails.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageRunnable implements Runnable {
	private Handler handler;
	private String thumb;

	public void run() {
		Bitmap bitmap = null;
		try {
			URL url = new URL(thumb);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A sample size of 2 halves each side, so 800x600 decodes to 400x300, and RGB_565 uses
			// two bytes per pixel.
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(is, null, options);

			bis.close();
			is.close();
		} catch (Exception e) {
			Log.e("", "*****************" + e.getMessage());
		} finally {
			System.gc();
		}
		// This runs after the try, so the handler gets a message even on failure, with obj left
		// null.
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		handler.sendMessage(msg);
	}

	/**
	 * 异步加载图片类
	 * 
	 * @param thumb
	 * @param handler
	 */
	public ImageRunnable(String thumb, Handler handler) {
		this.handler = handler;
		this.thumb = thumb;
	}
}
