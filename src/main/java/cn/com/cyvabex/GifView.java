/*
 * Reads a stream fully into memory, decodes it with ImageDecoder on the calling thread, and hands
 * the result to the main looper to display; animated images are also started there.
 */
package cn.com.cyvabex;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GifView extends ImageView {
	public GifView(Context context) {
		super(context);
	}
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// Called off the UI thread: decodes the whole GIF, then shows and plays it on the UI thread
	public void setGifImage(InputStream input) {
		final Drawable drawable;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads until read returns -1, so the stream must end; the stream is not closed here
			// and stays with the caller.
			for(int n; (n = input.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
			drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes.toByteArray())));
		} catch (IOException e) {
			e.printStackTrace();
			// Read or decode failures post nothing, so the view keeps its previous drawable.
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				setImageDrawable(drawable);
				if(drawable instanceof AnimatedImageDrawable) ((AnimatedImageDrawable) drawable).start();
			}
		});
	}
}
