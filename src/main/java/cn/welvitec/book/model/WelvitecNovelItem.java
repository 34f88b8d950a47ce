/*
 * Describes one novel parsed from a JSON object and passed between Android components as a
 * Parcelable. The JSON constructor fills every field. writeToParcel writes the fields in a fixed
 * order, and CREATOR reads them back in that same order into an instance made by the empty
 * constructor, so the two sequences must be changed together. The series flag sits in a
 * one-element array so it can go through writeBooleanArray and readBooleanArray.
 */
package cn.welvitec.book.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welvitec.book.util.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecNovelItem implements Tag, Parcelable {
	private int titleid;
	private String title;
	private int authorid;
	private String author;
	private int novelclassid;
	private String novelclass;
	private int chapcount;
	private String lastupdatetime;
	private String intro;
	private int novelcount;
	private boolean[] isseries;
	private String coverimage;	
	
	/**
	 * Each key must be present with a value convertible to the requested type; otherwise the
	 * JSONObject getters throw JSONException and no object is produced.
	 */
	public WelvitecNovelItem(JSONObject itemObject) throws JSONException
	{
		titleid = itemObject.getInt("titleid");
		title = itemObject.getString("title");
		authorid = itemObject.getInt("authorid");
		author = itemObject.getString("author");
		novelclassid = itemObject.getInt("novelclassid");
		novelclass = itemObject.getString("novelclass");
		chapcount = itemObject.getInt("chapcount");
		lastupdatetime = itemObject.getString("lastupdatetime");
		intro = itemObject.getString("intro");
		novelcount = itemObject.getInt("novelcount");
		isseries=new boolean[1];
		isseries[0] = itemObject.getBoolean("isseries");
		coverimage = itemObject.getString("coverimage");
	}

	/**
	 * Only CREATOR calls this here, and it assigns every field, including allocating isseries,
	 * before returning the instance.
	 */
	public WelvitecNovelItem() {
		
	}
	
	public int getTitleId(){
		return titleid;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getAuthorId(){
		return authorid;
	}
	
	public String getAuthor(){
		return author;
	}
	
	public int getNovelClassId(){
		return novelclassid;
	}
	
	public String getNovelClass(){
		return novelclass;
	}
	
	public int getChapCount(){
		return chapcount;
	}
	
	public String getUpdateTime(){
		return lastupdatetime;
	}
	
	public String getIntro(){
		return intro;
	}
	
	public int getNovelCount(){
		return novelcount;
	}
	
	/**
	 * Reads the single slot that the JSON constructor and CREATOR each allocate.
	 */
	public boolean getIsseries(){
		return isseries[0];
	}
	
	public String getCoverImage(){
		return coverimage;
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(titleid);
		dest.writeString(title);
		dest.writeInt(authorid);
		dest.writeString(author);
		dest.writeInt(novelclassid);
		dest.writeString(novelclass);
		dest.writeInt(chapcount);
		dest.writeString(lastupdatetime);
		dest.writeString(intro);
		dest.writeInt(novelcount);
		// writeBooleanArray records the array length before the values; readBooleanArray expects a
		// destination of that same length, which is why CREATOR allocates exactly one slot first.
		dest.writeBooleanArray(isseries);
		dest.writeString(coverimage);
	}
	 /**
	  * Rebuilds an item by reading values in exactly the order writeToParcel wrote them. Reading
	  * out of order would put values into the wrong fields or misread their types.
	  */
	 public static final Parcelable.Creator<WelvitecNovelItem> CREATOR =new Parcelable.Creator<WelvitecNovelItem>() {  
         @Override  
         public WelvitecNovelItem createFromParcel(Parcel source) {  
        	 WelvitecNovelItem novelItem=new WelvitecNovelItem();
        	 novelItem.titleid = source.readInt();
        	 novelItem.title=source.readString();  
        	 novelItem.authorid = source.readInt();
        	 novelItem.author = source.readString();
        	 novelItem.novelclassid = source.readInt();
        	 novelItem.novelclass = source.readString();
        	 novelItem.chapcount = source.readInt();
        	 novelItem.lastupdatetime = source.readString();
        	 novelItem.intro = source.readString();
        	 novelItem.novelcount = source.readInt();
        	 novelItem.isseries=new boolean[1];
        	 source.readBooleanArray(novelItem.isseries);
        	 novelItem.coverimage = source.readString();
        	 return novelItem;  
         }
		@Override
		public WelvitecNovelItem[] newArray(int size) {
			return new WelvitecNovelItem[size];
		}  
};  
}
