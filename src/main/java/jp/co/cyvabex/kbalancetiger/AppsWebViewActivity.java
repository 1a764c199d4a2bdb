/*
 * Activity that shows the developer's other apps in a web view. It has a back handler that
 * finishes it and a store handler that opens the developer's store page. When there is no
 * connection, the store handler shows an error dialog instead.
 */
package jp.co.cyvabex.kbalancetiger;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.my.utils.MyrequestReviewDialog;

public class AppsWebViewActivity extends Activity {
	private WebView myWebView;
	private static final String URLSTRING = "http://house-ads.example/own/applist/list.html?appid=YOUR_APP_ID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appswebview);
		myWebView = findViewById(R.id.web_view);
		final WebSettings wSet = myWebView.getSettings();
		//JavaScriptを有効にしといたるわ
		wSet.setJavaScriptEnabled(true);
		wSet.setPluginState(WebSettings.PluginState.ON);
		
		//幅と高さをWebViewいっぱいにあわせる
		wSet.setUseWideViewPort(true);
		wSet.setLoadWithOverviewMode(true);
		myWebView.setVerticalScrollbarOverlay(true);
		// Clearing history and the cache, disk files included, before loading makes each visit
		// fetch the list fresh.
		myWebView.clearHistory();
		myWebView.clearCache(true);
		myWebView.loadUrl(URLSTRING);
	}
	/**
	 * Takes the tapped view, which it ignores.
	 */
	public void onBackButtonTap(View view) {
		finish();
	}
	public void onStoreButtonTap(View view) {
		ConnectivityManager connectMng =
				(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connectMng.getActiveNetworkInfo();
      //通信手段がなければエラーを表示
		if(nInfo == null || !nInfo.isConnected())
		{
			MyrequestReviewDialog dialog = new MyrequestReviewDialog(this, "通信エラー", "インターネットに接続されていません。");
			dialog.show();
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=ja"));
			startActivity(intent);
		}
		
	}
}
