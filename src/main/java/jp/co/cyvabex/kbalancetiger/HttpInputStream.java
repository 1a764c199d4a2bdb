/*
 * Background task that loads an image from a URL into a GifView. It opens the URL once to read six
 * header bytes and pick PNG or GIF, closes that connection, then opens the URL again for the full
 * image. A PNG is decoded here and set on the view in onPostExecute, while a GIF stream goes
 * straight to the view. The format and connection fields carry state from the background step to
 * the post step.
 */
package jp.co.cyvabex.kbalancetiger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.com.cyvabex.GifView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpInputStream extends AsyncTask<Void, Void, Bitmap> {
	private HttpURLConnection connection;
	private String   url   = null;
	private InputStream input = null;
	private GifView gif = null;
	private Bitmap bitmap = null;
	private String format = "";
	
	public HttpInputStream(String url, GifView gif){
		this.url = url;
		this.gif = gif;
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		URL imageUrl;
		try {
			if(url == null) return null;
			if(url.isEmpty()) return null;
			imageUrl = new URL(url);
			
			connection = (HttpURLConnection) imageUrl.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Read the file header to tell PNG from GIF
		String type = "";
		// A PNG header has one non-ASCII byte before "PNG", hence contains, while "GIF89a" starts
		// with "GIF". Any other header leaves format empty and the result null.
		for(int i = 0 ; i < 6; i++) type += (char)read(input);
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		connection.disconnect();
		if(type.contains("PNG")) format = "PNG";
		else if(type.startsWith("GIF")) format = "GIF";
		try {
			imageUrl = new URL(url);
			connection = (HttpURLConnection) imageUrl.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if(format.equals("PNG")) bitmap = BitmapFactory.decodeStream(input);
		else if(format.equals("GIF")) {
			gif.setGifImage(input);
			// Returns a non-null bitmap so a caller waiting on the result treats the GIF load as a
			// success; onPostExecute never shows it.
			bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		}
		return bitmap;
	}
	@Override
	protected void onPostExecute(Bitmap bitmap)	{
		if(connection != null)
			connection.disconnect();
		if(format.equals("PNG")) gif.setImageBitmap(bitmap);
	}
	private int read(InputStream stream) {
		int result = 0;
		try {
			// Gives -1 at end of stream and 0 on an error.
			result = stream.read();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
