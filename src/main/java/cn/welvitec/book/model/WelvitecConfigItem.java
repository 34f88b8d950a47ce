/*
 * Parses the book's '#'-separated configuration string into a book name, chapter arrays and
 * trailing book details, and settles the login name and password. Credentials come from record 0
 * of table T1 in DataApplication.dataBase. If both come back empty, the string's values are used
 * instead and written back to that record. The chosen credentials are also copied into
 * DataApplication's static user fields, so building one of these changes shared state.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.singlebook118342.R;

public class WelvitecConfigItem {
	public static final int READ_NUM = 8;
	/**
	 * Ten fields are not chapters: the book name first and nine details last, so a string of L
	 * fields holds L − 10 chapters.
	 */
	public static final int READ_LOCAL_NUM = 10;
	//封面路径
	public static final String PIC_HOST = "http://pic.bookhost.example/www/images/noveladminimages/";
	//软件配置类
	public String bookName = "";
	public String[] chapterName = null;
	public String[] chapterID = null;
	public String[] chapterType = null;
	public String userName = "";
	public String userPassword = "";
	public String bookType = "";
	public String bookAuthor = "";
	public String bookStatus = "0";
	public String bookPassageNum = "0";
	public String bookTime = "";
	private String bookPicUrl = "";
	/**
	 * Replaced by initConfigItem with the last field.
	 */
	public String bookID = "224827";

	public WelvitecConfigItem(String config) throws Exception {
		initConfigItem(config);
	}

	/* 初始化软件配置，各项以 '#' 分隔：
	 * 第一项是书名称
	 * 其后为章节项（名称|ID|类型），直到倒数第十项
	 * 最后九项依次为：userName、userPassword、bookType、作者、
	 * bookStatus、章节数、更新时间、封面图片、书籍id号
	 */
	public void initConfigItem(String config) throws Exception {
		// Example with L = 11: "Name#Ch1|101|1#u#p#type#author#1#20#time#pic#id" has fields[1] as
		// its only chapter and fields[2..10] as details. At least ten fields are needed, or the
		// indices below go negative and throw.
		String[] fields = Tools.stringBlt(config, '#');
		// fields[L-5] is bookStatus; "0" adds one extra entry after the chapters, labelled as more
		// chapters, with ID "888888" and type "3".
		if (fields[fields.length - READ_LOCAL_NUM + 5].equals("0")) {
			// The extra slot at index L − 10 sits after the last parsed chapter, so the loop below
			// never overwrites it.
			chapterName = new String[fields.length - READ_LOCAL_NUM + 1];
			chapterID = new String[fields.length - READ_LOCAL_NUM + 1];
			chapterType = new String[fields.length - READ_LOCAL_NUM + 1];
			chapterName[fields.length - READ_LOCAL_NUM] = DataApplication.res
					.getString(R.string.TEXT_MORECHAPTER);
			chapterID[fields.length - READ_LOCAL_NUM] = "888888";
			chapterType[fields.length - READ_LOCAL_NUM] = "3";
		} else {
			chapterName = new String[fields.length - READ_LOCAL_NUM];
			chapterID = new String[fields.length - READ_LOCAL_NUM];
			chapterType = new String[fields.length - READ_LOCAL_NUM];
		}
		bookName = fields[0];
		// Each chapter field needs at least three '|'-separated parts, name|ID|type; stringBlt is
		// run again for each part.
		for (int i = 1; i < fields.length - READ_LOCAL_NUM + 1; i++) {
			chapterName[i - 1] = Tools.stringBlt(fields[i], '|')[0];
			chapterID[i - 1] = Tools.stringBlt(fields[i], '|')[1];
			chapterType[i - 1] = Tools.stringBlt(fields[i], '|')[2];
		}
		// 判断用户信息如何获得
		try {
			// Any failure here, including an empty T1 table, leaves both credentials empty.
			Record record[] = DataApplication.dataBase.getRecords("T1");
			userName = record[0].getField("F0").toString();
			userPassword = record[0].getField("F1").toString();

		} catch (Exception ex) {
			userName = "";
			userPassword = "";
		}
		// The string's credentials are used only when both are empty. If just one is empty, both
		// stored values are kept, and checkUID reports the gap.
		if (userName.equals("") && userPassword.equals("")) {
			userName =  fields[1 + fields.length - READ_LOCAL_NUM];
			userPassword =  fields[2 + fields.length - READ_LOCAL_NUM];
			// Outside the try, so if T1 has no record 0 here, the exception leaves the
			// constructor.
			Record record[] = DataApplication.dataBase.getRecords("T1");
			record[0].setFields(new Object[] { new String(userName),
					new String(userPassword) });

		}
		DataApplication.userName=userName;
		DataApplication.userPass=userPassword;
		bookType = fields[3 + fields.length - READ_LOCAL_NUM];
		bookAuthor = fields[4 + fields.length - READ_LOCAL_NUM];
		bookStatus = fields[5 + fields.length - READ_LOCAL_NUM];
		bookPassageNum = fields[6 + fields.length - READ_LOCAL_NUM];
		bookTime = fields[7 + fields.length - READ_LOCAL_NUM];
		// Only the relative path is stored; getUrl adds PIC_HOST in front of it.
		bookPicUrl = fields[8 + fields.length - READ_LOCAL_NUM];
		bookID = fields[9 + fields.length - READ_LOCAL_NUM];
	}

	public String getUrl() {
		return PIC_HOST + bookPicUrl;
	}

	/**
	 * True when either credential is empty.
	 */
	public boolean checkUID() {
		return (userName.equals("") || userPassword.equals(""));
	}
}
