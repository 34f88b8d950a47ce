/*
 * Reads "title" and "id" from the launching intent, shows the title and a back control, then
 * embeds TabBookList in the welvitec_list_homepage container and passes it the id.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;
import android.os.Bundle;

import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.booklist.TabBookList;
import cn.welvitec.singlebook118342.R;

public class ActivityBookList extends ActivityGroup_WelvitecBook {

	/**
	 * Forwards only the "id" extra to TabBookList and hosts it inside welvitec_list_homepage.
	 */
	public void loadActivity() {
		Bundle bundle = getIntent().getExtras();
		int id = bundle.getInt("id");
		Intent intent = new Intent(this, TabBookList.class);
		Bundle listBundle = new Bundle();
		listBundle.putInt("id", id);
		intent.putExtras(listBundle);
		loadActivityToLinearLayout(R.id.welvitec_list_homepage, intent, this);
	}

	@Override
	public void initActivity() {

		// The layout has to be set first, because the title, back control and list container are
		// looked up in it.
		setContentView(R.layout.welvitec_listbook);

		Bundle bundle = getIntent().getExtras();
		setTextViewTitle(bundle.getString("title"));
		setTextViewBack();

		loadActivity();
	}

}
