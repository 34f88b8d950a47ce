/*
 * Shows a book's detail screen as four tabs (introduction, chapters, comments, bookmarks) under a
 * title bar. initActivity sets the layout before calling the superclass and before the title and
 * tabs are filled in, because those steps look up views in that layout. The launching intent's
 * extras supply "id" and "coverimage", which every tab receives, and "temporary", which getInitId
 * returns.
 */
package cn.welvitec.book.ui.frame;

import android.os.Bundle;
import android.widget.TextView;

import cn.welvitec.book.ui.Activity_TextViewTabHost;
import cn.welvitec.book.ui.TextViewTabHost;
import cn.welvitec.book.ui.frame.introduce.TabBookChapter;
import cn.welvitec.book.ui.frame.introduce.TabBookComment;
import cn.welvitec.book.ui.frame.introduce.TabBookIntroduce;
import cn.welvitec.book.ui.frame.introduce.TabBookMark;
import cn.welvitec.singlebook118342.R;

public class ActivityBookIntroduce extends Activity_TextViewTabHost {

	/**
	 * These values match the tab positions in TAB_ACTIVITY and TAB_STRING_ID; for example,
	 * INTRODUCE_COMMENT (2) is TabBookComment.
	 */
	public static final int INTRODUCE_NOTE = 0;
	public static final int INTRODUCE_CATEGORY = 1;
	public static final int INTRODUCE_COMMENT = 2;
	public static final int INTRODUCE_BOOKMARK = 3;

	private static final Class[] TAB_ACTIVITY = { TabBookIntroduce.class,
			TabBookChapter.class, TabBookComment.class, TabBookMark.class, };
	private static final int[] TAB_STRING_ID = { R.string.WELVITEC_BOOK_INTRODUCE,
			R.string.WELVITEC_BOOK_CHAPTER, R.string.WELVITEC_BOOK_COMMENT,
			R.string.WELVITEC_BOOK_BOOKMARK, };

	public void initActivity() {
		setContentView(R.layout.welvitec_book_introduce_layout);
		super.initActivity();
		initIntroduceTitle();
		initIntroduceTab();

	}

	public int getInitId() {
		Bundle extras = getIntent().getExtras();
		return extras.getInt("temporary");
	}

	private void initIntroduceTab() {
		Bundle extras = getIntent().getExtras();
		int id = extras.getInt("id");
		String coverImage = extras.getString("coverimage");
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putString("coverimage", coverImage);
		// The same Bundle instance fills all four slots, one per tab, in TAB_ACTIVITY order.
		Bundle[] bundles = { bundle, bundle, bundle, bundle, };
		creatTextViewTabHost(TAB_ACTIVITY, TAB_STRING_ID, bundles, TextViewTabHost.TYPE_NORMAL);

	}

	private void initIntroduceTitle() {
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		setTextViewBack();
		TextView viewTitle = (TextView) findViewById(R.id.welvitec_title_textview);
		viewTitle.setText(title);
		viewTitle.setText(R.string.WELVITEC_BOOKTITLE_INTRODUCE);
	}
}
