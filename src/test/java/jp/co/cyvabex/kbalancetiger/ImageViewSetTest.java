/*
 * Robolectric tests for ImageViewSet.GifImageViewGet against a local HTTP server: a PNG must show
 * as a bitmap, a GIF must play as an animated drawable, and bad URLs, missing files, non-images
 * and refused connections must return null. On the UI thread the call must return the view at once
 * and apply the image later. Native graphics mode lets real pixels and GIF frames be decoded.
 */
package jp.co.cyvabex.kbalancetiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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
	/**
	 * JUnit makes a new test instance for each test, so every test starts with its own empty view.
	 */
	private final GifView view = new GifView(RuntimeEnvironment.getApplication());

	@Before
	public void serveImages() throws Exception {
		// Port 0 lets the system pick a free port; local builds URLs from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> serve(exchange, exchange.getRequestURI().getPath()));
		server.start();
	}

	// /images/red.png and /images/two.gif from the test resources, /text a plain text; any other path is 404
	private void serve(HttpExchange exchange, String path) throws IOException {
		InputStream file = getClass().getResourceAsStream(path);
		byte[] body = path.equals("/text") ? "hello, world".getBytes() : file == null ? null : file.readAllBytes();
		// A length of -1 sends no body, used for the 404 case.
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) exchange.getResponseBody().write(body);
		exchange.close();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String local(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	// Off the UI thread GifImageViewGet waits for the download and tells its result
	private GifView get(String url) throws Exception {
		// call.get blocks the test thread and rethrows, wrapped, any exception from
		// GifImageViewGet.
		FutureTask<GifView> call = new FutureTask<>(() -> new ImageViewSet(url).GifImageViewGet(view));
		new Thread(call).start();
		GifView result = call.get();
		// Runs what was posted to the main looper, such as setImageDrawable, before the test
		// inspects the view.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void pngIsShownAsBitmap() throws Exception {
		assertSame(view, get(local("/images/red.png")));
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(0, 0));
	}

	@Test
	public void gifPlaysAnimated() throws Exception {
		assertSame(view, get(local("/images/two.gif")));
		AnimatedImageDrawable gif = (AnimatedImageDrawable) view.getDrawable();
		assertEquals(4, gif.getIntrinsicWidth());
		assertEquals(3, gif.getIntrinsicHeight());
		assertTrue(gif.isRunning());
	}

	@Test
	public void unreadableOrUnknownImagesGiveNull() throws Exception {
		assertNull(get(""));
		assertNull(get(local("/missing.png")));
		assertNull(get(local("/text")));
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		assertNull(get("http://127.0.0.1:" + closed.getLocalPort() + "/images/red.png"));
	}

	@Test
	public void uiThreadGetsTheViewBeforeTheDownloadAndTheImageLater() throws Exception {
		CountDownLatch returned = new CountDownLatch(1);
		AtomicBoolean served = new AtomicBoolean();
		// The handler holds the response until the test has seen GifImageViewGet return, for at
		// most 5 seconds.
		server.createContext("/slow.png", exchange -> {
			try {
				returned.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			serve(exchange, "/images/red.png");
			served.set(true);
		});
		assertSame(view, new ImageViewSet(local("/slow.png")).GifImageViewGet(view));
		// Nothing was served yet, which proves the call returned before the download finished.
		assertFalse(served.get());
		returned.countDown();
		// Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so
		// the posted drawable is applied.
		for (int i = 0; view.getDrawable() == null && i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0));
	}
}
