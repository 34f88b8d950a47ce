/*
 * Lists the reader comments for the novel named by the "id" extra, one server page of 12 at a
 * time. The request is built from the inherited curPage, and the JSON reply fills
 * WelvitecCommentItem objects. The first page replaces listData in the main container. Later pages
 * arrive for the footer container and are appended to the same listData, relying on the inherited
 * listView, footerView and isLoadNextPage.
 */
package cn.welvitec.book.ui.frame.introduce;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import cn.welvitec.book.control.Tools;
import cn.welvitec.book.model.WelvitecCommentItem;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.Activity_WelvitecList;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabCommentList extends Activity_WelvitecList {
	/**
	 * Kept so that later pages can call notifyDataSetChanged on the same adapter.
	 */
	BookCommentAdapter commentAdapter;

	public void createContextMenu(ContextMenu menu) {

	}
	/**
	 * Returns the activity two levels up the parent chain.
	 */
	public Activity getParentActivity() {
		return this.getParent().getParent() ;
	}

	/**
	 * The command asks for the page given by curPage, with 12 comments per page.
	 */
	public AsyncMsg getMsg() {
		int id = getIntent().getExtras().getInt("id");
		return new AsyncMsg("cmd=novel_commentlist&aid=" + id + "&page=" + curPage
				+ "&pagesize=12");
	}

	/**
	 * Reads page, totalpage and commentlist; a missing key throws JSONException. The result then
	 * goes either to the main container or to the footer container.
	 */
	public void resultAnalyzedUITask(int nContainerId, JSONObject jsonObject,
			AsyncMsg asyncMsg) throws JSONException {
		ArrayList<Object> listComment = new ArrayList<Object>();
		curPage = jsonObject.getInt("page");
		sumPage = jsonObject.getInt("totalpage");
		// A page number below 1 from the server is raised to 1.
		if (curPage < 1) {
			curPage = 1;
		}
		JSONArray listCommentJSON = jsonObject.getJSONArray("commentlist");
		for (int i = 0; i < listCommentJSON.length(); i++) {
			JSONObject commentJSON = listCommentJSON.getJSONObject(i);
			WelvitecCommentItem commentItem = new WelvitecCommentItem(
					commentJSON);
			listComment.add(commentItem);
		}
		if (nContainerId == R.id.welvitec_lv_Container) {
			this.listData = listComment;
			if (listData == null || (listData != null && listData.size() == 0)) {
				setNoDataFail(nContainerId,asyncMsg);
			} else {
				loadXmlToLinearLayout(nContainerId,
				R.layout.welvitec_listview_layout);
				DataBindListView();
			}
		} else if (nContainerId == R.id.ListViewFooterContainer) {
			if (listComment == null || listComment.isEmpty()) {
				// An empty next page steps curPage back, for example from 3 to 2, so it again
				// names the last page that held comments. Page 1 is never lowered.
				if (curPage > 1) {
					curPage -= 1;
				}
			} else {
				for (int i = 0; i < listComment.size(); i++) {
					WelvitecCommentItem commentItem = (WelvitecCommentItem) listComment
							.get(i);
					listData.add(commentItem);
				}
			}
			// The footer is removed and isLoadNextPage cleared whether or not the page had items,
			// so another page can be asked for.
			listView.removeFooterView(footerView);
			commentAdapter.notifyDataSetChanged();
			DataBindListView();
			isLoadNextPage = false;
		}
	}

	public void generateAdapter() {
		commentAdapter = new BookCommentAdapter(this, this.listData);
		listView.setAdapter(commentAdapter);
	}

	public class BookCommentAdapter extends LocalBookListAdapter {

		public BookCommentAdapter(Context context, ArrayList<Object> listChild) {
			super(context, listChild);
		}

		/**
		 * Inflates a new row on every call. The text already in the name and time views of the
		 * layout is kept as a prefix before the comment's values. In the content, CRLF becomes LF
		 * and each U+E5E5 character becomes an ideographic space.
		 */
		public View getItemView(int position) {
			View convertView = inflater.inflate(
					R.layout.welvitec_comment_item, null);
			WelvitecCommentItem commentItem = (WelvitecCommentItem) getItem(position);
			TextView textView_UserName = (TextView) convertView
					.findViewById(R.id.welvitec_comment_item_tourist);
			TextView textView_Datetime = (TextView) convertView
					.findViewById(R.id.welvitec_comment_item_datetime);
			TextView textView_CommentTitle = (TextView) convertView
					.findViewById(R.id.welvitec_coment_item_comment);
			String strUserName = commentItem.getUserName();
			String strAddTime = textView_Datetime.getText().toString()
					+ commentItem.getAddTime();
			String strContent = commentItem.getContent();
			strContent = Tools.replaceString(strContent, "\r\n", "\n");
			strContent = Tools.replaceString(strContent, String
					.valueOf('\uE5E5'), "\u3000");
			textView_UserName.setText(textView_UserName
					.getText()
					+ strUserName);
			textView_Datetime.setText(strAddTime);
			textView_CommentTitle.setText(strContent);
			return convertView;
		}

	}

	public void clickListItem(int position) {

	}
}
