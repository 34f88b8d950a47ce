/*
 * A clickable text span that, when tapped, starts ActivityWebURL from the given activity. It
 * passes its URL in the intent extras under the key "temporary".
 */
package cn.welvitec.book.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.welvitec.book.ui.frame.ActivityWebURL;

public class MyURLSpan extends ClickableSpan {
	private Activity mActivity;
	private String mUrl;

	/**
	 * The activity is kept because it is both the context and the launcher for the new screen.
	 */
	public MyURLSpan(String url, Activity activity) {
		mUrl = url;
		this.mActivity = activity;
	}

	@Override
	public void onClick(View widget) {
		Bundle bundle = new Bundle();
		bundle.putString("temporary", mUrl);
		Intent intent = new Intent(mActivity, ActivityWebURL.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
	}
}
