package cn.welvitec.book.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welvitec.book.model.LocalWelvitecBookMark;

import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

/**
 * Adapter for LocalWelvitecBookMark rows, each showing chapter name, time, excerpt and reading
 * progress.
 */
public class LocalBookMarkAdapter extends LocalBookListAdapter {
	
	public LocalBookMarkAdapter(Context context, ArrayList<Object> listBook) {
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
	public View getItemView(final int position) {
		View rowView = inflater.inflate(R.layout.bookmark_item, null);
		LocalWelvitecBookMark book = (LocalWelvitecBookMark) getItem(position);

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
		// With max 100 and totalPage 7, page 3 gives 100*3/6 = 50, and the last page (6) fills the
		// bar, as does the only page of a one-page chapter. Multiplying before dividing avoids
		// truncating to zero.
		int progressValue = book.getTotalPage() == 1 ? progressbar.getMax() : progressbar.getMax() * book.getPage()
				/ (book.getTotalPage() - 1);
		progressbar.setProgress(progressValue);
		
		return rowView;
	}
}
