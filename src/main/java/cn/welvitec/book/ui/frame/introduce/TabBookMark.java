/*
 * Shows the bookmarks saved for one novel as a list, read from database table T9 and kept only
 * where field F3 equals the "id" intent extra. Each load runs as three messages through handler in
 * order: MSG_LOADING shows a loading view, MSG_DELAY waits 500 ms, and MSG_UI reads the records
 * and builds either the list or a fail layout with a reload button. A context menu on each row
 * opens the bookmark in ActivityBookViewer or, after a dialog, deletes it and reloads. The fields
 * adapter, listView and deleteId are shared between these steps, and subclasses replace the
 * record, item and adapter steps.
 */
package cn.welvitec.book.ui.frame.introduce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecBookMark;
import cn.welvitec.book.model.adapter.BookMarkAdapter;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.ActivityBookViewer;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

public class TabBookMark extends ActivityGroup_WelvitecBook {
	/**
	 * The three MSG_ codes are the steps of one load cycle, handled in the order LOADING, DELAY,
	 * UI.
	 */
	public static final int MSG_LOADING = 0;
	public static final int MSG_DELAY = 1;
	public static final int MSG_UI = 2;
	/**
	 * Menu item ids; onContextItemSelected switches on these same values.
	 */
	public static final int MARK_ENTER = 0;
	public static final int MARK_DELETE = 1;
	/**
	 * Set when Delete is picked so that delete() can still find the item after the confirm dialog
	 * closes.
	 */
	protected int deleteId = 0;
	/**
	 * Typed Object so that a subclass can store its own adapter class; each use casts it to the
	 * class its code created.
	 */
	protected Object adapter = null;
	protected ListView listView = null;
	protected View footerView = null;
	protected Handler handler = null;
	protected Handler handlerUI = new Handler();

	/**
	 * Creates handler only once; later calls keep the existing one. It must run before
	 * startThread, which sends through handler.
	 */
	private void initHandleUI() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_LOADING:
						actionLoading();
						break;
					case MSG_DELAY:
						actionDelay();
						break;
					case MSG_UI:
						initRecored();
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	public Activity getParentActivity() {
		return this.getParent() ;
	}
	/**
	 * Posts MSG_UI after 500 ms, so the loading view stays up for about half a second before the
	 * records are read.
	 */
	protected void actionDelay() {
		handler.postDelayed(new Runnable() {
			public void run() {
				startThread(MSG_UI);
			}
		}, 500);
	}

	/**
	 * First step of every reload: it swaps the container content for the loading view, then queues
	 * the delay step.
	 */
	protected void actionLoading() {
		setLoading(R.id.welvitec_lv_Container);
		startThread(MSG_DELAY);
	}

	/**
	 * Reads the T9 records (passing F0 and true) and keeps those whose F3 parses to the id extra.
	 * For example, records with F3 of 5, 7 and 5 and an id of 5 give an array of two. It returns
	 * null, not an empty array, when nothing matches. A non-numeric F3 throws
	 * NumberFormatException.
	 */
	public Record[] getRecords() {
		Record[] listRecord = DataApplication.dataBase
				.getRecords("T9",
						"F0", true);
		if (listRecord == null) {
			return listRecord;
		}
		ArrayList<Record> listBookMark = new ArrayList<Record>();
		int nId = getIntent().getExtras().getInt("id");
		for (int i = 0; i < listRecord.length; i++) {
			int novelId = Integer.parseInt(listRecord[i]
					.getField("F3").toString());
			if (novelId == nId) {
				listBookMark.add(listRecord[i]);
			}
		}
		
		if (listBookMark == null || listBookMark.isEmpty()) {
			listRecord = null;
		} else {
			listRecord = new Record[listBookMark.size()];
			for (int i = 0; i < listRecord.length; i++) {
				listRecord[i] = listBookMark.get(i);
			}

		}

		return listRecord;
	}

	/**
	 * Handles MSG_UI. If there are records it builds the list; otherwise it shows the fail layout,
	 * whose button starts the load cycle again.
	 */
	public void initRecored() {
		Record[] listBookMark = getRecords();
		if (listBookMark != null && listBookMark.length > 0) {
			initListViewRecord(listBookMark);
		} else {
			loadXmlToLinearLayout(R.id.welvitec_lv_Container,
					R.layout.bookmarkfail);
			Button btn_LoadData = (Button) findViewById(R.id.btn_LoadData);
			btn_LoadData.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startThread(MSG_LOADING);
				}
			});
		}
	}

	/**
	 * Finds the chosen bookmark through deleteId, then deletes every T9 record whose F3, F4 and F5
	 * equal its novel id, chapter id and page, so duplicates go too. It reloads afterwards, unless
	 * the table returned no records.
	 */
	protected void delete() {
		WelvitecBookMark bookMarkItem = (WelvitecBookMark) ((BookMarkAdapter)adapter).getItem(deleteId);
		Record[] listRecord = DataApplication.dataBase.getRecords("T9");
		if (listRecord == null || listRecord.length <= 0) {
			return;
		} else {
			for (int i = 0; i < listRecord.length; i++) {
				int nChapterId = Integer.parseInt(listRecord[i].getField("F4").toString());
				int nNovelId = Integer.parseInt(listRecord[i].getField("F3").toString());
				int nPage = Integer.parseInt(listRecord[i].getField("F5").toString());
				if ( nNovelId== bookMarkItem.getNovelId() && nChapterId == bookMarkItem.getChapterId() && nPage == bookMarkItem.getPage() ) {
					listRecord[i].delete();
				}
			}
		}
		
		startThread(TabBookMark.MSG_LOADING);
	} 

	/**
	 * Opens the bookmark in ActivityBookViewer. The chapter id travels under the key "title", and
	 * "temporary" is always true. Any exception, such as a bad cast or position, is swallowed and
	 * nothing opens.
	 */
	protected void clickListItem(int position) {
		try {
			WelvitecBookMark novel = (WelvitecBookMark) ((BookMarkAdapter) adapter)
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
			intent.setClass(TabBookMark.this, ActivityBookViewer.class);
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Also registers a context menu with Read and Delete items whose ids are MARK_ENTER and
	 * MARK_DELETE.
	 */
	protected void loadAdapter(ArrayList<Object> listData) {
		adapter = new BookMarkAdapter(this, listData);
		listView.setAdapter((BookMarkAdapter) adapter);
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					public void onCreateContextMenu(ContextMenu menu,View v, ContextMenu.ContextMenuInfo menuInfo) {
						menu.setHeaderTitle(DataApplication.res.getString(R.string.WELVITEC_MENU_ITEM));
						menu.add(0,MARK_ENTER,0,DataApplication.res.getString(R.string.WELVITEC_MENU_READ));
						menu.add(0,MARK_DELETE,0,DataApplication.res.getString(R.string.WELVITEC_MENU_DELETE));
					}
				});
	}

	/**
	 * The row position is mapped through the adapter's getItemId. That value is then used as the
	 * position for opening, or stored in deleteId for the delete dialog.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		boolean flag = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Long itemId = ((BookMarkAdapter)adapter).getItemId(info.position);
		switch (item.getItemId()) {
		case MARK_ENTER:
			clickListItem(itemId.intValue());
			flag = true;
			break;
		case MARK_DELETE:
			deleteId = itemId.intValue();
			showDialog(DIALOG_DELETE);
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;

	}

	/**
	 * Records whose WelvitecBookMark constructor throws are skipped, so the list can be shorter
	 * than the record array.
	 */
	protected void loadListData(ArrayList<Object> listData,
			Record[] listBookMark) {
		for (int i = 0; i < listBookMark.length; i++) {
			try {
				WelvitecBookMark bookMarkItem = new WelvitecBookMark(
						listBookMark[i]);
				listData.add(bookMarkItem);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds the footer before the adapter is set, as ListView requires on older Android versions.
	 * The footer button starts a new load cycle.
	 */
	protected void initListViewRecord(Record[] listBookMark) {
		ArrayList<Object> listData = new ArrayList<Object>();
		loadListData(listData, listBookMark);
		loadXmlToLinearLayout(R.id.welvitec_lv_Container,
				R.layout.welvitec_listview_layout);
		listView = (ListView) findViewById(R.id.welvitec_lv_bookList);
		footerView = View.inflate(this,
				R.layout.listview_bookmark_footerview, null);
		listView.addFooterView(footerView, null, true);
	
		Button reflashButton = (Button) findViewById(R.id.footer_btn);
		reflashButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startThread(MSG_LOADING);
			}
		});
		loadAdapter(listData);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickListItem(position);
			}
		});
	}

	/**
	 * No thread is started: the message is queued to handler and handled later on the looper of
	 * the thread that created handler.
	 */
	protected void startThread(int nMsg) {
		Message msg = new Message();
		msg.what = nMsg;
		handler.sendMessage(msg);
	}

	/**
	 * Sets the body layout, creates the handler, then sends the first MSG_LOADING; the handler has
	 * to exist before that message is sent.
	 */
	@Override
	public void initActivity() {
		setContentView(R.layout.welvitec_view_body_layout);
		initHandleUI();
		startThread(MSG_LOADING);
	}
}
