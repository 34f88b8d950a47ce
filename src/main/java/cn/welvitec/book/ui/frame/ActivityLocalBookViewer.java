/*
 * Shows one chapter of a book as pages in a PageWidget and fetches chapters that are not yet held
 * in memory. initActivity reads the intent, allocates the bitmaps, the page factory and the
 * widget, then calls loadServerData, whose reply arrives in resultHttp. resultHttp stores the
 * chapter and calls initBooks to paginate and draw it, and doExcutePredicted then prefetches the
 * next chapter into casheHashMap. Touches go through onTouchBook, which turns pages or switches
 * chapters from the two maps. statusViewer is set before a chapter opens and is used up by
 * setCurrentPage. A clock thread posts to myHandler every second to repaint the clock and the
 * prefetch hint.
 */
package cn.welvitec.book.ui.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.bookviewer.BookConfig;
import cn.welvitec.book.bookviewer.LocalBookPageFactory;
import cn.welvitec.book.bookviewer.PageWidget;
import cn.welvitec.book.config.Config;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.model.LocalWelvitecChapterItem;
import cn.welvitec.book.model.LocalWelvitecViewerItem;
import cn.welvitec.book.model.WelvitecConfigItem;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.LocalAsyncCacheTask;
import cn.welvitec.book.net.LocalAsyncMsg;
import cn.welvitec.book.net.LocalCacheListener;
import cn.welvitec.book.net.LocalNetWork;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单机版阅读器：阅读内置书籍的章节。内置的章节从assets读取，没有内置的章节（如VIP章节、更新的章节）
 * 从书城服务器下载。ActivityBookViewer的单机版对应类。
 */
public class ActivityLocalBookViewer extends ActivityGroup_WelvitecBook implements Runnable,LocalCacheListener{
	
	/**
	 * Chapters that have been opened, or promoted from the prefetch cache, keyed by chapter id. A
	 * cleared soft reference makes getHashMapBook return null, so that chapter is loaded again.
	 */
	protected HashMap<String,SoftReference<LocalWelvitecViewerItem>> novelHashMap = null;
	/**
	 * The prefetched next chapter. receiveHttpString clears the map before each put, so it holds
	 * at most one entry.
	 */
	protected HashMap<String,SoftReference<LocalWelvitecViewerItem>> casheHashMap = null;

	protected PageWidget mPageWidget = null;
	/**
	 * Screen-sized bitmaps with canvases that draw into them. onTouchBook paints the page being
	 * left into mCurPageBitmap and the page being opened into mNextPageBitmap.
	 */
	protected Bitmap mNextPageBitmap = null;
	protected Bitmap mCurPageBitmap = null;
	protected Canvas mNextPageCanvas = null;
	protected Canvas mCurPageCanvas = null;
	protected LocalBookPageFactory pagefactory = null;
	
	protected String bookId = "";
	/**
	 * The chapter being opened. loadServerData requires it to equal
	 * configItem.chapterID[chapterIndex] before it loads anything directly.
	 */
	protected String chapterId = "";
	/** 章节在configItem各数组中的位置 */
	protected int chapterIndex = 0;
	
	private Thread clockThread = null;
	/**
	 * Volatile because the UI thread writes it and the clock thread reads it.
	 */
	private volatile boolean abort = false;
	private int screenW = 0;
	private int screenH = 0;	
	/**
	 * One of the PAGE_ constants; it decides which page setCurrentPage opens once the next chapter
	 * has been paginated.
	 */
	private int statusViewer;
	/**
	 * Position and page count taken just before a rotation, used by PAGE_OTHER to scale the
	 * position.
	 */
	private int recordPage = 0;
	private int recordTotalPage = 0;
	
	/**
	 * True when opening from the last-read position or a bookmark; page, fontMargin and fontSize
	 * then come from DataApplication.recordItem.
	 */
	private boolean recordRead = false;
	private int page = 0;
	private int fontMargin= 0;
	private int fontSize = 0;
	
	/**
	 * PAGE_NONE makes setCurrentPage leave currentPage as pagination left it.
	 */
	public static final int PAGE_NONE = -1;
	public static final int PAGE_NEXT =0;
	public static final int PAGE_PREVIOUS =1;
	public static final int PAGE_OTHER =2;
	public static final int PAGE_RECORD =3;
	
	/** 章节列表最后的“更多章节”一项，不是章节 */
	public static final String MORE_CHAPTER_ID = "888888";
	/** 单机版章节下载地址（LocalNetWork.WELVITEC_URL之后） */
	public static final String DOWNLOAD_URL = "getchapter.aspx?aid=";
	
	private AlertDialog dialog = null;
	
	/**
	 * Milliseconds the clock thread sleeps between repaints.
	 */
	public static final int NOTICE_TIME = 1000;	
	
	ADView mogoView;
	
	@Override
	protected void onDestroy() {
		// Must run before doAbort, which nulls pagefactory; clearBimapBg dereferences it.
		clearBimapBg();
		doAbort();
		super.onDestroy();
    }
	
	@Override
	protected void onPause() {
		// 离开时记录阅读位置，主界面的“上次阅读”从T4继续
		saveLastRead();
		super.onPause();
	}
    		
	/**
	 * Called from onCreateBooks, which also runs on rotation, so the bitmaps are always sized to
	 * the current display.
	 */
	private void getScreen() {		
		DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}
  
	/**
	 * This activity is both the context and the listener, so the reply comes back through
	 * receiveHttpString, receiveFailure or loadingCache.
	 */
	public void getServerCacheData(LocalAsyncMsg asyncMsg) {
		new LocalAsyncCacheTask(this, this, asyncMsg).execute(new String[] { asyncMsg.getUrl() });
	}
	
	@Override
	public void initActivity() {
		// A placeholder layout stays until the first chapter arrives and initBooks sets the page
		// widget.
		setContentView(R.layout.welvitec_none_layout);
		mogoView = new ADView();
		setMenuAction(MENU_VIEWER);
		initWindows();
		bundle();
		onCreateBooks();
		loadServerData();
	}
	
	/**
	 * initBooks calls this right after setContentView has replaced the content, so a single banner
	 * sits over the page widget.
	 */
	protected void creatBanner() {
		mogoView.creatBanner(DataApplication.adStatus, this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Page and total must be captured before onCreateBooks and initBooks repaginate for the
		// new screen size. PAGE_OTHER is set after onCreateBooks because that call overwrites the
		// status.
		recordPage = pagefactory.currentPage;
		recordTotalPage = pagefactory.totalPage;
		onCreateBooks();
		setViewerStatus(PAGE_OTHER);
		initBooks(screenW,screenH,pagefactory.novelViewerItem,getConfig());
		super.onConfigurationChanged(newConfig);
	}
	
	private void setViewerStatus(int status) {
		statusViewer = status;
	}
		
	private float getLightValue(float value) {
		// Maps a 0–100 progress to a window brightness fraction; 0 becomes 0.01 so the screen does
		// not go fully dark.
		return value == 0 ? 0.01f : value/100.0f;
	}
	
	/**
	 * Example of the brightness chain: a saved value of 50 becomes 0.5 in getLightValue.
	 */
	private void initWindows() {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setBackLight(getLightValue(getRecordsLightValue()));
	}
	
	private void setBackLight(float value) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = value;
        getWindow().setAttributes(lp);
	}

	@Override
	public void saveLight(SeekBar mSeekBar) {
		// Expects T3 to hold at least one row.
		int value = mSeekBar.getProgress() ;
		// The brightness setting lives in field F0 of the first T3 record.
		Record[] records = DataApplication.dataBase.getRecords("T3");
		records[0].setField("F0",new Integer(value));
		records[0].submit();
		setBackLight(getLightValue(value));
	}
	
	@Override
	public void cancelLight(SeekBar mSeekBar) {
		// Restores the saved brightness after onProgressChanged has been previewing an unsaved
		// value.
		setBackLight(getLightValue(getRecordsLightValue()));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Live preview only; nothing is written until saveLight.
		setBackLight(getLightValue(progress));
	}
	
	/**
	 * Theme mode is reset to THEME_OTHER, so the first getConfig uses the saved options. The
	 * intent must carry bookid, index and id.
	 */
	private void bundle() {
		novelHashMap = new HashMap<String,SoftReference<LocalWelvitecViewerItem>>();
		casheHashMap = new HashMap<String,SoftReference<LocalWelvitecViewerItem>>();
		DataApplication.THEME_MODE = Config.THEME_OTHER;
		// 获得从上一个Activity传入的数据
		Bundle bundle=getIntent().getExtras() ; 
		bookId = bundle.getString("bookid");
		chapterIndex = bundle.getInt("index");
		chapterId = bundle.getString("id");
		// 获得从继续阅读或书签传入的数据
		recordRead = bundle.getBoolean("temporary") && DataApplication.recordItem != null; 
		if (recordRead) {
			page = DataApplication.recordItem.getPage();
			fontMargin = DataApplication.recordItem.getFontMargin();
			fontSize = DataApplication.recordItem.getFontSize();
		}
	}

	/**
	 * Runs again on rotation. The existing pagefactory is kept, so its novelViewerItem survives,
	 * while the bitmaps, canvases and widget are created fresh at the new size.
	 */
	private void onCreateBooks() {
		//获取屏幕大小
		getScreen();
		if (recordRead) {
			setViewerStatus(PAGE_RECORD);
		} else {
			setViewerStatus(PAGE_NONE);
		}
		if (pagefactory == null) {
			pagefactory = new LocalBookPageFactory();
		}
		// Needs pagefactory and the screen size, hence its place after getScreen and the factory.
		creatBitmapBg();
		mCurPageBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mPageWidget = new PageWidget(this,screenW, screenH);
	}
	
	/**
	 * Must run after openbook, because PAGE_PREVIOUS and PAGE_OTHER read the new totalPage.
	 */
	private void setCurrentPage() {
		switch(statusViewer) {
			case PAGE_NEXT :	
				pagefactory.currentPage = 0;
				break;
			case PAGE_PREVIOUS :
				pagefactory.currentPage = pagefactory.totalPage - 1;
				break;
			case PAGE_OTHER :
				// 按比例换算到新的分页位置
				pagefactory.currentPage = recordTotalPage > 1
						? recordPage * (pagefactory.totalPage - 1) / (recordTotalPage - 1) : 0;
				break;
			case PAGE_RECORD : 
				pagefactory.currentPage = page;
				break;
		}
		// The status is used once.
		setViewerStatus(PAGE_NONE);
	}
			
	/**
	 * The thread runs run() on this activity.
	 */
	private void startClockThread(){
		// Only one clock thread runs; repeated initBooks calls reuse it.
		if (clockThread==null) {
			abort = false;
			clockThread = new Thread(this); 
			clockThread.start();
		}
	}
	
	public void stopClockThread(){
		// The loop notices abort only after its current sleep. Clearing the reference lets a later
		// startClockThread create a new thread.
		abort = true;
		clockThread = null;
	}
	
	/**
	 * The result is column F0 of a bookmark row.
	 */
	private String getDateTime() {
		// 创建时间
		Time t=new Time();
		t.setToNow();    	
		String year = String.valueOf(t.year);
		// Time.month is zero-based, hence the +1.
		String month = String.valueOf(t.month + 1);
		String day = String.valueOf(t.monthDay);
		String hour = String.valueOf(t.hour);
		String minute = String.valueOf(t.minute);
		return (year + DataApplication.getNumber(month) + DataApplication.getNumber(day) + DataApplication.getNumber(hour) + DataApplication.getNumber(minute));		
	}
	
	/**
	 * Array order is the column order F0–F9 of the bookmark tables T0 and T4, as
	 * LocalWelvitecBookMark and ActivityMainScreen.actionStartRead read them.
	 */
	private Object[] getObjectBookMark(String chapterText) {
		// 创建内容：当前页的前三行
		String chapterCotent = pagefactory.m_lines.elementAt(0).toString();
		for (int i = 1; i < 3 && i < pagefactory.m_lines.size(); i++) {
			chapterCotent += pagefactory.m_lines.elementAt(i).toString();
		}
		// Full-width spaces are removed from the preview.
		chapterCotent = Tools.replaceString(chapterCotent,"\u3000","");
		LocalWelvitecViewerItem novelItem = pagefactory.novelViewerItem;
		return new Object[] {
				getDateTime(), 
				chapterText, 
				chapterCotent,
				novelItem.getChaptitleid(),
				pagefactory.currentPage,
				pagefactory.totalPage,
				pagefactory.config.getFontSize(),
				pagefactory.config.getFontMargin(),
				novelItem.getLocalIndex(),
				novelItem.getTitleId()
			};
	}
	
	/** T4只有一行：最后阅读的位置 */
	private void saveLastRead() {
		try {
			if (pagefactory != null && pagefactory.novelViewerItem != null) {
				Object[] model = getObjectBookMark(pagefactory.novelViewerItem.getChaptitle());
				Record[] records = DataApplication.dataBase.getRecords("T4");
				// A null result means T4 has no row yet, so the first save inserts one and later
				// saves overwrite it.
				if (records != null) {
					records[0].setFields(model);
					records[0].submit();
				} else {
					DataApplication.dataBase.insertRecord("T4", model);
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}
	
	@Override
	protected void addMark(EditText editText) {
		try {
			// 检查此书签是否已经存在
			Record[] records = DataApplication.dataBase.getRecords("T0");				
			if ((records!= null)){
				for(int i = 0; i < records.length; i++) {
					if(records[i].getField("F9").toString().equals(pagefactory.novelViewerItem.getTitleId())
							&& records[i].getField("F3").toString().equals(pagefactory.novelViewerItem.getChaptitleid())
							&& Integer.parseInt(records[i].getField("F4").toString()) == pagefactory.currentPage) {
						makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_EXIST));
						return ;
					}
				}
			}
			DataApplication.dataBase.insertRecord("T0", getObjectBookMark(editText.getText().toString()));
			makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_SUCCESS));
		} catch(Exception e) {
			makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_FAIL ));
		}
	}

	@Override
	protected void actionAddMark(EditText editText) {
		// 单机版书签只存在本地
		addMark(editText);
	}
	
    /**
     * Nulling the maps makes resultHttp and receiveHttpString ignore replies that arrive later.
     * pagefactory is cleared last, after stopClockThread.
     */
    private void doAbort() {
    	if (casheHashMap != null) {
    		casheHashMap.clear();
    		casheHashMap = null;
    	}
    	if (novelHashMap != null) {
    		novelHashMap.clear();
    		novelHashMap = null;
    	}
    	if (mCurPageBitmap != null) {
    		mCurPageBitmap.recycle();
    		mCurPageBitmap = null;
    	}
    	if (mNextPageBitmap != null) {
    		mNextPageBitmap.recycle();
    		mNextPageBitmap = null;
    	}
    	mCurPageCanvas = null;
    	mNextPageCanvas = null;
    	mPageWidget = null;
    	dialog = null;
    	stopClockThread();
    	pagefactory = null;
	}
	
	/**
	 * Order matters: the factory is sized and configured, openbook paginates, and only then does
	 * setCurrentPage apply the pending status.
	 */
	private void initHashMapBook(int w,int h,LocalWelvitecViewerItem novelItem,BookConfig config) throws Exception {
		pagefactory.initBookPageFactory(w,h,config,this);
		pagefactory.openbook(novelItem);
		setCurrentPage();
	}
	
	/**
	 * Called freshly by every initBooks, so option changes and theme toggles take effect on the
	 * next layout.
	 */
	private BookConfig getConfig() {
		int margin = 0;
		int fontSize = 0;
		// The font and margin of a resumed position apply only until optionResult clears
		// recordRead.
		if (recordRead) {
			margin = this.fontMargin;
			fontSize = this.fontSize;
		} else {
			margin = OptionConfig.getMargin();
			fontSize = OptionConfig.getFontSize();
		}
		int color = OptionConfig.getFontColor();
		int bgColor = OptionConfig.getBgColor();
		int fontStyle = OptionConfig.getFontStyle();
		int fontName = OptionConfig.getFontName();
		int textAlign = OptionConfig.getTextAlign();
		int pageSpeed = OptionConfig.getPageSpeed();
		// Modes 0 and 1 replace the colours with fixed table entries and drop the background
		// bitmap. Any other mode keeps the option values.
		switch(DataApplication.THEME_MODE) {
			case Config.THEME_DAY :
				color = OptionConfig.FONT_COLOR_VALUE[BookConfig.THEME_DAY];
				bgColor = OptionConfig.BG_COLOR_VALUE[BookConfig.THEME_DAY];
				clearBimapBg();
				break;
			case Config.THEME_NIGHT :
				color = OptionConfig.FONT_COLOR_VALUE[BookConfig.THEME_NIGHT];
				bgColor = OptionConfig.BG_COLOR_VALUE[BookConfig.THEME_NIGHT];
				clearBimapBg();
				break;
		}
		return new BookConfig(margin,fontSize,color,bgColor,fontStyle,fontName,textAlign,pageSpeed);
	}
	
	private void actionDayNight() {
		// Toggles between 0 and 1. From any other mode it starts from the saved theme: 1 selects
		// mode 1, anything else mode 0.
		if(DataApplication.THEME_MODE == Config.THEME_DAY){
			DataApplication.THEME_MODE = Config.THEME_NIGHT;
		} else if(DataApplication.THEME_MODE == Config.THEME_NIGHT){
			DataApplication.THEME_MODE = Config.THEME_DAY;
		} else {
			DataApplication.THEME_MODE = OptionConfig.getTheme() != BookConfig.THEME_DAY ? Config.THEME_DAY : Config.THEME_NIGHT;
		}
		// Repaginates at once, so the new colours show without another touch.
		initBooks(screenW,screenH,pagefactory.novelViewerItem,getConfig());
	}
	
	/** 目录：configItem中的章节 */
	private void creatBookCatelog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
		ArrayList<Object> listData = new ArrayList<Object>();
		WelvitecConfigItem configItem = DataApplication.configItem;
		for(int i = 0; i < configItem.chapterName.length; i++) {
			try {
				listData.add(new LocalWelvitecChapterItem(configItem.chapterName[i],
						configItem.chapterID[i], configItem.chapterType[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		View view = getLayoutInflater().inflate(R.layout.welvitec_listview_layout, null);
		ListView listView = (ListView)view.findViewById(R.id.welvitec_lv_bookList);
		listView.setAdapter(new LocalBookListAdapter(this,listData));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// dialog is the field assigned below by builder.show, so the listener dismisses
				// the dialog that is showing.
				dialog.dismiss();
				clickListItem(position);
			}
		});
		builder.setCancelable(true);//设置按钮是否可以按返回键取消          
 		builder.setTitle(R.string.MENU_CATALOG);//设置标题
 		builder.setIcon(R.drawable.cartoon_content);//设置图标，图片id即可
 		builder.setView(view);
		dialog= builder.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item but brightness needs an open chapter.
		if (pagefactory.novelViewerItem == null && item.getItemId() != R.id.menu_light) {
			return true;
		}
        switch (item.getItemId()) {
            case R.id.menu_bookmark_add:
            	createMarkInput(pagefactory.novelViewerItem.getChaptitle());
                break;
            case R.id.menu_bookmark_catelog:
            	creatBookCatelog();
                break;
            case R.id.menu_light:
            	showRoundCornerDialog(this, getWindow().getDecorView());
                break;
            case R.id.menu_daynight:
            	actionDayNight();
                break;
            case R.id.menu_set:
            	setting();
                break;
            case R.id.menu_next_chapter:
            	nextChapter();
                break;
            case R.id.menu_pre_chapter:
            	preChapter();
            	break;
            default:
        }
        return true;
	}
	
	/** 按下时开始翻页：当前页画入mCurPageCanvas */
	private void startTurn(MotionEvent e) throws Exception {
		mPageWidget.abortAnimation();
		mPageWidget.calcCornerXY(e.getX(), e.getY());
		pagefactory.onDraw(mCurPageCanvas);
	}
	
	/**
	 * On ACTION_DOWN the current page is drawn into mCurPageCanvas before the page index moves,
	 * and the new page into mNextPageCanvas afterwards. Returning false leaves the gesture
	 * unconsumed: at the book's head or end, when the neighbouring chapter must be loaded first,
	 * and on any exception.
	 */
	private boolean onTouchBook(View v, MotionEvent e, int w,int h,BookConfig config) {
		boolean ret=false;
		if (v == mPageWidget){ 
			try {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					// The chapter's position in configItem; its neighbours are at index - 1 and
					// index + 1.
					int index = pagefactory.novelViewerItem.getLocalIndex();
					if (mPageWidget.DragToRight(e.getX())) {
						if (pagefactory.currentPage <= 0) {
							if (pagefactory.isReachHead()) {
								makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_HEAD));
								return ret;
							}
							// PAGE_PREVIOUS opens the chapter on its last page, also when it
							// arrives later through loadServerData.
							setChapter(pagefactory.getPrevbid(), index - 1, PAGE_PREVIOUS);
							// setChapter has already updated chapterId, so a miss here makes
							// loadServerData fetch the previous chapter.
							LocalWelvitecViewerItem novelItem = getHashMapBook(chapterId);
							if (novelItem == null) {
								loadServerData();
								return ret;
							}
							startTurn(e);
							initHashMapBook(w, h, novelItem, config);
							doExcutePredicted(novelItem);
						} else {
							startTurn(e);
							pagefactory.prePage();
						}
	            	} else {
	            		if (pagefactory.currentPage < pagefactory.totalPage -1) {
	            			startTurn(e);
		            		pagefactory.nextPage();  
		                } else {
		                	if (pagefactory.isReachEnd()) {
		                		makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_END));
								return ret;
							}
							// PAGE_NEXT makes the next chapter open on its first page.
							setChapter(pagefactory.getNextbid(), index + 1, PAGE_NEXT);
							LocalWelvitecViewerItem novelItem = getHashMapBook(chapterId);
							if (novelItem == null) {
								loadServerData();
								return ret;
							}
							startTurn(e);
							initHashMapBook(w, h, novelItem, config);
							doExcutePredicted(novelItem);
		                }
	            	}
	            	// By now the page index or chapter has moved, so this paints the destination
	            	// page that the slide uncovers.
	            	pagefactory.onDraw(mNextPageCanvas);
	            	mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		        }
		        // MOVE, UP and CANCEL come straight here; the widget ignores them when no turn
		        // began with ACTION_DOWN.
		        ret = mPageWidget.doTouchEvent(e);
	            return ret;
			} catch(Exception e1) {}
		}
		return ret;
	}
	
	/**
	 * Every call replaces the content with the widget, adds a banner, repaginates, and sets a new
	 * touch listener that replaces the old one.
	 */
	private void initBooks(int w,int h,LocalWelvitecViewerItem novelItem,BookConfig config) {
		setContentView(mPageWidget);
		creatBanner();
    	try {
    		initHashMapBook(w, h, novelItem, config);
			// The current page is drawn into mCurPageBitmap, which the widget shows in both slots
			// until the first touch.
			pagefactory.onDraw(mCurPageCanvas);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	// Both slots get the current page, so no stale next page shows before the first touch.
    	mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);
        mPageWidget.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent e) {
        		// w, h and config are fixed when initBooks runs; a new look needs another initBooks.
        		return onTouchBook(v,e,w,h,config);
        	}
 		});
        // Called on every initBooks; only the first call starts a thread.
        startClockThread();
	}
	
	private void setting(){
		Intent intent = new Intent();
		intent.setClass(this, ActivityBookOption.class);
		// ActivityBookOption stores the choices that getConfig reads back through OptionConfig.
		startActivityForResult(intent, ACTIVITY_RESULT_OPTION);
	}
       
	@Override
	public void optionResult() {
		// The newly chosen options win over resumed values or a day/night toggle.
		recordRead = false;
		DataApplication.THEME_MODE = Config.THEME_OTHER;
		// Rebuilds the background before initBooks. THEME_MODE is now THEME_OTHER, so getConfig
		// does not clear it again.
		creatBitmapBg();
		if (pagefactory.novelViewerItem != null) {
			initBooks(screenW,screenH,pagefactory.novelViewerItem,getConfig());
		}
	}
	
	/**
	 * Recycling releases the background bitmap's pixels, and the null field tells the factory
	 * there is no background.
	 */
	private void clearBimapBg() {
		if (pagefactory != null && pagefactory.m_book_bg != null) {
			pagefactory.m_book_bg.recycle();
			pagefactory.m_book_bg = null;
		}
	}
	
	private void creatBitmapBg() {
		clearBimapBg();
		int color = OptionConfig.getBitmapColor();
		// A positive value is a drawable id; the image is stretched to the screen size. A decode
		// failure leaves no background.
		if (color > 0) {
			try{
				Bitmap bg = BitmapFactory.decodeResource(DataApplication.res,color);
				Matrix matrix = new Matrix();
				// Example: a 240x400 image on a 480x800 screen is scaled by 2 in both directions.
				matrix.postScale((float) screenW / bg.getWidth(), (float) screenH / bg.getHeight());
				pagefactory.m_book_bg = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrix, true);
			} catch(Exception e) {
				pagefactory.m_book_bg = null;
			}
		}
	}
	
	/**
	 * Only records the target; the caller loads or opens the chapter.
	 */
	private void setChapter(String id, int index, int status) {
		chapterId = id;
		chapterIndex = index;
		setViewerStatus(status);
	}
	
	/**
	 * 已经读过或预读的章节，预读的章节移入novelHashMap；null表示需要加载。
	 */
	private LocalWelvitecViewerItem getHashMapBook(String id) {
		LocalWelvitecViewerItem novelItem = null;
		if (novelHashMap.containsKey(id)) {
			novelItem = novelHashMap.get(id).get();
		}
		if (novelItem == null && casheHashMap.containsKey(id)) {
			novelItem = casheHashMap.get(id).get();
			if (novelItem != null) {
				novelHashMap.put(id, new SoftReference<LocalWelvitecViewerItem>(novelItem));
			}
		}
		return novelItem;
	}
	
	private void openChapter(String id, int index, int status) {
		setChapter(id, index, status);
		// A cached chapter opens at once; otherwise loadServerData fetches it and resultHttp opens
		// it.
		LocalWelvitecViewerItem novelItem = getHashMapBook(chapterId);
		if (novelItem != null) {
			initBooks(screenW,screenH,novelItem,getConfig());
			doExcutePredicted(novelItem);
		} else {
			loadServerData();
		}
	}
	
	private void clickListItem(int position) {
		// PAGE_NEXT opens the chosen chapter on its first page.
		openChapter(DataApplication.configItem.chapterID[position], position, PAGE_NEXT);
	}
	
	private void nextChapter() {
		if (pagefactory.isReachEnd()) {
			makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_END));
			return;
		}
		// The next chapter sits one position further in configItem.
		openChapter(pagefactory.getNextbid(), pagefactory.novelViewerItem.getLocalIndex() + 1, PAGE_NEXT);
	}
	
	private void preChapter() {
		if (pagefactory.isReachHead()) {
			makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_HEAD));
			return;
		}
		// With PAGE_NEXT the menu opens the previous chapter at its first page, while a backward
		// swipe opens it at its last page.
		openChapter(pagefactory.getPrevbid(), pagefactory.novelViewerItem.getLocalIndex() - 1, PAGE_NEXT);
	}
	
	/** 章节是否内置在assets中（以章节id为文件名） */
	private boolean isLocalChapter(String id) {
		// The stream is opened only to test that the asset exists and is closed straight away. Any
		// failure counts as not local.
		try {
			DataApplication.asset.open(id).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 内置章节读assets；其余章节从书城服务器下载，bid为章节id，VIP章节带收费标识。
	 */
	private LocalAsyncMsg getChapterMsg(String id, int index) {
		boolean isLocal = isLocalChapter(id);
		// A chapter type of "2" marks the chapter as fee-based, and its download request carries
		// fee=1.
		boolean isFee = DataApplication.configItem.chapterType[index].equals("2");
		// A local chapter's url is simply its asset name. A remote one appends the book id,
		// chapter id and index; for index 3 of a free chapter the query ends in &index=3&fee=0.
		String url = isLocal ? id : DOWNLOAD_URL + bookId + "&bid=" + id + "&index=" + index
				+ "&fee=" + (isFee ? 1 : 0);
		return new LocalAsyncMsg(url, isLocal, LocalNetWork.WELVITEC_URL, id, index, isFee);
	}
	
	/** 流量提示是否已确认（T13有记录） */
	private boolean isFlowSure() {
		// A single row in T13 is enough.
		return DataApplication.dataBase.getRecordsNum("T13") > 0;
	}
	
	@Override
	public void loadServerData() {
		// The checks run in order: first a position that configItem does not contain, then the end
		// entry, then the one-time traffic prompt, and only then the load itself. Example: a saved
		// index of 12 with 10 known chapters triggers the chapter update.
		String[] ids = DataApplication.configItem.chapterID;
		if (chapterIndex >= ids.length || !ids[chapterIndex].equals(chapterId)) {
			// 保存的位置在服务器更新的章节中：先更新章节列表，getUpdateChapterData再打开该章节
			clickUpdateChapter();
		} else if (chapterId.equals(MORE_CHAPTER_ID)) {
			// 到达“更多章节”：询问是否更新章节
			showDialog(DIALOG_UPDATE);
		} else if (!isLocalChapter(chapterId) && !isFlowSure()) {
			// 第一次下载前的流量提示
			showDialog(DIALOG_FLOW_HINT);
		} else {
			getServerData(getChapterMsg(chapterId, chapterIndex));
		}
	}
	
	@Override
	public void makesureFlow() {
		// After the user confirms, the same chapter is requested again.
		super.makesureFlow();
		loadServerData();
	}
	
	@Override
	protected void clickUpdateChapter() {
		// Marks the pending request as a chapter update before asking for more chapters.
		setAnalyzedAction(ANALYZED_UPDATE_CHAPTER);
		actionGetMoreChapter();
	}
	
	@Override
	protected void getUpdateChapterData(String response) {
		super.getUpdateChapterData(response);
		// 主界面返回时按新的章节重建列表；已读章节的前后章节号需要重算
		DataApplication.alreadyUpdate = true;
		// Cached items hold neighbour ids from the old list, so both maps are emptied.
		novelHashMap.clear();
		casheHashMap.clear();
		// Re-reads the id at the same position in the refreshed list. If it is still the end
		// entry, the book has no further chapter.
		chapterId = DataApplication.configItem.chapterID[chapterIndex];
		if (chapterId.equals(MORE_CHAPTER_ID)) {
			makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_END));
		} else {
			loadServerData();
		}
	}
	
	/**
	 * The item of the chapter at index; its neighbours' ids come from configItem, "0"
	 * (INIT_BOOK_NONE_ID) past either end.
	 */
	private LocalWelvitecViewerItem getViewerItem(String text, LocalAsyncMsg asyncMsg) {
		WelvitecConfigItem configItem = DataApplication.configItem;
		int index = asyncMsg.getIndex();
		String none = String.valueOf(LocalBookPageFactory.INIT_BOOK_NONE_ID);
		// Example: index 0 gets prev "0". The last index gets next "0", which isReachEnd and
		// excuteActionPredicted treat as having no next chapter.
		String prevId = index > 0 ? configItem.chapterID[index - 1] : none;
		String nextId = index < configItem.chapterID.length - 1 ? configItem.chapterID[index + 1] : none;
		return new LocalWelvitecViewerItem(configItem.bookName, bookId, configItem.chapterName[index],
				asyncMsg.getBid(), text, prevId, nextId, index);
	}
	
	@Override
	public void resultHttp(String response, LocalAsyncMsg asyncMsg) {
		// A null map means doAbort has already run, so a late reply is dropped.
		if (novelHashMap == null) {
			return;
		}
		LocalWelvitecViewerItem novelItem = getViewerItem(response, asyncMsg);
		// Storing the chapter lets a later backward or forward turn find it without reloading.
		novelHashMap.put(novelItem.getChaptitleid(), new SoftReference<LocalWelvitecViewerItem>(novelItem));
		initBooks(screenW,screenH,novelItem,getConfig());
		doExcutePredicted(novelItem);
	}
	
	@Override
	public void predictedYes() {
		super.predictedYes();
		// Prefetches the chapter after the one now open.
		excuteActionPredicted(pagefactory.novelViewerItem);
	}
	
	@Override
	public void predictedNo() {
		// Declining prefetch drops any chapter that was already fetched in advance.
		super.predictedNo();
		casheHashMap.clear();
	}
	
	/**
	 * For a VIP chapter, DIALOG_PREDICTED shows only the first time (T11 empty), and T11 gets a row so it
	 * does not show again. After that, prefetching happens only if T12 has rows. Other chapters
	 * always prefetch the next one.
	 */
	private void doExcutePredicted(LocalWelvitecViewerItem novelItem) {
		if (novelItem.getIsvipchap()) {
			if (DataApplication.dataBase.getRecordsNum("T11") <= 0) {
				showDialog(DIALOG_PREDICTED);
				// The row is written as soon as the prompt shows, so it appears only once whatever
				// the user answers.
				DataApplication.dataBase.insertRecord("T11", new Object[] {0});
			} else if (DataApplication.dataBase.getRecordsNum("T12") <= 0) {
				// Prefetch declined earlier: the cache is emptied and nothing is fetched.
				casheHashMap.clear();
			} else {
				excuteActionPredicted(novelItem);
			}
		} else {
			excuteActionPredicted(novelItem);
		}
	}
	
	/**
	 * 预读下一章；书尾、“更多章节”、已读或已预读的章节以及流量提示确认之前的下载不预读
	 */
	private void excuteActionPredicted(LocalWelvitecViewerItem novelItem) {
		String nextId = novelItem.getNextbid();
		if (nextId.equals(String.valueOf(LocalBookPageFactory.INIT_BOOK_NONE_ID)) || nextId.equals(MORE_CHAPTER_ID)
				|| getHashMapBook(nextId) != null || (!isLocalChapter(nextId) && !isFlowSure())) {
			return;
		}
		// index + 1 matches nextId, because getViewerItem took that id from chapterID[index + 1].
		getServerCacheData(getChapterMsg(nextId, novelItem.getLocalIndex() + 1));
	}
	
	/**
	 * Repaints the cache hint and clock onto both page bitmaps, so the time is current on
	 * whichever page the widget shows.
	 */
	private void updateTime(){
    	try {
    		// A message can arrive after doAbort has cleared the factory and canvases.
    		if (pagefactory != null && mCurPageCanvas != null) {
    			pagefactory.drawCache(mCurPageCanvas);
        		pagefactory.drawClock(mCurPageCanvas);
    		}
    		if (pagefactory != null && mNextPageCanvas != null) {
        		pagefactory.drawCache(mNextPageCanvas);
        		pagefactory.drawClock(mNextPageCanvas);
    		}
    		if(mPageWidget!=null){
    			mPageWidget.invalidate();
    		}	
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
	}     
	
    /**
     * Created with the activity on the main thread, so handleMessage runs there, where the
     * canvases and the widget are used.
     */
    Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				updateTime();
				super.handleMessage(msg);
			} catch(Exception ex) {
				Console.println("myHandler====="+ex.toString());
			}
		}
	};
    
    /**
     * 函数名			：run 
     * 功能描述  		：定时刷新界面，达到更新系统时间的目的
     */
    @Override
    public void run() {
    	// Interrupting the thread, or any other exception, ends the loop quietly.
    	try {
    		while (!abort) {
			   Thread.sleep(NOTICE_TIME);
			   myHandler.sendMessage(new Message());
    		}
		} catch(Exception ex) {}
	}

	/**
	 * The cache holds at most one chapter, keyed by its id. The null checks cover replies that
	 * arrive after doAbort.
	 */
	@Override
	public void receiveHttpString(String result, LocalAsyncMsg asyncMsg) {
		if (casheHashMap != null) {
			casheHashMap.clear();
			casheHashMap.put(asyncMsg.getBid(), new SoftReference<LocalWelvitecViewerItem>(getViewerItem(result, asyncMsg)));
			pagefactory.setCacheHint("");
		}
	}
	
	@Override
	public void receiveFailure() {
		// The failure text stays until the next load or success replaces it.
		if (pagefactory != null) {
			pagefactory.setCacheHint(DataApplication.res.getString(R.string.TEXT_PREDICTED_FAIL));
		}
	}
	
	@Override
	public void reloadTask(LocalAsyncMsg msg) {
		// Sends the same request again unchanged.
		getServerCacheData(msg);
	}

	@Override
	public void loadingCache() {
		if (pagefactory != null) {
			pagefactory.setCacheHint(DataApplication.res.getString(R.string.TEXT_PREDICTED_LOADING));
		}
	}
	
	/**
	 * 替身（stand-in）：广告条。广告网络不重建，这里只在阅读界面底部放一条普通的横条，高度为
	 * LocalBookPageFactory.AD_BANNER_H dp，正是两个分页工厂留出的位置。
	 */
	public static class ADView {
		
		public void creatBanner(int adStatus, Activity activity) {
			View banner = new View(activity);
			banner.setId(R.id.welvitec_ad_banner);
			banner.setBackgroundColor(Color.DKGRAY);
			// FrameLayout parameters with Gravity.BOTTOM pin the bar to the bottom edge over the
			// page widget, at the height converted from dp to pixels.
			activity.addContentView(banner, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					Tools.dip2px(activity, LocalBookPageFactory.AD_BANNER_H), Gravity.BOTTOM));
		}
	}
}
