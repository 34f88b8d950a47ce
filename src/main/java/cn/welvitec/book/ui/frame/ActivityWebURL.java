/*
 * Shows a web page in a WebView. initActivity reads the address from the "temporary" extra and
 * loads it only if URLUtil.isNetworkUrl accepts it, otherwise it shows a toast. A progress bar and
 * a text view follow loading through the WebChromeClient. The back key walks the page history
 * before leaving the screen, and downloads are handed to another app as a view intent.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

public class ActivityWebURL  extends ActivityGroup_WelvitecBook	{
	private WebView mWebView;
		
	@Override
	protected void initActivity() {
		setContentView(R.layout.welvitec_web);
		
		//need set text view back
		this.setTextViewBack();
		//need set text view title
		this.setTextViewTitle(DataApplication.res.getString(R.string.WELVITEC_BOOK_WEB));
				
		mWebView = (WebView)findViewById(R.id.WebView_Id);
		
		// Settings and clients are attached before initNet, so they already apply to the first
		// page load.
		webViewSetting(mWebView);
		
		Bundle bundle = this.getIntent().getExtras();
		String url = bundle.getString("temporary");
		this.initNet(url);
	}
	
	@Override
	public void setTextViewTitle(String title)	{
		TextView titleTextView = (TextView)findViewById(R.id.welvitec_title_textview);
		titleTextView.setText(title);
	}
	
	@Override
	protected void setTextViewBack()	{
		TextView viewBack	= (TextView)findViewById(R.id.welvitec_backhome);
		viewBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ActivityWebURL.this.finish();
			}
		});
	}
	
	/**
	 * Back steps through the WebView history first; only when there is none does the activity
	 * handle the key normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret								= false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();		ret = true;
		}else	{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private void initNet(String url)	{
		// isNetworkUrl accepts only http and https addresses.
		if(URLUtil.isNetworkUrl(url)){
			 mWebView.loadUrl(url);		
		 }else	{
			//not a valid url...
			this.makeTextToast(DataApplication.res.getString(R.string.TOAST_URL_VALID));
		}
	}
	
	private void webViewSetting(WebView mWebView)	{
		mWebView.setFocusable(true);
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportMultipleWindows(false);
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAllowFileAccess(true);
		mWebView.setWebViewClient(new WebViewClient(){
			//利用这个函数拦截URL
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning the default lets the WebView load followed links itself instead of
				// passing them to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				ProgressBar load=(ProgressBar)findViewById(R.id.novel_progressbar);
				// The progress bar is reset to 0 once a page finishes.
				load.setProgress(0);
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient(){
			//设置进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Console.printIcon(newProgress+"");
				ProgressBar load=(ProgressBar)findViewById(R.id.novel_progressbar);		
				// Progress is taken modulo 100 and then scaled by 100: 45 shows as 4500, and 100
				// wraps to 0, the same value onPageFinished sets.
				load.setProgress((newProgress%100)*100);
				super.onProgressChanged(view, newProgress);}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page title replaces the text of the tv_progressBar view.
				TextView tv=(TextView)findViewById(R.id.tv_progressBar);
				tv.setText(title);
				super.onReceivedTitle(view, title);
			}
		});
	}
	/**
	 * Any download link is opened with ACTION_VIEW so another app handles it; the user agent,
	 * content details and length are not used.
	 */
	class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) {
			
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
