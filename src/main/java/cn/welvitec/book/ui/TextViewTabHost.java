/*
 * Keeps three parallel lists of tab views, activity classes and optional bundles, all indexed by
 * tab position. Tabs are built with removeAll followed by addTextView calls in display order, and
 * setType chooses the theme family. setTextViewTabPosition restyles every tab as selected or
 * unselected, and for the chosen position builds an Intent for its activity class with its bundle.
 * changeActivityPage starts that Intent in the group's LocalActivityManager under the id "flag"
 * plus the position, and puts the resulting decor view in the container.
 */
package cn.welvitec.book.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

public class TextViewTabHost {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_YELLOW = 1;
	
	public static final String FLAG = "flag";
	/**
	 * These three lists always grow and clear together, so index i in each describes the same tab.
	 */
	ArrayList<TextView> listTextViewTabHost = new ArrayList<TextView>();
	ArrayList<Class> listActivityTabHost = new ArrayList<Class>();
	ArrayList<Bundle> listBundleTabHost = new ArrayList<Bundle>();
	/**
	 * Changes only when the requested position exists; an out-of-range position changes nothing
	 * and starts no activity.
	 */
	private int currentTextViewId = 0;
	private int tabHostType = 0;
	
	public void setType(int type){
		tabHostType = type;
	}
	public void addTextView(TextView textView, Class groupTab,Bundle bundle) {

		listTextViewTabHost.add(textView);
		listActivityTabHost.add(groupTab);
		listBundleTabHost.add(bundle);
	}

	public void setBundleTabHost(int position,Bundle bundle){
		// Replaces the bundle of an existing tab; a position outside the list throws
		// IndexOutOfBoundsException.
		listBundleTabHost.set(position,bundle);
	}
	public void removeAll(){
		
		listTextViewTabHost.clear();
		listActivityTabHost.clear();
		listBundleTabHost.clear();
	}
	
	public int getTextViewId(){
		return currentTextViewId;
	}
	
	private void changeActivityPage(int textViewId,int containerId,Intent intent
			,ActivityGroup_WelvitecBook group){
		
		try {
			LinearLayout pageContainer = (LinearLayout) group.findViewById(containerId);
			pageContainer.removeAllViews();
			// Example: position 2 gives the activity id "flag2".
			String id = FLAG + textViewId;
			
			Bundle extras = intent.getExtras();
			if(extras != null){
				// A missing "temporary" key reads as false. When it is true, this tab's bundle is
				// cleared, so the next selection starts without those extras, and all hosted
				// activities are removed before the new one starts.
				boolean removeActivity = extras.getBoolean("temporary");//点击listview上的框，只显示一次
				if(removeActivity){
					setBundleTabHost(textViewId,null);
					group.getLocalActivityManager().removeAllActivities();
				}
			}
			
			Window pageView = group.getLocalActivityManager()
			.startActivity(id, intent);
			pageContainer.addView(pageView.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT
					, LinearLayout.LayoutParams.FILL_PARENT);
			
		} catch (Exception ex) {
			// Failures are only printed; if the container was already cleared, it stays empty.
			System.out.println(ex.toString());
		}

	}
	
	public void setTextViewTabPosition(int textViewId,int containerId,ActivityGroup_WelvitecBook group) {

		// Every tab is restyled on each call, so exactly one shows the selected theme when the
		// position is valid.
		if(!listTextViewTabHost.isEmpty()){
			for (int i = 0; i < listTextViewTabHost.size(); i++) {
				TextView text = listTextViewTabHost.get(i);
				if (i == textViewId) {
					currentTextViewId = textViewId;
					switch(tabHostType){
					case TYPE_NORMAL:
						setTheme(text, DataApplication.res.getColor(R.color.color_tabview_sel),
								R.drawable.welvitec_down_01);
						break;
					case TYPE_YELLOW:
						setYellowTheme(text,i,true);
						break;
					}
					
					Intent intent = new Intent(group, listActivityTabHost
							.get(i));
					
					//判断是否需要参数
					Bundle bundle = listBundleTabHost.get(i);
					if(bundle != null){
						intent.putExtras(bundle);
					}
					changeActivityPage(textViewId,containerId,intent,group);
				} else {
					switch(tabHostType){
					case TYPE_NORMAL:
						setTheme(text, DataApplication.res.getColor(R.color.color_tabview_unsel),
								R.drawable.welvitec_down_02);
						break;
					case TYPE_YELLOW:
						setYellowTheme(text,i,false);
						break;
					}
				}
			}
		}
	}
	
	//排名页面专用
	private void setYellowTheme(TextView tv,int index,boolean selection){
		if(selection){
			// Position 0 is tested first, so a lone tab, which is both first and last, uses the
			// left drawable.
			if(index == 0){
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_yellow_sel),
						R.drawable.rank_sel_left);
			}else if(index == listTextViewTabHost.size() - 1){
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_yellow_sel),
					R.drawable.rank_sel_right);
			}else{
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_yellow_sel),
						R.drawable.rank_sel_center);
			}
		}else{
			if(index == 0){
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_unsel),
					R.drawable.rank_unsel_left);
			}else if(index == listTextViewTabHost.size() - 1){
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_unsel),
					R.drawable.rank_unsel_right);
			}else{
				setTheme(tv, DataApplication.res.getColor(R.color.color_tabview_unsel),
					R.drawable.rank_unsel_center);
			}
		}
	}
	
	/**
	 * textColor must be a resolved color value, not a resource id, while backgroundDrawable is a
	 * drawable resource id.
	 */
	public void setTheme(TextView tv, int textColor, int backgroundDrawable) {

		tv.setTextColor(textColor);
		tv.setBackgroundResource(backgroundDrawable);
	}
}
