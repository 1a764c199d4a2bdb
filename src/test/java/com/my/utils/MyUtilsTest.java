/*
 * Robolectric tests for MyAdWebView and MyrequestReviewDialog, both hosted in a real
 * AppsWebViewActivity: the ad view must come configured and already loading its fixed URL, and the
 * review dialog's two buttons must dismiss it, with only the positive one opening the market page.
 */
package com.my.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import jp.co.cyvabex.kbalancetiger.AppsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {
	@Test
	public void adWebViewFromLayoutLoadsHouseAd() {
		Activity activity = Robolectric.setupActivity(AppsWebViewActivity.class);
		// Built with an empty attribute set, the way the layout inflater would construct it.
		MyAdWebView ad = new MyAdWebView(activity, Robolectric.buildAttributeSet().build());
		WebSettings settings = ad.getSettings();
		// All settings go into one string so a failure shows every mismatched value at once.
		assertEquals("js " + true + ", cache " + WebSettings.LOAD_NO_CACHE + ", wide " + true + ", scroll bars false false",
				"js " + settings.getJavaScriptEnabled() + ", cache " + settings.getCacheMode() + ", wide "
				+ settings.getUseWideViewPort() + ", scroll bars " + ad.isHorizontalScrollBarEnabled() + " "
				+ ad.isVerticalScrollBarEnabled());
		assertEquals(MyAdWebView.MYURL, shadowOf(ad).getLastLoadedUrl());
	}

	/**
	 * Shows a fresh dialog and checks its Japanese title and message before a test clicks a
	 * button.
	 */
	private MyrequestReviewDialog showReviewDialog(Activity activity) {
		MyrequestReviewDialog dialog = new MyrequestReviewDialog(activity);
		dialog.show();
		assertEquals("ハイスコア", shadowOf(dialog).getTitle().toString());
		assertEquals("ハイスコアおめでとうございます。\nよろしかったら「バランスタイガー」の評価をぜひお願いします!!",
				shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void reviewDialogOpensMarketOrWaits() {
		Activity activity = Robolectric.setupActivity(AppsWebViewActivity.class);
		MyrequestReviewDialog later = showReviewDialog(activity);
		later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the tasks queued on the main looper so the dismissal from the click finishes before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(later.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		MyrequestReviewDialog review = showReviewDialog(activity);
		review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(review.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		// The positive button must fire an ACTION_VIEW intent to the market details URI for the
		// package id given here.
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.game", market.getAction() + " " + market.getDataString());
	}
}
