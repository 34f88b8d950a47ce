/*
 * Shows a book one chapter at a time as a page-curl reader. Each chapter arrives from the server
 * as JSON, the page factory splits it into pages, and the page widget animates between two
 * full-screen bitmaps. Chapters already opened are kept in novelHashMap under soft references, and
 * casheHashMap holds one prefetched next chapter that a background cache request fills after each
 * chapter opens. Touch at a chapter edge, the menu and the catalog all look in these maps first
 * and fall back to loadServerData; its reply reopens the book through initBooks. Before each open,
 * statusViewer is set; setCurrentPage reads it to pick the starting page and then resets it, while
 * a clock thread posts a repaint every second.
 */
package cn.welvitec.book.ui.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.bookviewer.BookConfig;
import cn.welvitec.book.bookviewer.BookPageFactory;
import cn.welvitec.book.bookviewer.PageWidget;
import cn.welvitec.book.config.Config;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.model.WelvitecChapterItem;
import cn.welvitec.book.model.WelvitecViewerItem;
import cn.welvitec.book.model.LocalWelvitecViewerItem;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.client.AsyncCacheListener;
import cn.welvitec.book.net.client.AsyncGetCacheJSONTask;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBookViewer extends ActivityGroup_WelvitecBook implements Runnable,AsyncCacheListener{
	
	/**
	 * Maps a chapter id to a chapter item that has been opened or promoted from the prefetch
	 * cache; because the values are soft references, every lookup checks get() for null and
	 * refetches from the server when the item was collected.
	 */
	protected HashMap<Integer,SoftReference<WelvitecViewerItem>> novelHashMap = null;
	/**
	 * Holds at most one prefetched chapter, because receiveHttpString clears it before each put;
	 * it is emptied when prefetching is declined or the server rejects the request.
	 */
	protected HashMap<Integer,SoftReference<WelvitecViewerItem>> casheHashMap = null;

	protected PageWidget mPageWidget = null;
	/**
	 * Both bitmaps are screen-sized ARGB_8888 and are recreated by every onCreateBooks; the page
	 * being left is drawn through mCurPageCanvas and the target page through mNextPageCanvas, then
	 * both go to the page widget.
	 */
	protected Bitmap mNextPageBitmap = null;
	protected Bitmap mCurPageBitmap = null;
	protected Canvas mNextPageCanvas = null;
	protected Canvas mCurPageCanvas = null;
	protected BookPageFactory pagefactory = null;
	
	/**
	 * bookId and coverImage come from the intent; chapterId starts there too but is overwritten
	 * with the target chapter before each loadServerData, so it names the chapter that the next
	 * read reply is stored under.
	 */
	protected int bookId = 0;
	protected int chapterId = 0;
	protected String bookCoverImage="";
	
	/**
	 * clockThread is null whenever no clock loop was started by this activity or stopClockThread
	 * has run; startClockThread tests it to avoid a second thread.
	 */
	private Thread clockThread = null;
	/**
	 * volatile because it is written on the UI thread and polled by the clock thread's loop.
	 */
	private volatile boolean abort = false;
	private int screenW = 0;
	private int screenH = 0;	
	/**
	 * Holds one of the PAGE_* constants and is consumed once by setCurrentPage after a chapter is
	 * opened.
	 */
	private int statusViewer;
	/**
	 * Page position saved just before a configuration change, so setCurrentPage can map it
	 * proportionally onto the new pagination.
	 */
	private int recordPage = 0;
	private int recordTotalPage = 0;
	
	/**
	 * Set by continue-reading; while true, getConfig takes font size and margin from the intent
	 * values below and onCreateBooks selects PAGE_RECORD.
	 */
	private boolean recordRead = false;
	private int page = 0;
	private int fontMargin= 0;
	private int fontSize = 0;
	
	/**
	 * Start-page choices for setCurrentPage: PAGE_NEXT opens page 0, PAGE_PREVIOUS the last page,
	 * PAGE_OTHER a proportional page, PAGE_RECORD the saved page, and PAGE_NONE leaves currentPage
	 * alone.
	 */
	public static final int PAGE_NONE = -1;
	public static final int PAGE_NEXT =0;
	public static final int PAGE_PREVIOUS =1;
	public static final int PAGE_OTHER =2;
	public static final int PAGE_RECORD =3;
	
	private AlertDialog dialog = null;
	private WelvitecChapterItem[] chapterItem = null;
	
	/**
	 * Stays 0 until the first chapter reply, which picks a value with DataApplication.GetRandom
	 * from AD_SMARTPHONE and AD_SUNSPACE; creatBanner passes it on.
	 */
	private int adRandomStatus = 0;
	public static final int NOTICE_TIME = 1000;	
	
	ActivityLocalBookViewer.ADView mogoView;
	public static final int AD_RANDOM = 0;
	public static final int AD_SMARTPHONE = 1;
	public static final int AD_SUNSPACE = 2;
	
	/**
	 * clearBimapBg has to come before doAbort, because doAbort sets pagefactory to null and
	 * clearBimapBg dereferences it; doAbort also writes the history row before it drops the
	 * factory.
	 */
	@Override
	protected void onDestroy() {
		clearBimapBg();
		doAbort();
		super.onDestroy();
    }
    		
	/**
	 * Reads the current display size in pixels; onCreateBooks calls it again after each rotation,
	 * so width and height follow the new orientation.
	 */
	private void getScreen() {		
		DisplayMetrics dm = new DisplayMetrics();		
		getWindowManager().getDefaultDisplay().getMetrics(dm);		
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
	}
  
	/**
	 * Starts a cache fetch for the message URL with this activity as listener; the outcome is
	 * handled by the overridden cache callbacks further down (receiveHttpString, receiveFailure,
	 * loadingCache, reloadJsonFail).
	 */
	public void getServerCacheData(AsyncMsg asyncMsg) {
		new AsyncGetCacheJSONTask(this, this, asyncMsg).execute(new String[] { asyncMsg.getUrl() });
	}
	
	/**
	 * Order matters: window flags and brightness first, then bundle reads the intent and creates
	 * the maps, then onCreateBooks sizes the bitmaps and widget, and only then is the chapter
	 * requested. The placeholder layout stays until initBooks installs the page widget.
	 */
	@Override
	public void initActivity() {
		setContentView(R.layout.welvitec_none_layout);
		mogoView = new ActivityLocalBookViewer.ADView();
		setMenuAction(MENU_VIEWER);
		initWindows();
		bundle();
		onCreateBooks();
		loadServerData();
	}
	
	protected void creatBanner() {
		mogoView.creatBanner(adRandomStatus, this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Position is captured before onCreateBooks rebuilds everything at the new size;
		// PAGE_OTHER is set after it because onCreateBooks resets statusViewer to PAGE_NONE or
		// PAGE_RECORD.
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
		
	/**
	 * Turns a 0–100 slider value into a window brightness fraction, for example 50 → 0.5; 0 is
	 * raised to 0.01.
	 */
	private float getLightValue(float value) {
		return value == 0 ? 0.01f : value/100.0f;
	}
	
	/**
	 * Goes full screen, keeps the screen on while reading, and applies the stored brightness.
	 */
	private void initWindows() {
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setBackLight(getLightValue(getRecordsLightValue()));
	}
	
	/**
	 * Changes only this window's brightness through its layout params; the system setting is
	 * untouched.
	 */
	private void setBackLight(float value) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = value;
        getWindow().setAttributes(lp);
	}

	/**
	 * Writes the slider value into field F0 of the first T3 record and applies it. This needs
	 * getRecords("T3") to return at least one record.
	 */
	@Override
	public void saveLight(SeekBar mSeekBar) {
		int value = mSeekBar.getProgress() ;
		Record[] records = DataApplication.dataBase.getRecords("T3");
		records[0].setField("F0",new Integer(value));
		records[0].submit();
		setBackLight(getLightValue(value));
	}
	
	
	/**
	 * Restores the stored brightness, undoing the live preview from onProgressChanged.
	 */
	@Override
	public void cancelLight(SeekBar mSeekBar) {
		setBackLight(getLightValue(getRecordsLightValue()));
	}

	/**
	 * Previews brightness while the slider moves; nothing is stored until saveLight.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		setBackLight(getLightValue(progress));
	}
	
	/**
	 * Creates both chapter maps and resets THEME_MODE to THEME_OTHER, so getConfig starts from the
	 * stored option colours. It expects intent extras, because getExtras() is dereferenced
	 * directly.
	 */
	private void bundle() {
		novelHashMap = new HashMap<Integer,SoftReference<WelvitecViewerItem>>();
		casheHashMap = new HashMap<Integer,SoftReference<WelvitecViewerItem>>();
		DataApplication.THEME_MODE = Config.THEME_OTHER;
		// 获得从上一个Activity传入的数据
		Bundle bundle=getIntent().getExtras() ; 
		bookId = bundle.getInt("id");
		chapterId = bundle.getInt("title");
		bookCoverImage = bundle.getString("coverimage");
		// 获得从继续阅读传入的数据
		recordRead = bundle.getBoolean("temporary"); 
		// page, fontMargin and fontSize are only present when the caller is continuing a saved
		// read.
		if (recordRead) {
			page = bundle.getInt("page");
			fontMargin = bundle.getInt("fontMargin");
			fontSize = bundle.getInt("fontSize");
		}
	}

	/**
	 * Resets statusViewer, so a caller that needs another start page must set it after this call.
	 * Bitmaps are reallocated at the current screen size, while the factory and page widget are
	 * reused and resized.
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
			pagefactory = new BookPageFactory();
		}
		// creatBitmapBg scales to screenW and screenH, so getScreen must run first.
		creatBitmapBg();
		mCurPageBitmap = null;
		mNextPageBitmap = null;
		mCurPageCanvas = null;
		mNextPageCanvas = null;
		mCurPageBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		if (mPageWidget == null) {
			mPageWidget = new PageWidget(this,screenW, screenH);
		} else {
			mPageWidget.setPageSize(screenW, screenH);
		}
	}
	
	/**
	 * Runs after openbook has set totalPage. For PAGE_OTHER with recordPage 5 of recordTotalPage
	 * 11 and a new totalPage of 21, the result is 5 × 20 / 10 = 10 (integer division truncates); a
	 * single page before the change gives 0.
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
		// Resetting to PAGE_NONE keeps a later reopen, such as a theme switch, from applying the
		// same jump again.
		setViewerStatus(PAGE_NONE);
	}
			
	/**
	 * initBooks calls this on every chapter open, and the null check keeps it to one clock thread.
	 */
	private void startClockThread(){
		if (clockThread==null) {
			abort = false;
			clockThread = new Thread(this); 
			clockThread.start();
		}
	}
	
	/**
	 * The running loop only sees abort after its current sleep, up to NOTICE_TIME later; clearing
	 * clockThread lets startClockThread create a new one.
	 */
	public void stopClockThread(){
		abort = true;
		clockThread = null;
	}
	
	/**
	 * Builds a timestamp string from the year followed by month, day, hour and minute, each passed
	 * through DataApplication.getNumber. Month gets +1 because Time.month counts from 0.
	 */
	private String getDateTime() {
		// 创建时间
		Time t=new Time();
		t.setToNow();    	
		String year = String.valueOf(t.year);
		String month = String.valueOf(t.month + 1);
		String day = String.valueOf(t.monthDay);
		String hour = String.valueOf(t.hour);
		String minute = String.valueOf(t.minute);
		return (year + DataApplication.getNumber(month) + DataApplication.getNumber(day) + DataApplication.getNumber(hour) + DataApplication.getNumber(minute));		
	}
	
	/**
	 * Row values for table T9, in column order. addMark reads slots F3, F4 and F5 back as book id,
	 * chapter id and page, which are indices 3, 4 and 5 here. m_lines must hold at least one line,
	 * since elementAt(0) is read unconditionally.
	 */
	private Object[] getObjectBookMark(String chapterText) {
		// 创建时间
		String date = getDateTime();
		// 创建标签
		String chapterName = chapterText;
		// 创建内容
		String chapterCotent = pagefactory.m_lines.elementAt(0).toString();
		if (pagefactory.m_lines.size() >= 2) {
			chapterCotent += pagefactory.m_lines.elementAt(1).toString();
		}
		if (pagefactory.m_lines.size() >= 3) {
			chapterCotent += pagefactory.m_lines.elementAt(2).toString();
		}
		// The preview joins up to three lines of the current page and strips the ideographic space
		// U+3000.
		chapterCotent = Tools.replaceString(chapterCotent,"\u3000","");
		int novelId = pagefactory.novelViewerItem.getTitleId();
		int chapterId = pagefactory.novelViewerItem.getChaptitleid();
		int page = pagefactory.currentPage;
		int totalPage = pagefactory.totalPage;
		int fontSize = pagefactory.config.getFontSize();
		int fontMargin = pagefactory.config.getFontMargin();
		String coverImage = bookCoverImage; 
		return new Object[] {
				date, 
				chapterName, 
				chapterCotent,
				novelId,
				chapterId,
				page,
				totalPage,
				fontSize,
				fontMargin,
				coverImage			
			};
	}
	
	/**
	 * Row values for table T10; addHistory matches slot F4, which is index 4 here (novelId), to
	 * find a book's existing row.
	 */
	private Object[] getObjectHistory(String chapterText) {
		String coverURL = bookCoverImage;
		String bookName = pagefactory.novelViewerItem.getTitle();
		String chapterName = pagefactory.novelViewerItem.getChaptitle();
		// 创建时间
		String date = getDateTime();
		
		int novelId = pagefactory.novelViewerItem.getTitleId();
		int chapterId = pagefactory.novelViewerItem.getChaptitleid();
		int page = pagefactory.currentPage;
		int fontSize = pagefactory.config.getFontSize();
		int fontMargin = pagefactory.config.getFontMargin();
		return new Object[] {
				coverURL,
				bookName,
				chapterName,
				date,
				novelId,
				chapterId, 
				page,
				fontSize,
				fontMargin
			};
	}
	
	/**
	 * Keeps one history row per book. A matching row is overwritten; otherwise, when the list
	 * already has Config.HISTORY_MAX rows, its last row is deleted before the insert. Exceptions
	 * are only printed, because this runs from doAbort during destroy.
	 */
	private void addHistory() {
		try {
			if(pagefactory.novelViewerItem != null) {
				Object[] model = getObjectHistory(pagefactory.novelViewerItem.getChaptitle());
				Record[] records_result = DataApplication.dataBase.getRecords("T10","F3",true);				
				//获得一条本地文件持久对象表记录；
				if ((records_result!= null)){
					for(int i = 0; i < records_result.length; i++) {
						int tempBookId = Integer.parseInt(records_result[i].getField("F4").toString());
						if(tempBookId == pagefactory.novelViewerItem.getTitleId()) {
							records_result[i].setFields(model);
							records_result[i].submit();
							return ;
						}
					}
					
					// Deletes the last element of the list returned for F3, which in the history
					// row is the date slot.
					if (records_result.length >= Config.HISTORY_MAX) {
						records_result[records_result.length - 1].delete(); 
					}
				}
				DataApplication.dataBase.insertRecord("T10",model);
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}
		
	
	
	/**
	 * Looks for an existing T9 row with the same book, chapter and page. If one exists, it shows a
	 * toast and inserts nothing; otherwise it inserts the row. Any exception, including an empty
	 * page from getObjectBookMark, shows the failure toast.
	 */
	@Override
	protected void addMark(EditText editText) {
		try {
			// 检查此书签是否已经存在
			Record[] records = DataApplication.dataBase.getRecords("T9","F0",true);				
			//获得一条本地文件持久对象表记录；
			if ((records!= null)){
				for(int i = 0; i < records.length; i++) {
					int chapterId = Integer.parseInt(records[i].getField("F4").toString());
					int bookId = Integer.parseInt(records[i].getField("F3").toString());
					int currentPage = Integer.parseInt(records[i].getField("F5").toString());
					// A bookmark counts as a duplicate when book, chapter and page all match.
					if((chapterId == pagefactory.novelViewerItem.getChaptitleid())
							&& (bookId == pagefactory.novelViewerItem.getTitleId())
							&& (currentPage == pagefactory.currentPage)) {
						makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_EXIST));
						return ;
					}
				}
			}
			DataApplication.dataBase.insertRecord("T9", getObjectBookMark(editText.getText().toString()));
			makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_SUCCESS));
		} catch(Exception e) {
			makeTextToast(DataApplication.res.getString(R.string.BOOKMARK_FAIL ));
		}
	}

	/**
	 * Stores the edit text in editTextMark and sets ANALYZED_ADDMARK before sending the
	 * addfavorite request for the current book, so both are in place when the reply is handled.
	 */
	@Override
	protected void actionAddMark(EditText editText) {
		
		editTextMark = editText;
		
		setAnalyzedAction(ANALYZED_ADDMARK);
		
		AsyncMsg asyncMsg = new AsyncMsg("cmd=addfavorite&aid=" + pagefactory.novelViewerItem.getTitleId(),
				R.string.WELVITEC_ADDMARK);
		
		getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE,asyncMsg);
	}
	
    /**
     * Releases maps, bitmaps and references. addHistory still reads pagefactory.novelViewerItem,
     * so pagefactory is cleared last. Afterwards, late async callbacks find null maps and factory,
     * which is why receiveHttpString and receiveFailure test for null.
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
    	if (mCurPageCanvas != null) {
    		mCurPageCanvas = null;
    	}
    	if (mNextPageCanvas != null) {
    		mNextPageCanvas = null;
    	}
    	if (mPageWidget != null) {
    		mPageWidget = null;
    	}
    	if (dialog != null) {
    		dialog = null;
    	}
    	if (chapterItem != null) {
    		chapterItem = null;
    	}
    	stopClockThread();
    	addHistory();
    	if (pagefactory != null) {
    		pagefactory = null;
    	}
	}
	
	/**
	 * Touch-path reopen: unlike initBooks, it keeps the content view, banner and touch listener.
	 * An IOException from openbook is only printed; other exceptions go up to onTouchBook.
	 */
	private void initHashMapBook(int w,int h,WelvitecViewerItem novelItem,BookConfig config) throws Exception {
		pagefactory.initBookPageFactory(w,h,config,this);
    	try {
			pagefactory.openbook(novelItem);
			setCurrentPage();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * While recordRead is true, margin and size come from the continue-reading values; otherwise
	 * they come from the options. THEME_DAY and THEME_NIGHT replace both colours from the fixed
	 * arrays and drop the background bitmap so the plain colour shows, while THEME_OTHER keeps the
	 * option colours.
	 */
	private BookConfig getConfig() {
		int margin = 0;
		int fontSize = 0;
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
	
	private void actionLight() {
		showRoundCornerDialog(this, mPageWidget);
	}
	
	/**
	 * Flips between day and night. From THEME_OTHER it starts opposite to the stored theme: a
	 * stored THEME_DAY goes to night, anything else goes to day. It then reopens the current
	 * chapter with the new colours.
	 */
	private void actionDayNight() {
		if(DataApplication.THEME_MODE == Config.THEME_DAY){
			DataApplication.THEME_MODE = Config.THEME_NIGHT;
		} else if(DataApplication.THEME_MODE == Config.THEME_NIGHT){
			DataApplication.THEME_MODE = Config.THEME_DAY;
		} else {
			int theme = OptionConfig.getTheme();
			if(theme != BookConfig.THEME_DAY) {
				DataApplication.THEME_MODE = Config.THEME_DAY;
			} else {
				DataApplication.THEME_MODE = Config.THEME_NIGHT;
			}
		}
		initBooks(screenW,screenH,pagefactory.novelViewerItem,getConfig());
	}
	
	/**
	 * Needs chapterItem to be non-null. An empty array shows the no-data layout; otherwise each
	 * row click dismisses the dialog kept in the dialog field and opens that chapter through
	 * clickListItem.
	 */
	private void creatBookCatelog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
		   
		ArrayList<Object> listData = new ArrayList<Object>();
		
		for(int i = 0; i < chapterItem.length; i++) {
			listData.add(chapterItem[i]);
		}
		
		View view = null;
		if (listData.isEmpty()) {
			view = getLayoutInflater().inflate(R.layout.nodata_layout, null);
		} else {
			view = getLayoutInflater().inflate(R.layout.welvitec_listview_layout, null);
			ListView listView = (ListView)view.findViewById(R.id.welvitec_lv_bookList);
		    final ViewAdapter adapter= new ViewAdapter(this,listData);
		    listView.setAdapter(adapter);
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					int chapId = ((WelvitecChapterItem)adapter.getItem(position)).getChtitleId();
					clickListItem(chapId);
				}
			});
		}
		builder.setCancelable(true);//设置按钮是否可以按返回键取消          
 		builder.setTitle(R.string.MENU_CATALOG);//设置标题
 		builder.setIcon(R.drawable.cartoon_content);//设置图标，图片id即可
 		builder.setView(view);
 		builder.setInverseBackgroundForced(true);
		dialog= builder.show();
	}

	/**
	 * Stores the list so that getServiceChapter can open the catalog again without a new request.
	 */
	@Override
	public void getChapterList(WelvitecChapterItem[] chapters) {
		
		this.chapterItem = chapters;
		
		creatBookCatelog();
	}
	
	/**
	 * Reuses the chapter list fetched earlier; otherwise it marks ANALYZED_GETCHAPTER and requests
	 * up to 1000 chapters on page 1.
	 */
	private void getServiceChapter() {
		if (chapterItem != null) { 
			creatBookCatelog();
		} else {
			setAnalyzedAction(ANALYZED_GETCHAPTER);
			String url = "cmd=novel_chaplist&aid=" + this.bookId + "&page=1&pagesize=1000";
			AsyncMsg asyncMsg = new AsyncMsg(url, R.string.WELVITEC_GETCHAPTER);
			getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, asyncMsg);
		}
	}

	
	/**
	 * Bookmark, catalog and chapter-jump items need an opened chapter and do nothing while
	 * novelViewerItem is null; the method always reports the event as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_bookmark_add:
            	if(pagefactory.novelViewerItem != null) {
            		createMarkInput(pagefactory.novelViewerItem.getChaptitle());
            	}
                break;
            case R.id.menu_bookmark_catelog:
            	if(pagefactory.novelViewerItem != null) {
            		getServiceChapter();
            	} 
                break;
            case R.id.menu_light:
            	actionLight();
                break;
            case R.id.menu_daynight:
            	actionDayNight();
                break;
            case R.id.menu_set:
            	setting();
                break;
            case R.id.menu_next_chapter:
            	if (pagefactory.novelViewerItem != null) {
            		nextChapter();
            	}
                break;
            case R.id.menu_pre_chapter:
            	if (pagefactory.novelViewerItem != null) {
            		preChapter();
            	}
            	break;
            default:
        }
        return true;
	}
	
	
	/**
	 * On ACTION_DOWN it picks the direction with DragToRight. Within a chapter, it draws the
	 * current page, moves one page and draws the target page. At a chapter edge, it opens the
	 * neighbouring chapter from novelHashMap or, for the next chapter only, from casheHashMap; if
	 * neither has it, it requests the chapter from the server and returns false without animating.
	 */
	private boolean onTouchBook(View v, MotionEvent e, int w,int h,BookConfig config) {
		boolean ret=false;
		if (v == mPageWidget){ 
			try {
				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					if (mPageWidget.DragToRight(e.getX())) {
						// The previous-chapter path checks only novelHashMap, because the prefetch
						// cache is only ever filled with a next chapter.
						if (pagefactory.currentPage <= 0) {
							if (pagefactory.isReachHead()) {
								makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_HEAD));
								return ret;
							}
							chapterId = pagefactory.getPrevbid();
							// PAGE_PREVIOUS makes setCurrentPage inside initHashMapBook start the
							// earlier chapter on its last page.
							setViewerStatus(PAGE_PREVIOUS);
							if (novelHashMap.containsKey(chapterId)) {
								SoftReference<WelvitecViewerItem> softReference = novelHashMap.get(chapterId);
								if (softReference.get() == null) {
									loadServerData();
									return ret;
								} else {
									mPageWidget.abortAnimation();
									mPageWidget.calcCornerXY(e.getX(), e.getY());
									// The page being left is drawn before the new chapter opens,
									// so the curl starts from the page on screen.
									pagefactory.onDraw(mCurPageCanvas);
									WelvitecViewerItem novelItem = softReference.get();
									initHashMapBook(w, h, novelItem,config);
								}
							} else {
								loadServerData();
								return ret;
							}
						} else {
							mPageWidget.abortAnimation();
		            		mPageWidget.calcCornerXY(e.getX(), e.getY());
		            		pagefactory.onDraw(mCurPageCanvas);
		            		pagefactory.prePage();
						}
	            	} else {
	            		if (pagefactory.currentPage < pagefactory.totalPage -1) {
	            			mPageWidget.abortAnimation();
		            		mPageWidget.calcCornerXY(e.getX(), e.getY());
		            		pagefactory.onDraw(mCurPageCanvas);
		            		pagefactory.nextPage();  
		                } else {
		                	if (pagefactory.isReachEnd()) {
		                		makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_END));
								return ret;
							}
							chapterId = pagefactory.getNextbid();
							// PAGE_NEXT makes the next chapter start on page 0.
							setViewerStatus(PAGE_NEXT);
		                	if (novelHashMap.containsKey(chapterId)) {
		                		SoftReference<WelvitecViewerItem> softReference = novelHashMap.get(chapterId);
		                		if (softReference.get() == null) {
		                			// When the soft reference was collected, the prefetch cache is
		                			// tried before going to the server.
		                			if (casheHashMap.isEmpty()) {
		                				loadServerData();
		                				return ret;
		                			} else if(casheHashMap.containsKey(chapterId)) {
		                				SoftReference<WelvitecViewerItem> casheReference = casheHashMap.get(chapterId);
		                        		if (casheReference.get() == null) {
		                        			loadServerData();
		                        			return ret;
		                        		} else {
		                        			mPageWidget.abortAnimation();
			                        		mPageWidget.calcCornerXY(e.getX(), e.getY());
			                        		pagefactory.onDraw(mCurPageCanvas);
			                        		WelvitecViewerItem novelItem = casheReference.get();
		                        			// A cached chapter is promoted into novelHashMap, and
		                        			// once it opens, doExcutePredicted may prefetch the
		                        			// one after it.
		                        			novelHashMap.put(chapterId,new SoftReference<WelvitecViewerItem>(novelItem));
			                        		initHashMapBook(w,h,novelItem,config);
			                        		doExcutePredicted(novelItem);
		                        		}
		                			} else {
		                				loadServerData();
		                				return ret;
		                			}
		                		} else {
		                			mPageWidget.abortAnimation();
		                    		mPageWidget.calcCornerXY(e.getX(), e.getY());
		                    		pagefactory.onDraw(mCurPageCanvas);
		                    		WelvitecViewerItem novelItem = softReference.get();
		                    		initHashMapBook(w, h, novelItem,config);
		                		}
		                	} else {
		                		if (casheHashMap.isEmpty()) {
		                			loadServerData();
		                			return ret;
		                        } else if (casheHashMap.containsKey(chapterId)) {
		                        	SoftReference<WelvitecViewerItem> casheReference = casheHashMap.get(chapterId);
		                    		if (casheReference.get() == null) {
		                    			loadServerData();
		                    			return ret;
		                    		} else {
		                    			mPageWidget.abortAnimation();
		                        		mPageWidget.calcCornerXY(e.getX(), e.getY());
		                        		pagefactory.onDraw(mCurPageCanvas);
		                        		WelvitecViewerItem novelItem = casheReference.get();
		                    			novelHashMap.put(chapterId,new SoftReference<WelvitecViewerItem>(novelItem));
		                        		initHashMapBook(w,h,novelItem,config);
		                        		doExcutePredicted(novelItem);
		                    		}
		                        } else {
		                        	loadServerData();
		                        	return ret;
		                        }
		                	}
		                }
	            	}
	            	// Every path that did not return draws the target page into the second bitmap;
	            	// the widget then curls from mCurPageBitmap to mNextPageBitmap.
	            	pagefactory.onDraw(mNextPageCanvas);
	            	mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		        }
		        // Non-DOWN actions skip straight to here, so the curl follows the finger using the
		        // bitmaps set on DOWN.
		        ret = mPageWidget.doTouchEvent(e);
	            return ret;
			} catch(Exception e1) {}
		}
		return ret;

	}

	
	/**
	 * Full reopen: installs the widget as content view, creates the banner, opens the chapter,
	 * picks the start page and draws it. It then replaces the touch listener with one bound to
	 * this w, h and config, and makes sure the clock is running.
	 */
	private void initBooks(int w,int h,WelvitecViewerItem novelItem,BookConfig config) {
		setContentView(mPageWidget);
		creatBanner();
    	pagefactory.initBookPageFactory(w,h,config,this);
    	try {
			pagefactory.openbook(novelItem);
			setCurrentPage();
			pagefactory.onDraw(mCurPageCanvas);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	// Passing the same bitmap twice makes the widget show only the current page until a touch
    	// sets a target.
    	mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);
        // The listener captures the config of this open, so a later getConfig change takes effect
        // only through another initBooks call.
        mPageWidget.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent e) {
        		return onTouchBook(v,e,w,h,config);
        	}
 		});
        startClockThread();
	}
	
	/**
	 * Opens the options screen with ACTIVITY_RESULT_OPTION as request code; the chosen options are
	 * applied in optionResult.
	 */
	private void setting(){
		Intent intent = new Intent();
		intent.setClass(this, ActivityBookOption.class);
		startActivityForResult(intent, ACTIVITY_RESULT_OPTION);
	}
       
	@Override
	public void optionResult() {
		// Clearing recordRead and resetting THEME_MODE to THEME_OTHER lets the newly chosen options win over
		// continue-reading values or a day/night toggle.
		recordRead = false;
		DataApplication.THEME_MODE = Config.THEME_OTHER;
		// The background image may have changed in the options, so it is reloaded before the
		// reopen.
		creatBitmapBg();
		initBooks(screenW,screenH,pagefactory.novelViewerItem,getConfig());
	}
	
	/**
	 * Recycles and drops the page background bitmap; it dereferences pagefactory, so it cannot run
	 * after doAbort.
	 */
	private void clearBimapBg() {
		if (pagefactory.m_book_bg != null) {
			pagefactory.m_book_bg.recycle();
			pagefactory.m_book_bg = null;
		}
	}
	
	/**
	 * OptionConfig.getBitmapColor is used as a drawable resource id, and values up to 0 mean no
	 * image. The image is stretched independently on each axis to the screen, for example 480×800
	 * onto 720×1280 scales by 1.5 and 1.6. Any failure leaves m_book_bg null, so the plain
	 * background colour is used.
	 */
	private void creatBitmapBg() {
		clearBimapBg();
		int color = OptionConfig.getBitmapColor();
		if (color > 0) {
			try{
				pagefactory.m_book_bg = BitmapFactory.decodeResource(DataApplication.res,color);
				int srcWidth = pagefactory.m_book_bg.getWidth();
	            int srcHeight = pagefactory.m_book_bg.getHeight();
	            // 准备做一些缩放
				if (srcWidth != screenW || srcHeight != screenH) {
					float scaleWidth = ((float) screenW / srcWidth);
		            float scaleHeight = ((float) screenH / srcHeight);
		            Matrix matrix = new Matrix();
		            matrix.postScale(scaleWidth, scaleHeight);
		            pagefactory.m_book_bg = Bitmap.createBitmap(pagefactory.m_book_bg, 0, 0, srcWidth, srcHeight, matrix, true);
				}
			} catch(Exception e) {
				pagefactory.m_book_bg = null;
			}
		}
	}
	
	/**
	 * A catalog pick opens page 0 of that chapter from novelHashMap if it is still held, otherwise
	 * from the server.
	 */
	private void clickListItem(int chapId) {
		chapterId = chapId;
		setViewerStatus(PAGE_NEXT);
		if (novelHashMap.containsKey(chapterId)) {
			SoftReference<WelvitecViewerItem> softReference = novelHashMap.get(chapterId);
			if (softReference.get() != null) {
				WelvitecViewerItem novelItem = softReference.get();
				initBooks(screenW,screenH,novelItem,getConfig());
			} else {
				loadServerData();
			}
		} else {
			loadServerData();
		}
	}
	
	/**
	 * Menu equivalent of paging past the last page, except it reopens through initBooks; a
	 * collected or missing entry goes through doNextCashe so a prefetched chapter can be used.
	 */
	private void nextChapter() {
		if (pagefactory.isReachEnd()) {
			makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_END));
			return;
		}
		chapterId = pagefactory.getNextbid();
		setViewerStatus(PAGE_NEXT);
		if (novelHashMap.containsKey(chapterId)) {
			SoftReference<WelvitecViewerItem> softReference = novelHashMap.get(chapterId);
			if (softReference.get() != null) {
				WelvitecViewerItem novelItem = softReference.get();
				initBooks(screenW,screenH,novelItem,getConfig());
			} else {
				doNextCashe(chapterId);
			}
		} else {
			doNextCashe(chapterId);
		}
	}
	
	/**
	 * Looks only in novelHashMap and otherwise fetches the earlier chapter from the server.
	 */
	private void preChapter() {
		if (pagefactory.isReachHead()) {
			makeTextToast(DataApplication.res.getString(R.string.TEXTVIEW_REACH_HEAD));
			return;
		}
		chapterId = pagefactory.getPrevbid();
		setViewerStatus(PAGE_NEXT);
		if (novelHashMap.containsKey(chapterId)) {
			SoftReference<WelvitecViewerItem> softReference = novelHashMap.get(chapterId);
			if (softReference.get() != null) {
				WelvitecViewerItem novelItem = softReference.get();
				initBooks(screenW,screenH,novelItem,getConfig());
			} else {
				loadServerData();
			}
		} else {
			loadServerData();
		}
	}
	
	/**
	 * Requests chapter chapterId of bookId. resultAnalyzedUITask stores the reply under the
	 * current chapterId, so callers set chapterId first and it should not change while the request
	 * is pending.
	 */
	@Override
	public void loadServerData() {
		AsyncMsg asyncMsg = new AsyncMsg("cmd=read&aid=" + bookId + "&bid=" + chapterId,
				R.string.WELVITEC_LOADING_NOVEL);
		getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, asyncMsg);
	}

	public void predictedYes(LocalWelvitecViewerItem book) {
		
	}
	
	/**
	 * After the prompt is accepted, prefetches the chapter after the one now open.
	 */
	@Override
	public void predictedYes() {
		super.predictedYes();
		excuteActionPredicted(pagefactory.getNextbid());
	}
	
	/**
	 * After the prompt is declined, drops any prefetched chapter.
	 */
	@Override
	public void predictedNo() {
		super.predictedNo();
		casheHashMap.clear();
	}
	
	/**
	 * Chooses the ad status once, parses "content" into a chapter item, stores it under chapterId
	 * and opens it with the statusViewer set by the caller; then decides whether to prefetch.
	 */
	@Override
	public void resultAnalyzedUITask(int containerId, JSONObject data, AsyncMsg asyncMsg)
			throws JSONException {
		if (adRandomStatus <= 0) {
			adRandomStatus = DataApplication.GetRandom(AD_SMARTPHONE, AD_SUNSPACE);
		}
		JSONObject novelView = data.getJSONObject("content");
		WelvitecViewerItem novelItem = new WelvitecViewerItem(novelView);
		novelHashMap.put(chapterId, new SoftReference<WelvitecViewerItem>(novelItem));
		initBooks(screenW,screenH,novelItem,getConfig());
		doExcutePredicted(novelItem);
	}
	
	/**
	 * For a VIP chapter, DIALOG_PREDICTED shows only the first time: an empty T11 triggers it, and a row
	 * is inserted so it does not show again. After that, prefetching happens only if T12 has rows;
	 * otherwise the cache is emptied. Non-VIP chapters always prefetch the next one.
	 */
	private void doExcutePredicted(WelvitecViewerItem novelItem) {
		if (novelItem.getIsvipchap()) {
			int num = DataApplication.dataBase.getRecordsNum("T11");
			if (num <= 0) {
				showDialog(DIALOG_PREDICTED);
				DataApplication.dataBase.insertRecord("T11", new Object[] {0});
			} else {
				num = DataApplication.dataBase.getRecordsNum("T12");
				if (num <= 0) {
					casheHashMap.clear();
				} else {
					// Prefetch is keyed by this chapter's own next id, which receiveHttpString
					// later stores under the reply's chapter id.
					excuteActionPredicted(novelItem.getNextbid());
				}
			}
		} else {
			excuteActionPredicted(novelItem.getNextbid());
		}
	}
	
	/**
	 * An empty cache, a missing id or a collected reference all fall back to the server. A hit is
	 * promoted into novelHashMap, opened, and used to start the next prefetch.
	 */
	private void doNextCashe(int chapterId) {
		if (casheHashMap.isEmpty()) {
			loadServerData();
		} else if (casheHashMap.containsKey(chapterId)) {
			SoftReference<WelvitecViewerItem> casheReference = casheHashMap.get(chapterId);
			if (casheReference.get() != null) {
				WelvitecViewerItem novelItem = casheReference.get();
				novelHashMap.put(chapterId, new SoftReference<WelvitecViewerItem>(novelItem));
				initBooks(screenW, screenH, novelItem,getConfig());
				doExcutePredicted(novelItem);
			} else {
				loadServerData();
			}
		} else {
			loadServerData();
		}
	}
	
	/**
	 * Sends the same read command as loadServerData for nextId, but through the cache task, so the
	 * result goes to the cache callbacks instead of opening the chapter.
	 */
	private void excuteActionPredicted(int nextId) {
		AsyncMsg asyncMsg = new AsyncMsg("cmd=read&aid=" + bookId + "&bid=" + nextId);
		getServerCacheData(asyncMsg);
	}
	
	/**
	 * Paints the cache hint and clock onto both page canvases, then invalidates the widget; it
	 * runs on the handler's thread.
	 */
	private void updateTime(){
    	try {
    		// The null checks cover ticks that arrive after doAbort, since the clock loop can
    		// outlive it by up to one sleep.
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
     * Created with the no-argument Handler constructor during construction, so messages are
     * handled on the activity's main thread; the clock thread only posts to it.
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
	 * 函数名			：startPostInvalidateMsg 
	 * 输入参数 		：无
	 * 返回值  			：无
	 * 功能描述  		：post消息刷新界面
	 */
    private void startPostInvalidateMsg() {
    	// The message carries nothing; its arrival alone triggers updateTime.
    	myHandler.sendMessage(new Message());
	}  
    
    /**
     * 函数名			：run 
     * 输入参数 		：无
     * 返回值  			：无
     * 功能描述  		：定时刷新界面，达到更新系统时间的目的
     */
    @Override
    public void run() {
    	try {
    		// Posts a redraw of the clock and cache hint once per NOTICE_TIME (1000 ms) until
    		// stopClockThread sets abort.
    		while (!abort) {
			   // Sleeping first means the first repaint comes one NOTICE_TIME after the thread
			   // starts.
			   Thread.sleep(NOTICE_TIME);
			   startPostInvalidateMsg();
    		}
		} catch(Exception ex) {}
	}

	/**
	 * The cache holds at most one chapter, keyed by its own chapter id, so a reply that arrives
	 * after the reader has moved on is not taken for the next chapter. Any rsp other than "0000" empties it and shows the login hint. The null checks
	 * cover replies that arrive after doAbort.
	 */
	@Override
	public void receiveHttpString(JSONObject data) {
		try {
			if (data.getString("rsp").equals("0000")) {
				JSONObject novelView = data.getJSONObject("content");
				WelvitecViewerItem novelItem = new WelvitecViewerItem(novelView);
				// A reply arriving after doAbort finds casheHashMap null and is dropped.
				if (casheHashMap != null) {
					casheHashMap.clear();
					casheHashMap.put(novelItem.getChaptitleid(), new SoftReference<WelvitecViewerItem>(novelItem));
					// A successful prefetch clears any earlier loading or error hint.
					pagefactory.setCacheHint("");
				}
			} else {
				if (casheHashMap != null) {
					casheHashMap.clear();
					pagefactory.setCacheHint(DataApplication.res.getString(R.string.TEXT_LOGIN));
				}
			}
		} catch (Exception e) {
			receiveFailure();
		}
	}
	
	/**
	 * Shows the prefetch failure hint; receiveHttpString also calls it when parsing the reply
	 * throws.
	 */
	@Override
	public void receiveFailure() {
		if (pagefactory != null) {
			pagefactory.setCacheHint(DataApplication.res.getString(R.string.TEXT_PREDICTED_FAIL));
		}
	}
	
	/**
	 * Resends the same message through a new cache task.
	 */
	@Override
	public void reloadJsonFail(AsyncMsg msg) {
		getServerCacheData(msg);
	}

	/**
	 * Shows the loading hint while the prefetch is in progress.
	 */
	@Override
	public void loadingCache() {
		if (pagefactory != null) {
			pagefactory.setCacheHint(DataApplication.res.getString(R.string.TEXT_PREDICTED_LOADING));
		}
	}
	
	/**
	 * Catalog row adapter showing each chapter's title and its word count followed by the
	 * word-unit string.
	 */
	public class ViewAdapter extends LocalBookListAdapter {

		public ViewAdapter(Context context, ArrayList<Object> listBook) {
			super(context,listBook);
		}
		
		@Override
		public View getItemView(int position) {
			// Inflates a new row view on every call.
			View convertView = inflater.inflate(R.layout.welvitec_chapter_item, null);
			WelvitecChapterItem chapterItem = (WelvitecChapterItem)getItem(position);
			String chapterName = chapterItem.getChTitle();
			String textWordNum = chapterItem.getChapWords() + DataApplication.res.getString(R.string.WELVITEC_BOOK_WORD);
			TextView chapterNameView = (TextView)convertView.findViewById(R.id.welvitec_passage_name);
			chapterNameView.setText(chapterName);
			TextView wordView = (TextView)convertView.findViewById(R.id.welvitec_passage_wordnum);
			wordView.setText(textWordNum);
			return convertView;
		}
	}
}
