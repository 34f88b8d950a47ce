package cn.welvitec.book.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welvitec.book.model.WelvitecBookMark;

import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

/**
 * Adapter for WelvitecBookMark rows. The base class builds each row once per position and caches
 * it.
 */
public class BookMarkAdapter extends LocalBookListAdapter {
	
	public BookMarkAdapter(Context context, ArrayList<Object> listBook) {
		super(context, listBook);
	}

	/**
	 * "201203051423" becomes "2012-03-05 14:23". Input shorter than 10 characters makes substring
	 * throw.
	 */
	private String getTime(String time) {
		return new StringBuilder().append(time.substring(0, 4))
				.append("-").append(time.substring(4, 6)).append("-")
				.append(time.substring(6, 8)).append(" ")
				.append(time.substring(8, 10)).append(":")
				.append(time.substring(10)).toString();
	}

	@Override
	public View getItemView(int position) {
		View rowView = inflater.inflate(R.layout.bookmark_item, null);
		
		WelvitecBookMark book = (WelvitecBookMark) getItem(position);

		TextView chapterName = (TextView) rowView
				.findViewById(cn.welvitec.singlebook118342.R.id.novel_chapter_name);
		chapterName.setText(book.getChapterName());
		
		TextView dateTime = (TextView) rowView
				.findViewById(cn.welvitec.singlebook118342.R.id.novel_datetime);
		dateTime.setText(getTime(book.getDateTime()));
		
		TextView novelContent = (TextView) rowView
				.findViewById(cn.welvitec.singlebook118342.R.id.novel_content);
		novelContent.setText(book.getCotent());
		
		ProgressBar progressbar = (ProgressBar) rowView
				.findViewById(cn.welvitec.singlebook118342.R.id.novel_progressbar);
		// Maps page 0..totalPage-1 onto 0..max. With max 100 and totalPage 9, page 4 gives 100*4/8
		// = 50. Multiplying first keeps integer division from dropping to zero. A one-page chapter
		// fills the bar.
		int progressValue = book.getTotalPage() == 1 ? progressbar.getMax() : progressbar.getMax()
				* book.getPage() / (book.getTotalPage() - 1);
		progressbar.setProgress(progressValue);
		
		return rowView;
	}
}
