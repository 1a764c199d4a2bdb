/*
 * A web view built from XML that turns on JavaScript and plugins, fits the page to its width,
 * disables caching and scroll bars, and loads the fixed ad page. It does all of this outside the
 * layout editor only. The one-argument constructor does none of this.
 */
package com.my.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyAdWebView extends WebView {
	public static final String MYURL = "http://house-ads.example/own/ad/housead.html?appid=YOUR_APP_ID";
	public MyAdWebView(Context context) {
		super(context);
	}
	public MyAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The editor preview skips all network setup.
		if( this.isInEditMode() == false )
		{
			final WebSettings wSet = this.getSettings();
			//JavaScriptを有効にしといたるわ
			wSet.setJavaScriptEnabled(true);
			wSet.setPluginState(WebSettings.PluginState.ON);
			
			//幅と高さをWebViewいっぱいにあわせる
			wSet.setUseWideViewPort(true);
			wSet.setLoadWithOverviewMode(true);
			
			//キャッシュを使わない
			wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			//2.x系の場合、初期倍率を設定
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
				this.setInitialScale(1000);
			
			//スクロールバー表示しない
			this.setHorizontalScrollBarEnabled(false);
			this.setVerticalScrollBarEnabled(false);
			this.setHorizontalScrollbarOverlay(true);
			//URLをロード
			this.loadUrl(MYURL);
		}
	}

}
