/*
 * Builds a row of TextView tabs inside the TextViewTabContainer layout, one per activity class,
 * and registers each with a TextViewTabHost that hosts the selected tab's activity in the
 * welvitec_list_homepage container. initActivity must run before creatTextViewTabHost, because it
 * creates the host that creatTextViewTabHost fills. A tab click passes that tab's view id, which
 * equals its position, to loadTabHostTextView. Once every tab is built, the position returned by
 * getInitId is loaded.
 */
package cn.welvitec.book.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.singlebook118342.R;

public class Activity_TextViewTabHost extends ActivityGroup_WelvitecBook {

	protected TextViewTabHost textViewTabHost;

	@Override
	protected void initActivity() {

		textViewTabHost = new TextViewTabHost();
	}
	
	/**
	 * Position of the tab opened after the tabs are built; overriding it opens a different tab
	 * first.
	 */
	public int getInitId(){
		return 0;
	}

	/**
	 * tabStringIds and, when not null, bundle must have at least tabActivities.length entries. All
	 * three are indexed together by tab position.
	 */
	protected void creatTextViewTabHost(Class[] tabActivities, int[] tabStringIds
			,Bundle[] bundle,int tabHostType) {
		
		// Clearing both the host and the container lets this run again without leaving duplicate
		// tabs.
		textViewTabHost.removeAll();
		textViewTabHost.setType(tabHostType);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.TextViewTabContainer);
		ll.removeAllViews();
		
		for (int i = 0; i < tabActivities.length; ++i) {
			
			TextView tv = new TextView(this);
			// The view id is the tab position, and onClick reads it back as the index into the
			// host's lists, so the two must stay equal.
			tv.setId(i);
			tv.setTextAppearance(this,R.style.tabHostStyle);
			
			// Any other type value keeps the text appearance from tabHostStyle with no extra
			// theme.
			switch(tabHostType){
			case TextViewTabHost.TYPE_NORMAL:
				textViewTabHost.setTheme(tv,DataApplication.res.getColor(R.color.color_tabview_unsel),
						R.drawable.welvitec_down_02);
				break;
			case TextViewTabHost.TYPE_YELLOW:
				textViewTabHost.setTheme(tv,DataApplication.res.getColor(R.color.color_tabview_unsel),
						R.drawable.rank_unsel_center);
				break;
			}
			
			tv.setText(tabStringIds[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView)v;  
					int id = tv.getId();
					loadTabHostTextView(id);
				}
			});
			
			// Every tab gets weight 1.0, so the tabs share the row width equally.
			ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			
			if(bundle == null){
				textViewTabHost.addTextView(tv, tabActivities[i], null);
			}else{
				textViewTabHost.addTextView(tv, tabActivities[i], bundle[i]);
			}
		}

		loadTabHostTextView(getInitId());
	}
	
	protected void loadTabHostTextView(int textId){
		textViewTabHost.setTextViewTabPosition(textId,R.id.welvitec_list_homepage,this);
	}

	protected void setBundleTabHost(int textId, Bundle bundle) {
		textViewTabHost.setBundleTabHost(textId, bundle);
	}

	/**
	 * Returns the position of the tab most recently selected through the host.
	 */
	protected int geTextViewId() {
		return textViewTabHost.getTextViewId();
	}
}
