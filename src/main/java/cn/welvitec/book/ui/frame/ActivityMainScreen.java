/*
 * Main screen of a single-book reader. It shows a header that switches between login/registration
 * and the signed-in account, and a chapter list built from DataApplication.configItem under a book
 * summary header. Image buttons open the recommendation, ranking, category, recent-reading and web
 * screens. The chapter list is rebuilt only when DataApplication.alreadyUpdate is set, which
 * resultHttp does after passing on fetched chapter data, and dataBindToListView clears it again.
 * Reading progress comes from the first record of database table "T4", which both labels the start
 * button and seeds the viewer opened by actionStartRead.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecRecordItem;
import cn.welvitec.book.model.LocalWelvitecChapterItem;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.LocalAsyncMsg;
import cn.welvitec.book.net.client.AsyncViewTask;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.cms.BrushModule;
import cn.welvitec.singlebook118342.R;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;

public class ActivityMainScreen extends ActivityGroup_WelvitecBook	{
	//recommend read(0)---->clickTop(1)---->sort(2)---->recommend(3)
	public static final String[] HTTP_URL={ "http://wap.novelsite.example/iphone/", "http://wap.novelsite.example/iphone/toplist/1/index.html",
		"http://wap.novelsite.example/iphone/classlist/index.html", "http://api.novelsite.example/bookclient_android2_ad.html"};													
	
	/**
	 * Indexes into HTTP_URL, in the same order as its entries; within this class only
	 * MAIN_RECOMMEND_APPLICATION is used, to pick the address handed to ActivityWebURL.
	 */
	public final static  int MAIN_RECOMMEND_READ				= 0;	
	public final static  int MAIN_CLICKWEEK					= 1;
	public final static  int MAIN_SORT_READ					= 2;	
	public final static  int MAIN_RECOMMEND_APPLICATION		= 3;	
	
	/**
	 * Created by dataBindToListView when the list is built; clickListItem and
	 * enterActivityBookViewer read rows from it, and they are only reached through the list's
	 * click listener, which is set after the adapter.
	 */
	protected LocalBookListAdapter adapter			= null;	
	protected ListView  listView					= null;
	
	@Override
	public void initActivity  ()	{
		// The layout must be set first, because every later step finds its views by id in it.
		setContentView(R.layout.main);
		setExit(true);
		setMenuAction(MENU_MAIN);
		
		creatMainUI();
		//use umeng sdk to upload error infomation
		MobclickAgent.onError(this); 
		BrushModule.getBrushModule(this);
	}
	
	private void creatMainUI()	{
		//creat title view: whether login
		creatTitleView();
		//creat local book list
		dataBindToListView();
		//creat main button view
		creatButtonViews();
	}
	
	private void creatTitleView()	{
		//creat title view: whether login
		if(checkUID())	{
			// When checkUID() is true the header with login and register buttons is loaded; the
			// buttons can only be wired after their layout is in place, since findViewById must
			// find them.
			loadXmlToLinearLayout(R.id.LinearLayoutContainer, R.layout.header_login_parent, null);
			creatButtonUI(R.id.loginButton, false);				creatButtonUI(R.id.regButton, false);
		}else	{
			// Otherwise the account header shows DataApplication.userName with an exit button that
			// logs out; creatTitleView runs again after login, logout and mainResult so the header
			// follows the account state.
			loadXmlToLinearLayout(R.id.LinearLayoutContainer, R.layout.header_logout_parent, null);	
			TextView tv			= (TextView)findViewById(R.id.accoutTextView);	
			tv.setText(DataApplication.userName);

			creatButtonUI(R.id.exitButton, false);
		}
	}
	
	//creat local book list
	private void dataBindToListView() {
		// One row per chapter from the parallel arrays chapterName, chapterID and chapterType at
		// the same index; the loop is bounded by chapterName, so if another array is shorter the
		// out-of-range access is caught and that chapter is skipped.
		ArrayList<Object> listData = new ArrayList<Object>();
		for(int i=0; i< DataApplication.configItem.chapterName.length; i++) {
			try {
				LocalWelvitecChapterItem  chapItem = new LocalWelvitecChapterItem
					(DataApplication.configItem.chapterName[i], DataApplication.configItem.chapterID[i],
							DataApplication.configItem.chapterType[i]);
							listData.add(chapItem);				
			}catch (Exception e) {
				e.printStackTrace();
			}	
		}	
		// An empty chapter list shows the no-data layout instead of a ListView.
		if( listData.isEmpty())	{
			loadXmlToLinearLayout(R.id.welvitec_list_homepage, R.layout.nodata_layout, null);
		}else	{
			// The list is rebuilt only while alreadyUpdate is true, and the flag is cleared below,
			// so later calls from mainResult keep the current list until resultHttp sets the flag
			// again.
			if(DataApplication.alreadyUpdate == true)	{
				loadXmlToLinearLayout(R.id.welvitec_list_homepage, R.layout.welvitec_listview_layout, null);
				listView							= (ListView)findViewById(R.id.welvitec_lv_bookList);		
				
				// The header is added before setAdapter; older Android versions reject headers
				// added to a ListView after its adapter.
				this.addHeaderViewToListView();
				
				adapter = new LocalBookListAdapter(this, listData);
				listView.setAdapter(adapter);
				// Position 0 is the summary header, so a click on it becomes -1, which
				// clickListItem ignores.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// the list has a header view, so shift to the adapter index
						ActivityMainScreen.this.clickListItem(position-1);
					}
				});	
				DataApplication.alreadyUpdate = false;
			}
		}		
	}
	
	/**
	 * Each of the five image buttons is wired through creatImageButtonUI, which dispatches on the
	 * button's id.
	 */
	private void creatButtonViews()	{
		creatImageButtonUI(R.id.recommendReadId);
		creatImageButtonUI(R.id.clickTopId);
		creatImageButtonUI(R.id.sortId);
		creatImageButtonUI(R.id.recommendApplicationId);
		creatImageButtonUI(R.id.latelyReadId);
	}
	
	/**
	 * Refreshes the header for the current account, the start button label from the T4 record
	 * count, and the chapter list, which is rebuilt only if alreadyUpdate is set.
	 */
	@Override
	public void mainResult()	{
		creatTitleView();
		//start read or last read button
		this.creatButtonUI(R.id.startReadId, true);
		dataBindToListView();
	}
	
	/**
	 * Fills the summary header from DataApplication.configItem; most labels keep their layout text
	 * as a prefix and append the value, and bookStatus "0" selects the serializing text while any
	 * other value selects the complete text.
	 */
	private void addHeaderViewToListView(){		
		View headerView = View.inflate(this, R.layout.listview_headerview_parent, null);
		listView.addHeaderView(headerView, null, true);

		TextView bookNameTextView					= (TextView)findViewById(R.id.welvitec_book_name);
		bookNameTextView.setText(DataApplication.configItem.bookName);
		TextView sortTextView						= (TextView)findViewById(R.id.welvitec_book_sort);
		sortTextView.setText(sortTextView.getText() + DataApplication.configItem.bookType); 
		
		TextView authorTextView						= (TextView)findViewById(R.id.welvitec_book_author);
		authorTextView.setText(authorTextView.getText() + DataApplication.configItem.bookAuthor);
		
		TextView bookstateTextView = (TextView)findViewById(R.id.welvitec_book_state);
		if(DataApplication.configItem.bookStatus.equals("0"))
			bookstateTextView.setText(bookstateTextView.getText() + DataApplication.res.getString(R.string.WELVITEC_BOOK_SERIALIZE));
		else
			bookstateTextView.setText(bookstateTextView.getText() + DataApplication.res.getString(R.string.WELVITEC_BOOK_COMPLETE));
		
		TextView bookChapterTextView				= (TextView)findViewById(R.id.welvitec_book_passage);
		bookChapterTextView.setText(bookChapterTextView.getText() + DataApplication.configItem.bookPassageNum);
		TextView updateTextView						= (TextView)findViewById(R.id.welvitec_book_update);
		updateTextView.setText(updateTextView.getText() + DataApplication.configItem.bookTime);
		
		ImageView imgView							= (ImageView)findViewById(R.id.welvitec_summary_cover);	
		// The cover URL travels in the view's tag; AsyncViewTask receives only the view.
		imgView.setTag(DataApplication.configItem.getUrl());
		new AsyncViewTask(this).execute(imgView);
		// The start button lives in this header, so it is wired here; mainResult relabels it
		// later.
		this.creatButtonUI(R.id.startReadId, true);
		
		creatButtonUI(R.id.bookmarkManagerId, false);
	}	
	
	/**
	 * id is copied into a final local so the anonymous listener can capture it; a click routes to
	 * the screen-opening method for that id, and unlisted ids do nothing.
	 */
	private void creatImageButtonUI(int id)	{
		final int Id							= id;
		ImageButton imageButton					= (ImageButton)findViewById(id);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(Id)	{
				case R.id.recommendReadId:		ActivityMainScreen.this.doRecommendList();		break;
				case R.id.clickTopId:			ActivityMainScreen.this.doClickWeekTopList();	break;
				case R.id.sortId:   			ActivityMainScreen.this.doSortList();			break;
				case R.id.recommendApplicationId:    ActivityMainScreen.this.doRecommendApplicationList();		break;
				case R.id.latelyReadId:			ActivityMainScreen.this.doReadLately();		break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * With isChangeName the label reflects reading history: a T4 record count of 0 or less shows
	 * the start-read text, otherwise the last-read text, matching the branch actionStartRead
	 * takes.
	 */
	private void creatButtonUI(int id, boolean isChangeName)	{	
		final int Id = id;
		Button button            = (Button)findViewById(id);
		if(isChangeName)	{
			if(DataApplication.dataBase.getRecordsNum("T4") <= 0)
				button.setText(DataApplication.res.getString(R.string.TEXT_START_READ));
			else
				button.setText(DataApplication.res.getString(R.string.TEXT_LASTREAD));
		}
		button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				switch(Id) {
				case R.id.loginButton:	ActivityMainScreen.this.createLogin(true);				break;
				case R.id.regButton:	ActivityMainScreen.this.actionReg();					break;
				case R.id.exitButton:	ActivityMainScreen.this.logoutAccount();				break;
				case R.id.startReadId:	ActivityMainScreen.this.actionStartRead();				break;
				case R.id.bookmarkManagerId: ActivityMainScreen.this.actionBookMark();			break;
					default: 		break;	
				}
			}
		});
	}	
	
	/**
	 * The child screen reads its heading from the "title" extra and is started for a result with
	 * ACTIVITY_RESULT_MAIN.
	 */
	private void doRecommendList()	{
		Intent intent =  new Intent(this, ActivityRecommend.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", DataApplication.res.getString(R.string.TABHOST_RECOMMEND_READ));
		intent.putExtras(bundle);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}
	
	private void doClickWeekTopList()	{
		Intent intent =  new Intent(this, ActivityRandWeek.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", DataApplication.res.getString(R.string.TABHOST_CLICKTOP));
		intent.putExtras(bundle);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}	
	
	/**
	 * The category screen gets no title extra.
	 */
	private void doSortList()	{
		Intent intent = new Intent(this, ActivityCategory.class);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}	
	
	/**
	 * ActivityWebURL reads the address from the "temporary" extra; this screen and registration
	 * are started without asking for a result.
	 */
	private void doRecommendApplicationList()	{
		Bundle bundle = new Bundle();
		bundle.putString("temporary", HTTP_URL[MAIN_RECOMMEND_APPLICATION]);
		Intent intent = new Intent(this, ActivityWebURL.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void doReadLately()	{
		Intent intent =  new Intent(this, ActivityReadLately.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", DataApplication.res.getString(R.string.TEXT_READLATELY));
		intent.putExtras(bundle);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}

	
	@Override
	protected void doActionLogin()	{
		creatTitleView();
	}
	
	/**
	 * Stores empty strings through saveUID, then redraws the header from checkUID().
	 */
	private void logoutAccount()	{
		this.saveUID("", "");
		creatTitleView();
	}
	
	/**
	 * Fetched chapter data goes to getMoreChapterData; setting alreadyUpdate before
	 * dataBindToListView makes it rebuild the list instead of skipping.
	 */
	@Override
	public void resultHttp(String data, LocalAsyncMsg asyncMsg)	{
		this.getMoreChapterData(data);
		DataApplication.alreadyUpdate = true;
		this.dataBindToListView();
	}
	
	private void actionStartRead()	{
		Intent intent							= new Intent();
		Bundle bundle							= new Bundle();

//		find record from local
		int num									= DataApplication.dataBase.getRecordsNum("T4");
		// Resumes from the first T4 record: F8 becomes the chapter index, F3 the chapter id, F1
		// the title, and F4, F7, F6 the page, font margin and font size kept in
		// DataApplication.recordItem; Integer.parseInt throws NumberFormatException if one of
		// these fields is not an integer.
		if(num > 0)	{
			Record[] r	= DataApplication.dataBase.getRecords("T4");
			bundle.putString("bookid", DataApplication.configItem.bookID);
			bundle.putInt("index", Integer.parseInt(r[0].getField("F8").toString()));
			bundle.putString("id", r[0].getField("F3").toString());
			bundle.putString("title", r[0].getField("F1").toString());
			int page = Integer.parseInt(r[0].getField("F4").toString());
			int fontMargin	= Integer.parseInt(r[0].getField("F7").toString());
			int fontSize	= Integer.parseInt(r[0].getField("F6").toString());
			DataApplication.recordItem = new WelvitecRecordItem(page, fontMargin, fontSize);
			bundle.putBoolean("temporary", true);
			
		}else	{
			// Without history the viewer opens the first chapter at index 0, which needs chapterID
			// and chapterName to hold at least one entry.
			bundle.putString("bookid", DataApplication.configItem.bookID);
			bundle.putInt("index", 0);
			bundle.putString("id", DataApplication.configItem.chapterID[0]);
			bundle.putString("title", DataApplication.configItem.chapterName[0]);
			bundle.putBoolean("temporary", false);
		}
		intent.putExtras(bundle);
		intent.setClass(this, ActivityLocalBookViewer.class);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}
	
	private void actionBookMark()	{
		Bundle bundle							= new Bundle();
		Intent intent							= new Intent();
		bundle.putString("bookid", DataApplication.configItem.bookID);
		
		intent.putExtras(bundle);
		intent.setClass(this, ActivityBookMark.class);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}

	@Override
	protected void actionGetMoreChapter()	{
		// The analyzed action is reset to ANALYZED_NONE before the base class fetches more
		// chapters.
		this.setAnalyzedAction(ANALYZED_NONE);
		super.actionGetMoreChapter();
	}
	
	

	private void actionReg()	{
		Intent intent							= new Intent();
		intent.setClass(this, ActivityReg.class);
		this.startActivity(intent);
	}
	
	private void clickListItem (int position)	{
		// a click on the header view has no chapter behind it
		if(position < 0)
			return;
		// For a serializing book (status "0") the adapter's last row requests more chapters
		// instead of opening one: with getCount() of 11, position 10 fetches and 0 to 9 open
		// chapters; finished books open every row.
		if(DataApplication.configItem.bookStatus.equals("0"))	{  
			if(position == adapter.getCount() - 1)
				this.actionGetMoreChapter();
			else
				this.enterActivityBookViewer(position);
		}else
			this.enterActivityBookViewer(position);
	}
	
	
	/**
	 * position is both the adapter row and the "index" extra, sent with that row's chapter id and
	 * name; "temporary" false marks a fresh open, where actionStartRead sends true for a resumed
	 * record.
	 */
	private void enterActivityBookViewer(int position)	{
		Intent intent							= new Intent();
		Bundle bundle							= new Bundle();
		LocalWelvitecChapterItem chapterItem		= (LocalWelvitecChapterItem)adapter.getItem(position);
		
		bundle.putString("bookid", DataApplication.configItem.bookID);
		bundle.putInt("index", position);
		bundle.putString("id", chapterItem.getChapterId());
		bundle.putString("title", chapterItem.getChapterName());
		bundle.putBoolean("temporary", false);
		
		intent.putExtras(bundle);
		intent.setClass(this, ActivityLocalBookViewer.class);
		this.startActivityForResult(intent,ACTIVITY_RESULT_MAIN);
	}
}
