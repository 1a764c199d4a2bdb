package jp.co.cyvabex.kbalancetiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import cn.com.cyvabex.GifView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewSetTest {
	private HttpServer server;
	private final GifView view = new GifView(RuntimeEnvironment.getApplication());

	@Before
	public void serveImages() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /images/red.png and /images/two.gif from the test resources, /text a plain text; any other path is 404
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			InputStream file = getClass().getResourceAsStream(path);
			byte[] body = path.equals("/text") ? "hello, world".getBytes() : file == null ? null : file.readAllBytes();
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private GifView get(String path) {
		GifView result = new ImageViewSet("http://127.0.0.1:" + server.getAddress().getPort() + path).GifImageViewGet(view);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void pngIsShownAsBitmap() {
		assertSame(view, get("/images/red.png"));
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(0, 0));
	}

	@Test
	public void gifPlaysAnimated() {
		assertSame(view, get("/images/two.gif"));
		AnimatedImageDrawable gif = (AnimatedImageDrawable) view.getDrawable();
		assertEquals(4, gif.getIntrinsicWidth());
		assertEquals(3, gif.getIntrinsicHeight());
		assertTrue(gif.isRunning());
	}

	@Test
	public void unreadableOrUnknownImagesGiveNull() throws Exception {
		assertNull(new ImageViewSet("").GifImageViewGet(view));
		assertNull(get("/missing.png"));
		assertNull(get("/text"));
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertNull(new ImageViewSet("http://127.0.0.1:" + closed.getLocalPort() + "/images/red.png").GifImageViewGet(view));
	}
}
