/*
 * Overrides loadActivity to embed TabReadlately into the welvitec_list_homepage container of
 * ActivityBookList.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;

import cn.welvitec.book.ui.frame.lately.TabReadlately;
import cn.welvitec.singlebook118342.R;

	public class ActivityReadLately  extends ActivityBookList {
		@Override
		public void loadActivity()	{
			Intent intent = new Intent(this, TabReadlately.class);        
	        this.loadActivityToLinearLayout(R.id.welvitec_list_homepage, intent, this);
		}
}
