/*
 * Robolectric tests that drive AppsWebViewActivity as the app's launcher screen: the web view
 * loads the house-ad app list, the back button finishes the activity, and the store button opens
 * the developer page when online and shows an error dialog when offline. On a large mdpi screen
 * the buttons must get fixed pixel sizes, state drawables and a fade on touch.
 */
package jp.co.cyvabex.kbalancetiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppsWebViewActivityTest {
	/**
	 * Asserts that the package's launch intent resolves to AppsWebViewActivity, then creates,
	 * starts and resumes it with that intent.
	 */
	private AppsWebViewActivity launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.co.cyvabex.kbalancetiger");
		assertEquals(AppsWebViewActivity.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildActivity(AppsWebViewActivity.class, start).setup().get();
	}

	@Test
	public void opensAppListInWebView() {
		WebView web = launch().findViewById(R.id.web_view);
		assertEquals("http://house-ads.example/own/applist/list.html?appid=YOUR_APP_ID", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().getUseWideViewPort());
	}

	@Test
	public void backButtonClosesScreen() {
		AppsWebViewActivity activity = launch();
		activity.findViewById(R.id.back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storeButtonOpensStoreOnlineAndWarnsOffline() {
		AppsWebViewActivity activity = launch();
		activity.findViewById(R.id.store_button).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=ja", store.getDataString());

		// With no active network the same click must take the offline branch instead of starting
		// the store.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.store_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("通信エラー", shadowOf(dialog).getTitle().toString());
		assertEquals("インターネットに接続されていません。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Confirming the error only dismisses it; no store intent is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Formats size and margins as width x height, then left, top, right and bottom, e.g. "320x160
	 * at 20,16,40,8".
	 */
	private static String placement(View button) {
		LinearLayout.LayoutParams size = (LinearLayout.LayoutParams) button.getLayoutParams();
		return size.width + "x" + size.height + " at " + size.leftMargin + "," + size.topMargin + ","
				+ size.rightMargin + "," + size.bottomMargin;
	}

	@Test
	@Config(qualifiers = "w1280dp-h2000dp-mdpi")
	public void buttonsScaleTo640PxScreenAndShowTheirStates() {
		AppsWebViewActivity activity = launch();
		View back = activity.findViewById(R.id.back_button);
		assertEquals("320x160 at 20,16,40,8", placement(back));
		back.setPressed(true);
		// The background is a state list: pressed shows back_tap and released shows back_normal.
		assertEquals(R.drawable.back_tap, shadowOf(back.getBackground().getCurrent()).getCreatedFromResId());
		back.setPressed(false);
		assertEquals(R.drawable.back_normal, shadowOf(back.getBackground().getCurrent()).getCreatedFromResId());

		View store = activity.findViewById(R.id.store_button);
		assertEquals("320x160 at 16,16,16,16", placement(store));
		store.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Transformation faded = new Transformation();
		// Sampling at 0 and then at 1000 ms advances the touch animation, and by then its alpha
		// must have reached 0.5.
		store.getAnimation().getTransformation(0, faded);
		store.getAnimation().getTransformation(1000, faded);
		assertEquals(0.5f, faded.getAlpha(), 0.01f);
	}
}
