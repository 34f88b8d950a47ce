/*
 * Shows a book's chapter list, 20 chapters per page, and opens the reader at the chapter that is
 * tapped. The book id comes from the launching intent and goes into each novel_chaplist request
 * together with the current page. A response for the main list container replaces listData and
 * binds it, while a response for the footer container appends the next page to the existing list.
 * In both cases the server's page and totalpage values become curPage and sumPage. Chapter lists
 * are not cached.
 */
package cn.welvitec.book.ui.frame.introduce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecChapterItem;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.Activity_WelvitecList;
import cn.welvitec.book.ui.frame.ActivityBookViewer;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此处包含章节目录页面 bookId为书的id
 */
public class TabBookChapter extends Activity_WelvitecList {

    ChapterAdapter chapterAdapter;
    private int bookId;

    /**
     * ListView初始化主程序
     */

    @Override
    public void initActivity() {
        initBundle();
        super.initActivity();
    }

    @Override
    public int getPageSize() {
        // Sent as pagesize in every chapter request.
        return 20;
    }

    /**
     * 不使用上下文菜单
     */
    @Override
    public void createContextMenu(ContextMenu menu) {

    }

    private void initBundle() {
        bookId = getIntent().getExtras().getInt("id");
    }

    @Override
    public AsyncMsg getMsg() {
        // Reads the id from the intent again; this is the same value that initBundle stored in
        // bookId.
        int aid = getIntent().getExtras().getInt("id");
        String url = "cmd=novel_chaplist&aid=" + aid + "&page=" + curPage + "&pagesize=" + getPageSize();
        return new AsyncMsg(url);
    }

    @Override
    public void resultAnalyzedUITask(int containerId, JSONObject data, AsyncMsg asyncMsg) throws JSONException {
        ArrayList<Object> listChapter = new ArrayList<Object>();
        curPage = data.getInt("page");
        sumPage = data.getInt("totalpage");
        // A page below 1 from the server is raised to 1, so page 0 becomes 1. sumPage is taken as
        // sent.
        if (curPage < 1) {
            curPage = 1;
        }
        JSONArray listChapterJSON = data.getJSONArray("chaplist");
        int i;
        for (i = 0; i < listChapterJSON.length(); i++) {
            JSONObject chapterJSON = listChapterJSON.getJSONObject(i);
            WelvitecChapterItem chapterItem = new WelvitecChapterItem(chapterJSON);
            listChapter.add(chapterItem);
        }

        if (containerId == R.id.welvitec_lv_Container) {
            listData = listChapter;
            //如果为空或者size为0则 没有数据
            if (listData != null && (listData == null || listData.size() != 0)) {
                //不缓存章节列表
                loadXmlToLinearLayout(containerId, R.layout.welvitec_listview_layout);
                DataBindListView();
            } else {
                setNoDataFail(containerId, asyncMsg);
            }
        } else if (containerId == R.id.ListViewFooterContainer) {
            //对传入的书再做一次非空判断
            if (listChapter == null || listChapter.isEmpty()) {
                // An empty next page steps curPage back, so the following load asks for the same
                // page number again. For example, curPage 3 with no chapters becomes 2; page 1 is
                // left as it is.
                if (curPage > 1) {
                    curPage--;
                }
            } else {
                for (i = 0; i < listChapter.size(); i++) {
                    WelvitecChapterItem chapterItem = (WelvitecChapterItem) listChapter.get(i);
                    listData.add(chapterItem);
                }
            }
            // Whether or not rows were added, the footer is removed, the adapter is refreshed and
            // isLoadNextPage is reset, which ends this page load. This branch relies on
            // chapterAdapter having been created by an earlier main-list bind.
            listView.removeFooterView(footerView);
            chapterAdapter.notifyDataSetChanged();
            DataBindListView();
            isLoadNextPage = false;
        }
    }

    @Override
    public void generateAdapter() {
        // 使用自己的适配器
        chapterAdapter = new ChapterAdapter(this, listData);
        listView.setAdapter(chapterAdapter);
    }

    @Override
    public void clickListItem(int position) {
        try {
            // The viewer receives the book id as id, the chapter's title id as an int under title,
            // and the cover address passed on from this screen's own intent.
            String coverImage = getIntent().getExtras().getString("coverimage");
            WelvitecChapterItem chapterItem = (WelvitecChapterItem) listData.get(position);
            // 在intent中putExtra参数 然后startActivity 在startActivity所在方法中接收此参数
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("id", bookId);
            bundle.putInt("title", chapterItem.getChtitleId());
            bundle.putString("coverimage", coverImage);
            intent.putExtras(bundle);
            intent.setClass(this, ActivityBookViewer.class);
            // Any failure, such as a missing extra or a bad position, is dropped, and nothing
            // opens.
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    public class ChapterAdapter extends LocalBookListAdapter {
        public ChapterAdapter(Context context, ArrayList<Object> listBook) {
            super(context, listBook);
        }

        /**
         * Each row is freshly inflated. The word count is the chapter's word number followed by
         * the localized word suffix string, for example 3000 plus that suffix.
         */
        @Override
        public View getItemView(int position) {
            // 加载布局
            View convertView = inflater.inflate(R.layout.welvitec_chapter_item, null);
            WelvitecChapterItem chapterItem = (WelvitecChapterItem) getItem(position);
            String chapterName = chapterItem.getChTitle();//不显示章节顺序，只显示章节名称
            String textWordNum = chapterItem.getChapWords() + DataApplication.res.getString(R.string.WELVITEC_BOOK_WORD);
            // 放名称
            TextView chapterNameView = (TextView) convertView.findViewById(R.id.welvitec_passage_name);
            chapterNameView.setText(chapterName);
            // 放字数
            TextView wordView = (TextView) convertView.findViewById(R.id.welvitec_passage_wordnum);
            wordView.setText(textWordNum);
            return convertView;
        }


    }
}
