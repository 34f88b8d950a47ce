/*
 * Overrides loadActivity to embed TabRecommend into the welvitec_list_homepage container of
 * ActivityBookList.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;

import cn.welvitec.book.ui.frame.recommend.TabRecommend;
import cn.welvitec.singlebook118342.R;

public class ActivityRecommend extends ActivityBookList	{
	@Override
	public void loadActivity()	{
		Intent intent = new Intent(this, TabRecommend.class);        
        this.loadActivityToLinearLayout(R.id.welvitec_list_homepage, intent, this);
	}
}
