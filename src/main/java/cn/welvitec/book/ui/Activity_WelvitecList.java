/*
 * Shows a paged list of novels fetched from the server and grows it as the user scrolls.
 * loadServerData sends the request built by getMsg. resultAnalyzedUITask reads "page", "totalpage"
 * and "novellist" from the response: a result for the main container replaces listData and lays
 * out the ListView, and a result for the footer container appends the next page. DataBindListView
 * adds the footer, the adapter and the listeners, and the scroll listener asks for the next page
 * near the end of the list. Item clicks and context menu entries open ActivityBookIntroduce on a
 * chosen tab, and delete sends a removal request for the selected novel.
 */
package cn.welvitec.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.config.Config;
import cn.welvitec.book.model.WelvitecNovelItem;
import cn.welvitec.book.model.adapter.BookListAdapter;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.frame.ActivityBookIntroduce;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WelvitecList extends ActivityGroup_WelvitecBook {
	
	public static final int CONTEXT_MENU_NOTE = 0;//查看简介、vip
	public static final int CONTEXT_MENU_COMMENT = 1;//查看评论
	public static final int CONTEXT_MENU_CATEGORY = 2;//查看章节列表
	
	public static final int CONTEXT_MENU_DELETE = 3;//删除
	public static final int CONTEXT_MENU_REFLASH_LIST = 4;//刷新列表

	protected BookListAdapter adapter = null;
	protected ListView listView = null;

	/**
	 * Holds WelvitecNovelItem objects in server order and is the list the adapter is built from.
	 */
	protected ArrayList<Object> listData = null;
	protected boolean isLoadNextPage = false;
	protected View footerView = null;

	protected String keyword = "";
	/**
	 * Total page count from the response; the footer and next-page requests need curPage <
	 * sumPage.
	 */
	public int sumPage;
	public int curPage = 1;//当前显示的页

	protected int deleteId = 0;
	protected int deleteNovelId = 0;
	protected int indexTab = 0;
	@Override
	public Activity getParentActivity(){
		return getParent();
	}
	
	/**
	 * Also sets the scroll threshold in DataBindListView's scroll listener.
	 */
	public int getPageSize(){
		return Config.PAGE_SIZE;
	}
	
	/**
	 * Returns null here, so no request message is passed on; an override supplies the request that
	 * loadServerData and paging send.
	 */
	public AsyncMsg getMsg(){
		return null;
	}
	
	@Override
	public void loadServerData() {
		// Clamps a page number below 1 to 1 before requesting.
		if(curPage < 1){
			curPage = 1;
		}
		getServerData(R.id.welvitec_lv_Container, getMsg());
	}
	
	@Override
	public void initActivity() {
		setContentView(R.layout.welvitec_view_body_layout);

		keyword = "";
		loadServerData();//初始化异步加载数据

	}
	
	protected void reflashList(){
		isLoadNextPage = false;
		curPage = 1;
		loadServerData();
	}
	
	@Override
	public void reflashUIList(){
		
		// Removes every local record in table T9 whose F3 field equals deleteNovelId, then reloads
		// the list from page 1.
		Record[] recordArray = DataApplication.dataBase.getRecords("T9");
		if( recordArray != null && recordArray.length > 0 ) {
			for(int i =0 ;i < recordArray.length ; i ++){
				// F3 is parsed as an int; text that is not a number throws NumberFormatException
				// out of this method before the reload.
				int novelId=Integer.parseInt(recordArray[i].getField("F3").toString());
				if(novelId == deleteNovelId){
					recordArray[i].delete();
				}
			}
		}
		
		reflashList();
	}
	
	public void setCacheList(){
		
	}

	/**
	 * 解析小说列表的结果
	 */
	@Override
	public void resultAnalyzedUITask(int containerId, org.json.JSONObject json,
			AsyncMsg asyncMsg) throws JSONException {

		ArrayList<Object> listBook = new ArrayList<Object>();

		// The server's page number replaces curPage, and any value below 1 is clamped to 1.
		curPage = json.getInt("page");
		sumPage = json.getInt("totalpage");
		if (curPage < 1) {
			curPage = 1;
		}

		JSONArray listBookNovel = json.getJSONArray("novellist");
		JSONObject listBookJSON;
		WelvitecNovelItem novelBookItem;
		
		for (int i = 0; i < listBookNovel.length(); i++) {
			listBookJSON = listBookNovel.getJSONObject(i);
			novelBookItem = new WelvitecNovelItem(listBookJSON);
			listBook.add(novelBookItem);
		}

		if (containerId == R.id.welvitec_lv_Container) {
			listData = listBook;

			// An empty first page shows the no-data state instead of the list layout.
			if (listData == null || (listData != null && listData.size() == 0)) {
				setNoDataFail(containerId, asyncMsg);
			} else {
				setCacheList();
				loadXmlToLinearLayout(containerId, R.layout.welvitec_listview_layout);//加载ListView布局
				DataBindListView();
			}
		}else if (containerId == R.id.ListViewFooterContainer) {

			// Example: the listener raised curPage from 2 to 3, page 3 comes back empty, so
			// curPage returns to 2 and page 3 can be requested again.
			if (listBook == null || listBook.isEmpty()) {
				if (curPage > 1) {
					curPage--;
				}
			} else {
				for (int i = 0; i < listBook.size(); i++) {
					novelBookItem = (WelvitecNovelItem) listBook.get(i);
					listData.add(novelBookItem);
				}
			}

			// The old footer is removed here, and DataBindListView adds a new one only if pages
			// remain: with curPage 2 and sumPage 3 it comes back, with 3 and 3 it does not.
			listView.removeFooterView(footerView);
			adapter.notifyDataSetChanged();
			DataBindListView();

			// This must stay after DataBindListView. While the flag is still true, DataBindListView keeps
			// the current adapter instead of building a new one, so the list keeps its scroll
			// position.
			isLoadNextPage = false;
		}
	}

	public void generateAdapter(){
		adapter = new BookListAdapter(this, listData);
		listView.setAdapter(adapter);
	}
	
	public void addFooterViewToListView(){
		
		if(curPage < sumPage){//未到最后一页，添加翻页栏
			footerView = View.inflate(this, R.layout.listview_footerview_parent,null);
			listView.addFooterView(footerView, null, true);
		}
	}
	
	public void clickListItem(int position){
		try{
			// A position outside listData, such as the footer row, throws here and is caught, so
			// nothing opens.
			WelvitecNovelItem novelItem = (WelvitecNovelItem) listData.get(position);

			Bundle bundle = new Bundle();
			bundle.putInt("id", novelItem.getTitleId());
			// indexTab names the ActivityBookIntroduce tab to open: note, category or comment.
			bundle.putInt("temporary",indexTab);
			bundle.putString("coverimage", novelItem.getCoverImage());
			GoNovel(bundle);
		}catch(Exception e){

		}
	}
	/**
	 * 数据填充list
	 */
	protected void DataBindListView() {

		listView = (ListView) findViewById(R.id.welvitec_lv_bookList);

		addFooterViewToListView();
		if (!isLoadNextPage) {
			generateAdapter();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				indexTab = ActivityBookIntroduce.INTRODUCE_NOTE;
				clickListItem(position);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Example with a page size of 10 and 21 rows: 21 - 10/2 + 1 = 17, so a page loads
				// once the last visible position is 18 or more. This check runs only when the
				// scroll state changes, not on every onScroll.
				if ((view.getLastVisiblePosition() > (view.getCount() - getPageSize()/2 + 1)))// 滚动到接近列表末尾时加载下一页
				{

					// 防止反复调用该事件而加载多次内容
					if (!isLoadNextPage) {
						if (curPage < sumPage) {
							// The page number is raised before the request. If the next page comes
							// back empty, resultAnalyzedUITask lowers it again.
							curPage++;
							isLoadNextPage = true;
							getServerData(R.id.ListViewFooterContainer, getMsg());
						}
					}
				}
			}

			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				createContextMenu(menu);
			}
		});
	}

	/**
	 * Only note, chapter list and comment entries are added, in that order; an override can also
	 * add delete or refresh, which onContextItemSelected handles.
	 */
	public void createContextMenu(ContextMenu menu){
		
		menu.setHeaderTitle(DataApplication.res.getString(R.string.WELVITEC_MENU_ITEM));
		menu.add(0, CONTEXT_MENU_NOTE, 0, DataApplication.res.getString(R.string.WELVITEC_MENU_INTRODUCE));
		menu.add(0, CONTEXT_MENU_CATEGORY, 0, DataApplication.res.getString(R.string.WELVITEC_MENU_CHAPTER_LIST));
		menu.add(0, CONTEXT_MENU_COMMENT, 0, DataApplication.res.getString(R.string.WELVITEC_MENU_COMMENT));
	}
	
	@Override
	protected void delete(){
		
		// Tags the coming response as a delete before the request is sent.
		setAnalyzedAction(ANALYZED_DELETE);
		// deleteId is a list position set from the context menu in onContextItemSelected. deleteNovelId is kept
		// so reflashUIList can drop the matching local records.
		WelvitecNovelItem novelItem = (WelvitecNovelItem) listData.get(deleteId);
		deleteNovelId = novelItem.getTitleId();
		AsyncMsg asyncMsg = new AsyncMsg("cmd=delfavorite&aid=" + novelItem.getTitleId(),
				R.string.WELVITEC_DELETE_FAVORATE);
		getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, asyncMsg);
	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The adapter's item id, not info.position, is used as the listData index for every case
		// below.
		long id = adapter.getItemId(info.position);

		switch (item.getItemId()) {
		case CONTEXT_MENU_NOTE:
			indexTab = ActivityBookIntroduce.INTRODUCE_NOTE;
			clickListItem((int) id);
			return true;
		case CONTEXT_MENU_CATEGORY:
			indexTab = ActivityBookIntroduce.INTRODUCE_CATEGORY;
			clickListItem((int) id);
			return true;
		case CONTEXT_MENU_COMMENT:
			indexTab = ActivityBookIntroduce.INTRODUCE_COMMENT;
			clickListItem((int) id);
			return true;
		case CONTEXT_MENU_DELETE:
			deleteId = (int) id;
			showDialog(DIALOG_DELETE);
			return true;
		case CONTEXT_MENU_REFLASH_LIST:
			reflashList();
			return true;
		}

		// Ids not matched above go to onOptionsItemSelected.
		return super.onOptionsItemSelected(item);
	}

	public void GoNovel(Bundle bundle){
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this,ActivityBookIntroduce.class);

		startActivity(intent);
	}
	
}
