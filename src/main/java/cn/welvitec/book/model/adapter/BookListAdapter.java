/*
 * Supplies the row builder that LocalBookListAdapter.getView calls when no live cached row exists
 * for a position. The backing list must therefore hold only WelvitecNovelItem objects, or the cast
 * below fails.
 */
package cn.welvitec.book.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecNovelItem;
import cn.welvitec.book.net.client.AsyncViewTask;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

/**
 * Adapter for WelvitecNovelItem rows showing the title, the author with a resource prefix, and the
 * cover.
 */
public class BookListAdapter extends LocalBookListAdapter{

	public BookListAdapter(Context context, ArrayList<Object> listBook) {
		super(context, listBook);
	}

	@Override
	public View getItemView(int position) {
		// Inflated with a null parent, so the inflater does not apply layout parameters from the
		// row's root element.
		View rowView = inflater.inflate(R.layout.welvitec_book_item, null);
		
		// Throws ClassCastException if the list holds anything other than WelvitecNovelItem.
		WelvitecNovelItem book = (WelvitecNovelItem) getItem(position);

		TextView novelName = (TextView) rowView
				.findViewById(R.id.welvitec_book_name);
		novelName.setText(book.getTitle());

		TextView novelAuthor = (TextView) rowView
				.findViewById(R.id.welvitec_book_author);
		novelAuthor.setText(new StringBuilder().append(DataApplication.res.getString(R.string.WELVITEC_BOOKAUTHOR)).append(book.getAuthor()).toString());
		
		ImageView imgView = (ImageView) rowView
				.findViewById(R.id.welvitec_book_icon);
		// The cover value is set as a tag before the background task starts, because the task is
		// handed only the ImageView.
		imgView.setTag(book.getCoverImage());
		new AsyncViewTask(context).execute(imgView);
		
		return rowView;
	}
}
