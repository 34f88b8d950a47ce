/*
 * Holds process-wide application state in public static fields and fills it during startup.
 * initDataApplication keeps the Activity with its assets and resources, then creates and seeds the
 * local tables in initDB. It then loads the stored cookie, user id, session id, credentials and
 * ten category labels in getDBData, initializes OptionConfig, prepares an external-storage folder
 * and parses the book.ini asset into configItem. The remaining methods are helpers for a ranged
 * random number, formatting a millisecond date string, zero padding and folder creation. Other
 * code reads these fields directly, so they hold loaded values only after initDataApplication has
 * run.
 */
package cn.welvitec.book.application;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import cn.welvitec.book.config.Config;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.model.WelvitecConfigItem;
import cn.welvitec.book.model.WelvitecRecordItem;
import cn.welvitec.book.rmsm.DataBase;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.singlebook118342.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DataApplication extends Application {
	// 用户信息类
	public static WelvitecRecordItem recordItem = null;
	// 配置信息类
	public static WelvitecConfigItem configItem = null;
	public static ArrayList<Object> listCategoryData = null;
	public static ArrayList<Object> listRecommendData = null;
	
	public static ArrayList<Object> listRankingWeekData = null; 
	public static int sumPage = 1;  // 总页数
	public static int currentPage = 1;  // 当前页数
	public static String[] welvitecType = null;
	public static DataBase dataBase = null;
	public static Resources res= null;// 资源文件
	public static AssetManager asset = null;
	/**
	 * PAGE_SPEED and THEME_MODE are reset to these same defaults on every initDataApplication
	 * call.
	 */
	public static int PAGE_SPEED = 1200;
	public static int THEME_MODE = Config.THEME_OTHER;
	/**
	 * These five strings are filled from tables by getDBData; they stay empty until then, and also
	 * while a table still holds its seeded empty row.
	 */
	public static String userName = "";
	public static String userPass = "";
	public static String cookie = "";
	public static String userId = "";
	public static String sessionId = "";
	public static boolean alreadyUpdate = true;//是否已经上传
	public static int feeStatus = 0;
	public static int adStatus = 0;
	public static Activity ctActivity = null;
	/**
	 * Created only in initDataApplication; GetRandom dereferences it, so calling GetRandom earlier
	 * throws NullPointerException.
	 */
	public static Random random = null; 
	public static void initDataApplication(Activity activity) throws Exception{
		random = new Random();
		ctActivity = activity;
		THEME_MODE = Config.THEME_OTHER;
		PAGE_SPEED = 1200;
		// asset and res must be set before initDB and getDBData, since getDBData reads labels
		// through res, and before book.ini is read through asset.
		asset = activity.getAssets();
		res = activity.getResources();
		// initDB must run first because it creates the tables and seeds a row into each one that
		// getDBData reads, so record[0] exists even on a first launch.
		initDB(activity);
		getDBData();
		
		OptionConfig.init(activity);
		// 创建APK文件夹
		creatAPKFolder();		
		// A failure reading or parsing book.ini is only printed, leaving configItem at its
		// previous value (null on the first start). Failures in the earlier steps propagate to the
		// caller.
		try {
			byte[] bt = Tools.readRes(DataApplication.asset, "book.ini");
			String strData = new String(bt, 0, bt.length, "UTF-8");
			configItem = new WelvitecConfigItem(strData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取随机数
	 * @param nMin 最小值
	 * @param nMax 最大值
	 * @return int 随机数
	 */
	 public static int GetRandom(int nMin,int nMax) {
		 int iRet = random.nextInt();
		 // Negative values are mapped with -(iRet + 1), so Integer.MIN_VALUE becomes
		 // Integer.MAX_VALUE instead of staying negative, as plain negation would leave it.
		 if (iRet < 0) iRet = -(iRet + 1);
		 // Results run from nMin to nMax inclusive. For example, with nMin=1, nMax=6 and iRet=-8,
		 // iRet becomes 7, 7 % 6 = 1 and the result is 2.
		 return iRet % (nMax-nMin + 1) + nMin;
    }
	/**
	 * 格式化时间,字符串的格式如"/Date(1205122805000+0800)/"
	 */
	public static String getDateTime(String strDate,boolean isFormat){  
		String strTemp="";
		// For "/Date(1205122805000+0800)/", cutting at '+' leaves "/Date(1205122805000", and the
		// +0800 offset is dropped, so the fields below use the device's default time zone.
		int nEnd = strDate.indexOf('+');
		String strRealTime="";
		if(nEnd!=-1){
			strRealTime=strDate.substring(0, nEnd);
		}
		else{
			strRealTime=strDate;
		}
		// Only ASCII digits, codes 48 to 57, are kept, which gives "1205122805000" milliseconds
		// since the epoch. A string with no digits makes parseLong throw NumberFormatException.
		for(int i=0;i<strRealTime.length();i++){
			char charTemp=strRealTime.charAt(i);
			if((int)charTemp>=48&&(int)charTemp<=57){
				strTemp=strTemp+charTemp;
			}
		}
		Calendar calendar=Calendar.getInstance();			
		long longTemp=Long.parseLong(strTemp);
		Date datetime=new Date(longTemp);
		calendar.setTime(datetime);		
		String str_Year=String.valueOf(calendar.get(Calendar.YEAR));
		// isFormat keeps the four-digit year; otherwise only the last two digits are kept, so 2008
		// gives "2008" or "08".
		if(isFormat){
			str_Year=str_Year.substring(0, 4);
		}
		else{
			str_Year=str_Year.substring(2, 4);
		}
		
		// Calendar.MONTH counts from 0, hence the +1. getNumber pads each field to two digits, so
		// March 5 at 9:07 prints as "2008-03-05 09:07".
		String  str_Month=getNumber(String.valueOf(calendar.get(Calendar.MONTH)+1));
		String str_Day=getNumber(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		String str_Hour=getNumber(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
		String str_Minute=getNumber(String.valueOf(calendar.get(Calendar.MINUTE)));
		
		return str_Year+"-"+str_Month+"-"+str_Day+" "+str_Hour+":"+str_Minute;
	}
	/**
	 * 日期格式化
	 * @param str
	 * @return
	 */
	public static String getNumber(String str){
		// Pads only one-character input, so "7" becomes "07" and longer strings such as "12" are
		// returned unchanged.
		if(str.length()==1){
			str="0"+str;
		}
		return str;
	}
	
	/**
	 * 创建APK存放的文件夹
	 * @return File
	 */
	public static File creatAPKFolder(){
		File apkDirFile=null;
		File sdDirFile=creatSdCardPath();
		if(sdDirFile!=null){
			// mkdir creates only the last level, which is enough because creatSdCardPath has
			// already made the parent. A null result means either folder is missing and could not
			// be created.
			apkDirFile=new File(sdDirFile,"apk");
			if(apkDirFile.exists()){
				return apkDirFile;
			}
			else if(apkDirFile.mkdir()){
				return apkDirFile;
			}
			else{
				return null;
			}
		}
		return null;
	}
	
	
	/**
	 * 创建sdcard总路径
	 * @return File
	 */
	public static File creatSdCardPath(){
		// Works under the external storage root and returns the folder whether it already existed
		// or was just made, or null when mkdir fails.
		File path = Environment.getExternalStorageDirectory();
		File cmvFile=new File(path,"WelvitecSingleBook");
		if(cmvFile.exists()){
			return cmvFile;
		}
		else if(cmvFile.mkdir()){
			return cmvFile;
		}
		else{
			return null;
		}
	}
	
	private static void getDBData(){		
		// Reset first so that values from a previous initialization are not kept.
		cookie = "";
		userId = "";
		userName = "";
		userPass = "";
		sessionId = "";
		String transID ="";
		transID = Tools.createRegisterCode();
		Console.println("regAccount:" + transID);
		
		//设置小说类别信息
		welvitecType =new String[10];
		welvitecType[0] =res.getString(R.string.TYPE_0);
		welvitecType[1] =res.getString(R.string.TYPE_1);
		welvitecType[2] =res.getString(R.string.TYPE_2);
		welvitecType[3] =res.getString(R.string.TYPE_3);
		welvitecType[4] =res.getString(R.string.TYPE_4);
		welvitecType[5] =res.getString(R.string.TYPE_5);
		welvitecType[6] =res.getString(R.string.TYPE_6);
		welvitecType[7] =res.getString(R.string.TYPE_7);
		welvitecType[8] =res.getString(R.string.TYPE_8);
		welvitecType[9] =res.getString(R.string.TYPE_9);
		
		//初始化cookie
		Record[] record =DataApplication.dataBase.getRecords("T6");
		cookie = record[0].getField("F0").toString();
		//初始化userId
		record = DataApplication.dataBase.getRecords("T8");
		userId = record[0].getField("F0").toString();	
		//初始化sessionId
		record = DataApplication.dataBase.getRecords("T7");
		sessionId = record[0].getField("F0").toString();
		//初始化用户名和密码
		record = DataApplication.dataBase.getRecords("T1");
		userName = record[0].getField("F0").toString();
		userPass = record[0].getField("F1").toString();			
	}
	
	/**
	 * 初始化数据库
	 */
	protected static void initDB(Activity activity) {
		// Every table gets field names F0, F1 and so on, matching its type array. A default row is
		// inserted only when getRecordsNum reports none, so an existing row is never replaced
		// here.
		dataBase = DataBase.getInstance(activity);
		byte[] lightData = new byte[1];
		for (int i = 0; i < lightData.length; i++) {
			lightData[i] = DataBase.FIELD_TYPE_INT;
		}
		String[] lightField = new String[1];
		for (int i = 0; i < lightField.length; i++) {
			lightField[i] = "F" + i;
		}
		dataBase.createTable("T3", lightData, lightField);
		if (dataBase.getRecordsNum("T3") <= 0) {
			// T3 starts with the integer 40.
			dataBase.insertRecord("T3",
					new Object[] { new Integer(40) });
		}
		
		// Netmark
		byte[] netmarkData = new byte[] { DataBase.FIELD_TYPE_STRING, DataBase.FIELD_TYPE_STRING, DataBase.FIELD_TYPE_STRING, DataBase.FIELD_TYPE_INT, DataBase.FIELD_TYPE_INT,
				DataBase.FIELD_TYPE_INT, DataBase.FIELD_TYPE_INT, DataBase.FIELD_TYPE_INT, DataBase.FIELD_TYPE_INT, DataBase.FIELD_TYPE_STRING };
		// T9 has ten fields: three strings, six ints and a final string. No default row is
		// inserted for it.
		String[] netmarkField = new String[10];
		for (int i = 0; i < netmarkField.length; i++) {
			netmarkField[i] = "F" + i;
		}
		dataBase.createTable("T9", netmarkData, netmarkField);
		
		// Lately
		byte[] data = new byte[9];
		for (int i = 0; i < data.length; i++) {
			// Indexes 0 to 3 are strings and 4 to 8 are ints, giving nine fields for T10.
			data[i] = i < 4 ? DataBase.FIELD_TYPE_STRING : DataBase.FIELD_TYPE_INT;
		}
		String[] field = new String[9];
		for (int i = 0; i < field.length; i++) {
			field[i] = "F" + i;
		}
		dataBase.createTable("T10", data, field);
		// Bookmark
		byte[] bookmarkdata = new byte[10];
		for (int i = 0; i < bookmarkdata.length; i++) {
			// 前四个和最后一个字段为字符串类型
			bookmarkdata[i] = i < 4 || i == 9 ? DataBase.FIELD_TYPE_STRING : DataBase.FIELD_TYPE_INT;
		}

		String[] bookmarkfield = new String[10];
		for (int i = 0; i < bookmarkfield.length; i++) {
			bookmarkfield[i] = "F" + i;
		}

		// T0 and T4 are built from the same two arrays, so they have identical layouts and neither
		// is seeded.
		dataBase.createTable("T0", bookmarkdata, bookmarkfield);
		dataBase.createTable("T4", bookmarkdata, bookmarkfield);
		
		// SessionId
		byte[] sessiondata = new byte[1];
		for (int i = 0; i < sessiondata.length; i++) {
			sessiondata[i] = DataBase.FIELD_TYPE_STRING;
		}
		String[] sessionfield = new String[1];
		for (int i = 0; i < sessionfield.length; i++) {
			sessionfield[i] = "F" + i;
		}
		// T7, T8, T6 and T5 each hold one string field seeded with an empty string; getDBData
		// reads T7, T8 and T6.
		dataBase.createTable("T7", sessiondata, sessionfield);
		
		if (dataBase.getRecordsNum("T7") <= 0) {
			dataBase.insertRecord("T7",
					new String[] { "" });
		}
		
		byte[] guserIdData = new byte[1];
		for (int i = 0; i < guserIdData.length; i++) {
			guserIdData[i] = DataBase.FIELD_TYPE_STRING;
		}
		String[] guserFieldName = new String[1];
		for (int i = 0; i < guserFieldName.length; i++) {
			guserFieldName[i] = "F" + i;
		}
		dataBase.createTable("T8", guserIdData, guserFieldName);		
		
		if(dataBase.getRecordsNum("T8") <= 0){
			dataBase.insertRecord("T8",	new String[] { "" });
		}
			
		// Cookie
		byte[] cookieData = new byte[1];
		for (int i = 0; i < cookieData.length; i++) {
			cookieData[i] = DataBase.FIELD_TYPE_STRING;
		}
		String[] cookieField = new String[1];
		for (int i = 0; i < cookieField.length; i++) {
			cookieField[i] = "F" + i;
		}
		dataBase.createTable("T6", cookieData, cookieField);
		if (dataBase.getRecordsNum("T6") <= 0) {
			dataBase.insertRecord("T6",
					new String[] { "" });
		}
		// UID
		byte[] UIDdata = new byte[2];
		for (int i = 0; i < UIDdata.length; i++) {
			UIDdata[i] = DataBase.FIELD_TYPE_STRING;
		}
		String[] UIDfield = new String[2];
		for (int i = 0; i < UIDfield.length; i++) {
			UIDfield[i] = "F" + i;
		}
		dataBase.createTable("T1", UIDdata, UIDfield);
		if (dataBase.getRecordsNum("T1") <= 0) {
			// T1 is seeded with two empty strings, the name in F0 and the password in F1, which
			// getDBData reads into userName and userPass.
			dataBase.insertRecord("T1",
					new Object[] { new String(""),
							new String("") });
		}
		// SMS
		byte[] smsdata = new byte[1];
		for (int i = 0; i < smsdata.length; i++) {
			smsdata[i] = DataBase.FIELD_TYPE_INT;
		}
		String[] smsfield = new String[1];
		for (int i = 0; i < smsfield.length; i++) {
			smsfield[i] = "F" + i;
		}
		dataBase.createTable("T2", smsdata, smsfield);
		if (dataBase.getRecordsNum("T2") <= 0) {
			// T2 holds one int seeded with 0.
			dataBase.insertRecord("T2",
					new Object[] { new Integer(0) });
		}
		
		// CMVTEL
		byte[] CMVtelData = new byte[1];
		for (int i = 0; i < CMVtelData.length; i++) {
			CMVtelData[i] = DataBase.FIELD_TYPE_STRING;
		}
		String[] CMVtelField = new String[1];
		for (int i = 0; i < CMVtelField.length; i++) {
			CMVtelField[i] = "F" + i;
		}
		dataBase.createTable("T5", CMVtelData, CMVtelField);
		if (dataBase.getRecordsNum("T5") <= 0) {
			dataBase.insertRecord("T5",
					new String[] { "" });
		}
		// PREDICTED
		byte[] predictedData = new byte[1];
		String[] predictedField = new String[1];
		for (int i = 0; i < predictedField.length; i++) {
			predictedField[i] = "F" + i;
		}
		// The type arrays for T11, T12 and T13 are never filled, so their single field keeps the
		// array default type code 0, whatever that code means in DataBase.
		dataBase.createTable("T11", predictedData, predictedField);
		
		// PRE Hint
		byte[] preHintData = new byte[1];
		String[] preHintField = new String[1];
		for (int i = 0; i < preHintField.length; i++) {
			preHintField[i] = "F" + i;
		}
		dataBase.createTable("T12", preHintData, preHintField);

        // Flow Hint
		byte[] flowHintData = new byte[1];
		String[] flowField = new String[1];
		for (int i = 0; i < flowField.length; i++) {
			flowField[i] = "F" + i;
		}
		dataBase.createTable("T13", flowHintData, flowField);
		

	}
	
}
