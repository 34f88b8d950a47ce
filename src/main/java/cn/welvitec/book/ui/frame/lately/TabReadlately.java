/*
 * Lists recently read books, reusing the handler-driven load cycle of TabBookMark: loading view,
 * 500 ms delay, then records or a fail layout. Records come from table T10 without any filter by
 * novel id and become WelvitecLately items in a BookLatelyAdapter. A tap opens the book in
 * ActivityBookViewer at its saved chapter, page and font settings.
 */
package cn.welvitec.book.ui.frame.lately;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecLately;
import cn.welvitec.book.model.adapter.BookLatelyAdapter;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.frame.ActivityBookViewer;
import cn.welvitec.book.ui.frame.introduce.TabBookMark;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

public class TabReadlately extends TabBookMark {

	/**
	 * Returns the T10 records (passing F3 and true) as the database gives them, so the result may
	 * be null.
	 */
	public Record[] getRecords() {
		return DataApplication.dataBase.getRecords("T10",
				"F3", true);
	}

	public void initRecored() {
		Record[] listLately = getRecords();
		if (listLately != null && listLately.length > 0) {
			initListViewRecord(listLately);
		} else {
			loadXmlToLinearLayout(R.id.welvitec_lv_Container,
					R.layout.latelyfail);
			Button btn_LoadData = (Button) findViewById(R.id.btn_LoadData);
			btn_LoadData.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startThread(MSG_LOADING);
				}
			});
		}
	}

	/**
	 * Records that WelvitecLately rejects by throwing are skipped.
	 */
	protected void loadListData(ArrayList<Object> listData,
			Record[] records) {
		for (int i = 0; i < records.length; i++) {
			try {
				WelvitecLately latelyItem = new WelvitecLately(records[i]);
				listData.add(latelyItem);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unlike the parent, this registers no context menu.
	 */
	protected void loadAdapter(ArrayList<Object> listData) {
		adapter = new BookLatelyAdapter(this, listData);
		listView.setAdapter((BookLatelyAdapter) adapter);
	}

	/**
	 * Overridden because the parent's version casts the adapter to BookMarkAdapter. It uses the
	 * same bundle keys, with the chapter id under "title", and any exception is swallowed.
	 */
	protected void clickListItem(int position) {
		try {
			WelvitecLately novel = (WelvitecLately) ((BookLatelyAdapter) adapter)
					.getItem(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("id", novel.getNovelId());
			bundle.putInt("title", novel.getChapterId());
			bundle.putString("coverimage", novel.getCoverImage());
			bundle.putBoolean("temporary", true);
			bundle.putInt("page", novel.getPage());
			bundle.putInt("fontMargin", novel.getFontMargin());
			bundle.putInt("fontSize", novel.getFontSize());
			intent.putExtras(bundle);
			intent.setClass(TabReadlately.this, ActivityBookViewer.class);
			startActivity(intent);
		} catch (Exception e) {

		}
	}
}
