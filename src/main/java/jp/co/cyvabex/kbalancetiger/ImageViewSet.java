/*
 * Starts an HttpInputStream for its URL on a given GifView, and waits for the result only when
 * called off the main thread.
 */
package jp.co.cyvabex.kbalancetiger;

import android.graphics.Bitmap;
import android.os.Looper;

import cn.com.cyvabex.GifView;

import java.util.concurrent.ExecutionException;

public class ImageViewSet {
	private String   url   = null;
	public ImageViewSet(String url){
		this.url = url;
	}
	public GifView GifImageViewGet(GifView gifView){
		//ImageViewを設定する
		HttpInputStream task = new HttpInputStream(url, gifView);
		if(Looper.myLooper() == Looper.getMainLooper()) {
			// The UI thread doesn't wait for the downloads: the task sets the image on the view when they end
			task.execute();
			return gifView;
		}

		Bitmap bitmap = null;
		try {
			bitmap = task.execute().get();				
			// Off the main thread, a null result, an interruption or a failure returns null
			// instead of the view, so the caller can tell the load failed.
			if(bitmap == null) gifView = null;
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			gifView = null;
		} catch (ExecutionException e) {
			e.printStackTrace();
			gifView = null;
		}
		return gifView;
	}

}
