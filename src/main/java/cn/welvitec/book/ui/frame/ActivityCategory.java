package cn.welvitec.book.ui.frame;

import android.content.Intent;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.category.TabCategory;
import cn.welvitec.singlebook118342.R;

public class ActivityCategory extends ActivityGroup_WelvitecBook {

	@Override
	public void initActivity() {

		// The layout must come first so the title, back button and welvitec_list_homepage exist
		// before TabCategory loads into it.
		setContentView(R.layout.welvitec_category);
		setTextViewTitle(DataApplication.res.getString(R.string.WELVITEC_CLASSIC));
		setTextViewBack();
		Intent intent = new Intent(this, TabCategory.class);
		loadActivityToLinearLayout(R.id.welvitec_list_homepage, intent, this);
	}

}
