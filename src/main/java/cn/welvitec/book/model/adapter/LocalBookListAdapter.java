/*
 * Base list adapter over a shared ArrayList of Objects. getView serves each position from a map of
 * soft references, and calls getItemView, which subclasses override, only when no live view is
 * cached. The default getItemView shows the chapter name of a LocalWelvitecChapterItem entry.
 */
package cn.welvitec.book.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welvitec.book.model.LocalWelvitecChapterItem;
import cn.welvitec.singlebook118342.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalBookListAdapter extends BaseAdapter {
	public Context context;
	ArrayList<Object> listBook;
	protected LayoutInflater inflater;
	/**
	 * Keyed by position only, and getView never removes entries, so a cached row stays tied to its
	 * position number until its soft reference is cleared.
	 */
	public Map<Integer, SoftReference<View>> viewMap = new HashMap<Integer, SoftReference<View>>();

	public LocalBookListAdapter(Context context, ArrayList<Object> listBook) {
		super();
		this.context = context;
		this.listBook = listBook;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return listBook.size();
	}

	@Override
	public Object getItem(int position) {
		return listBook.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow places in the list rather than items.
		return position;
	}
	
	/**
	 * Default row showing one LocalWelvitecChapterItem's chapter name.
	 */
	public View getItemView(int position) {
		View rowView = inflater.inflate(R.layout.welvitec_sort_item, null);
		LocalWelvitecChapterItem chapterItem = (LocalWelvitecChapterItem) getItem(position);
		TextView chapterNameView = (TextView) rowView
				.findViewById(R.id.welvitec_sort_textname);
		chapterNameView.setText(chapterItem.getChapterName());
		return rowView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and this cache takes the place of view recycling. A mapped entry
		// can still yield null once the collector clears its soft reference; that case is rebuilt
		// exactly like a position never seen before.
		View rowView = null;
		if (viewMap.containsKey(position)) {
			SoftReference<View> softReference = viewMap.get(position);
			rowView = softReference.get();
		}
		if (rowView == null) {
			rowView = getItemView(position);
			viewMap.put(position, new SoftReference<View>(rowView));
		}
		return rowView;
	}
}
