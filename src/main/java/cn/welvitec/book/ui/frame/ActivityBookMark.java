/*
 * Manages the saved bookmarks of one book, picked by the intent's "bookid" extra, from local
 * database table T0. Every step goes through one Handler as a message. MSG_LOADING shows a loading
 * view and sends MSG_DELAY. MSG_DELAY waits one second and sends MSG_UI. MSG_UI filters the
 * records and builds either the bookmark list or a failure view with a retry button. Context-menu
 * picks either open the bookmark in ActivityLocalBookViewer or delete it, and a delete restarts
 * the loading cycle. The adapter, listView and deleteId fields carry state between these steps.
 */
package cn.welvitec.book.ui.frame;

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
import cn.welvitec.book.model.WelvitecRecordItem;
import cn.welvitec.book.model.LocalWelvitecBookMark;
import cn.welvitec.book.model.adapter.LocalBookMarkAdapter;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

public class ActivityBookMark extends ActivityGroup_WelvitecBook {

	/**
	 * Item ids for the context menu that loadAdapter builds; onContextItemSelected switches on
	 * them.
	 */
	public static final int MARK_ENTER = 0;
	public static final int MARK_DELETE = 1;

	/**
	 * When true, the list gets a footer with a refresh button; initActivity sets it to true.
	 */
	protected boolean updateButton = false;

	/**
	 * Adapter position chosen for deletion in onContextItemSelected, kept until delete() reads it.
	 */
	protected int deleteId = 0;

	/**
	 * Held as Object and cast to LocalBookMarkAdapter at each use; it stays null until loadAdapter
	 * first runs.
	 */
	protected Object adapter = null;
	protected ListView listView = null;
	protected View footerView = null;

	protected Handler handler = null;
	protected Handler handlerUI = null;

	/**
	 * Stage codes, handled in the order loading, then delay, then UI.
	 */
	public static final int MSG_LOADING = 0;
	public static final int MSG_DELAY = 1;
	public static final int MSG_UI = 2;

	@Override
	public void initActivity() {
		setContentView(R.layout.welvitec_widget_body_layout);
		setUpdateButton(true);
		setTVTitle(DataApplication.res.getString(R.string.TEXT_BOOKMARK_MANAGER));
		handlerUI = new Handler();
		// The handler must exist before startThread, which sends through it.
		initHandleUI();
		startThread(MSG_LOADING);
	}

	public void setUpdateButton(boolean update) {
		this.updateButton = update;
	}

	private void initHandleUI() {
		// The guard keeps an existing handler if this method runs again.
		if (this.handler == null) {
			handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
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
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	protected void actionDelay() {
		// The runnable runs one second later on the handler's looper, so the loading view stays up
		// at least that long.
		handler.postDelayed(new Runnable() {
			public void run() {
				startThread(MSG_UI);
			}
		}, 1000);
	}

	protected void actionLoading() {
		setLoading(R.id.welvitec_lv_Container);
		startThread(MSG_DELAY);
	}

	/**
	 * 获取记录
	 * 
	 * @return null表示没有记录 获取指定的记录
	 */
	public Record[] getRecords() {
		Record[] records = DataApplication.dataBase.getRecords("T0", "F0", true);
		if (records != null) {
			ArrayList<Record> listRecord = new ArrayList<Record>();
			Bundle bundle = getIntent().getExtras();
			String bookId = bundle.getString("bookid");
			// Keeps only records whose F9 field text equals the bookid extra, in their original
			// order. For example, 5 records with 2 matches give an array of 2.
			for (int i = 0; i < records.length; i++) {
				String nid = records[i].getField("F9").toString();
				if (nid.equals(bookId)) {
					listRecord.add(records[i]);
				}
			}
			// An empty filter result becomes null, so callers handle "no bookmarks" as a single
			// case.
			if (listRecord != null && !listRecord.isEmpty()) {
				records = new Record[listRecord.size()];
				for (int i = 0; i < records.length; i++) {
					records[i] = listRecord.get(i);
				}
			} else {
				records = null;
			}
		}
		return records;
	}

	public void initRecored() {
		Record[] records = getRecords();
		// A null or empty result shows the bookmarkfail layout, whose button restarts the cycle at
		// MSG_LOADING.
		if (records != null && records.length > 0) {
			if (updateButton) {
				initListViewRecordButton(records);
			} else {
				initListViewRecord(records);
			}
		} else {
			loadXmlToLinearLayout(R.id.welvitec_lv_Container,
					R.layout.bookmarkfail, null);
			Button reflash = (Button) findViewById(R.id.btn_LoadData);
			reflash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startThread(MSG_LOADING);
				}
			});
		}
	}

	@Override
	protected void delete() {
		// deleteId is used as a position in the adapter. Every T0 record whose F9 book id, F3
		// chapter id and F4 page (parsed as an int) all match the bookmark is deleted, so
		// duplicates go together. The list reloads only if T0 had records.
		LocalWelvitecBookMark bookMark = (LocalWelvitecBookMark) ((LocalBookMarkAdapter) adapter)
				.getItem(deleteId);
		Record[] records = DataApplication.dataBase.getRecords("T0");
		if (records != null && records.length > 0) {
			for (int i = 0; i < records.length; i++) {
				String chapter_id = records[i].getField("F3").toString();
				String book_id = records[i].getField("F9").toString();
				int page = Integer.parseInt(records[i].getField("F4")
						.toString());
				if (book_id.equals(bookMark.getBookId())
						&& chapter_id.equals(bookMark.getChapterId())
						&& page == bookMark.getPage()) {
					records[i].delete();
				}
			}
			startThread(MSG_LOADING);
		}
	}

	protected void clickListItem(int position) {
		try {
			LocalWelvitecBookMark welvitecBookMark = (LocalWelvitecBookMark) ((LocalBookMarkAdapter) adapter)
					.getItem(position);
			// The page, margin and font size go into the shared DataApplication.recordItem before
			// the viewer starts.
			DataApplication.recordItem = new WelvitecRecordItem(
					welvitecBookMark.getPage(), welvitecBookMark.getFontMargin(),
					welvitecBookMark.getFontSize());
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("bookid", welvitecBookMark.getBookId());
			bundle.putInt("index", welvitecBookMark.getChapterIndex());
			bundle.putString("id", welvitecBookMark.getChapterId());
			bundle.putString("title", welvitecBookMark.getChapterName());
			// The viewer is opened with "temporary" set to true.
			bundle.putBoolean("temporary", true);
			intent.setClass(this, ActivityLocalBookViewer.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	protected void loadAdapter(ArrayList<Object> listData) {
		// A new adapter is created on each load, replacing the previous one.
		this.adapter = new LocalBookMarkAdapter(this, listData);
		this.listView.setAdapter(((LocalBookMarkAdapter) adapter));
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(DataApplication.res
						.getString(R.string.WELVITEC_MENU_ITEM));
				menu.add(0, MARK_ENTER, 0,
						DataApplication.res.getString(R.string.WELVITEC_MENU_READ));
				menu.add(0, MARK_DELETE, 0,
						DataApplication.res.getString(R.string.WELVITEC_MENU_DELETE));
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The returned id is used both as the position to open and as deleteId.
		Long selectId = ((LocalBookMarkAdapter) adapter).getItemId(menuInfo.position);
		boolean bReturn = true;
		switch (item.getItemId()) {
		case MARK_ENTER:
			clickListItem(selectId.intValue());
			break;
		case MARK_DELETE:
			deleteId = selectId.intValue();
			// confirm-delete dialog
			showDialog(DIALOG_DELETE);
			break;
		default:
			// Unmatched items are passed to super.onOptionsItemSelected.
			bReturn = super.onOptionsItemSelected(item);
			break;
		}
		return bReturn;
	}

	protected void loadListData(ArrayList<Object> listData, Record[] records) {
		// Records that make the LocalWelvitecBookMark constructor throw are skipped, so the list
		// can be shorter than records.
		for (int i = 0; i < records.length; i++) {
			LocalWelvitecBookMark bookMarkItem;
			try {
				bookMarkItem = new LocalWelvitecBookMark(records[i]);
				listData.add(bookMarkItem);
			} catch (Exception e) {
			}
		}
	}

	protected void initListViewRecordButton(Record[] records) {
		ArrayList<Object> listData = new ArrayList<Object>();
		loadListData(listData, records);
		loadXmlToLinearLayout(R.id.welvitec_lv_Container,
				R.layout.welvitec_listview_layout, null);
		this.listView = (ListView) findViewById(R.id.welvitec_lv_bookList);
		this.footerView = View.inflate(this,
				R.layout.listview_bookmark_footerview, null);
		// The footer is added before loadAdapter sets the adapter, the order that older Android
		// versions require for addFooterView.
		this.listView.addFooterView(footerView, null, true);

		Button reflashButton = (Button) findViewById(R.id.footer_btn);
		reflashButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startThread(MSG_LOADING);
			}
		});

		loadAdapter(listData);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				clickListItem(position);
			}
		});
	}

	/**
	 * Same as initListViewRecordButton but without the refresh footer; updateButton chooses
	 * between the two.
	 */
	protected void initListViewRecord(Record[] records) {
		ArrayList<Object> listData = new ArrayList<Object>();
		loadListData(listData, records);
		loadXmlToLinearLayout(R.id.welvitec_lv_Container,
				R.layout.welvitec_listview_layout, null);
		this.listView = (ListView) findViewById(R.id.welvitec_lv_bookList);
		loadAdapter(listData);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				clickListItem(position);
			}
		});
	}

	protected void startThread(int action) {		
		// Queues a Message whose what field is action; handleMessage processes it later on the
		// handler's looper, not on a new thread.
		Message msg = new Message();
		msg.what = action;
        handler.sendMessage(msg);
	}

}
