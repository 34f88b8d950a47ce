/*
 * Shows recently read books as list rows, each with a name, chapter, formatted time and a cover
 * loaded in the background. Row caching comes from LocalBookListAdapter.getView, which calls
 * getItemView only when no cached row exists for a position.
 */
package cn.welvitec.book.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecLately;
import cn.welvitec.book.net.client.AsyncViewTask;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

public class BookLatelyAdapter extends LocalBookListAdapter {

	public BookLatelyAdapter(Context context, ArrayList<Object> listBook) {
		super(context, listBook);
	}
	
	/**
	 * Turns a compact timestamp laid out as YYYYMMDDhhmm into "YYYY-MM-DD hh:mm". The input needs
	 * at least ten characters, or substring throws. Everything from index 10 on is kept after the
	 * colon.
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
		// Inflated with a null parent, so the inflater does not apply layout parameters from the
		// row's root element.
		View rowView = inflater.inflate(R.layout.welvitec_lately_item, null);
		
		WelvitecLately book = (WelvitecLately) getItem(position);

		TextView novelName = (TextView) rowView
				.findViewById(R.id.welvitec_book_name);
		novelName.setText(book.getBookName());

		TextView chapterName = (TextView) rowView
				.findViewById(R.id.welvitec_book_chapter);
		chapterName.setText(new StringBuilder().append(DataApplication.res.getString(R.string.WELVITEC_BOOKCHAPTER)).append(book.getChapterName()).toString());
		
		TextView dateTime = (TextView) rowView
				.findViewById(R.id.welvitec_book_time);
		dateTime.setText(new StringBuilder().append(DataApplication.res.getString(R.string.WELVITEC_BOOKTIME)).append(getTime(book.getDateTime())).toString());
		
		ImageView imgView = (ImageView) rowView
				.findViewById(R.id.welvitec_book_icon);
		// The cover value goes on the view's tag before the background task starts, because the
		// task receives only the ImageView itself.
		imgView.setTag(book.getCoverImage());
		new AsyncViewTask(context).execute(imgView);
		
		return rowView;
	}

}
