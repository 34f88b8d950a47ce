/*
 * Shows the weekly ranking with paging, asking the toplist command for twelve novels per page and
 * caching the list together with the current and total page counts in DataApplication. On a later
 * open, initActivity restores the cached list and counters and binds them without a request.
 * resultAnalyzedUITask branches on the container id: the main container replaces listData with a
 * first page, while the footer container appends a further page to the cached list. After
 * setCacheList the cache and listData refer to the same list object, so appended items are visible
 * through both.
 */
package cn.welvitec.book.ui.frame.top;

import android.os.Bundle;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecNovelItem;
import cn.welvitec.book.model.adapter.BookListAdapter;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.Activity_WelvitecList;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周排行
 */
public class TabRankingWeek extends Activity_WelvitecList {

    @Override
    public void initActivity() {
        if (DataApplication.listRankingWeekData == null)
            super.initActivity();
        else {
            setContentView(R.layout.welvitec_view_body_layout);
            // Restoring both counters lets the next-page request continue after the last page
            // already merged into the cached list.
            curPage = DataApplication.currentPage;
            sumPage = DataApplication.sumPage;
            loadXmlToLinearLayout(R.id.welvitec_lv_Container, R.layout.welvitec_listview_layout);
            DataBindListView();
        }
    }

    @Override
    public void setCacheList() {
        DataApplication.listRankingWeekData = listData;
        DataApplication.sumPage = sumPage;
        DataApplication.currentPage = curPage;
    }

    @Override
    public AsyncMsg getMsg() {
        // curPage is read when the message is built, so it must already hold the page wanted
        // before getMsg is called.
        return new AsyncMsg("cmd=toplist"
                + "&page=" + curPage
                + "&type=13&pagesize=12");
    }

    @Override
    public void generateAdapter() {

        if (DataApplication.listRankingWeekData == null)
            adapter = new BookListAdapter(this, listData);
        else
            adapter = new BookListAdapter(this, DataApplication.listRankingWeekData);

        listView.setAdapter(adapter);
    }

    @Override
    public void clickListItem(int position) {
        try {

            WelvitecNovelItem novelItem;
            if (DataApplication.listRankingWeekData == null)
                novelItem = (WelvitecNovelItem) listData.get(position);
            else
                novelItem = (WelvitecNovelItem) DataApplication.listRankingWeekData.get(position);

            Bundle bundle = new Bundle();
            bundle.putInt("id", novelItem.getTitleId());
            bundle.putInt("temporary", indexTab);
            bundle.putString("coverimage",novelItem.getCoverImage());
            GoNovel(bundle);

        } catch (Exception e) {
        }
    }

    @Override
    public void resultAnalyzedUITask(int containerId, JSONObject dataJSON, AsyncMsg asyncMsg) throws JSONException {
        ArrayList<Object> listBook = new ArrayList<Object>();
        // The page counters come from the server; a reported page of 0 is raised to 1 so later
        // requests never ask for page 0.
        curPage = dataJSON.getInt("page");
        sumPage = dataJSON.getInt("totalpage");
        if (curPage < 1)
            curPage = 1;
        JSONArray listBookNovel = dataJSON.getJSONArray("novellist");
        for (int i = 0; i < listBookNovel.length(); i++) {
            JSONObject listBookJSON = listBookNovel.getJSONObject(i);
            WelvitecNovelItem novelBookItem = new WelvitecNovelItem(listBookJSON);
            listBook.add(novelBookItem);
        }
        // The container id decides whether this response replaces the list or extends it with
        // another page.
        if (containerId == R.id.welvitec_lv_Container) {
            listData = listBook;
            // An empty first page goes to setNoDataFail without caching anything, so the next open
            // requests the ranking again.
            if (listData == null || (listData != null && listData.size() == 0))
                setNoDataFail(containerId, asyncMsg);
            else {
                setCacheList();
                loadXmlToLinearLayout(containerId, R.layout.welvitec_listview_layout);
                DataBindListView();
            }
        } else if (containerId == R.id.ListViewFooterContainer) {
            if (listBook != null && !listBook.isEmpty()) {
                for (int i = 0; i < listBook.size(); i++) {
                    WelvitecNovelItem book = (WelvitecNovelItem) listBook.get(i);
                    // Items go into the cached list, which after setCacheList is the same object
                    // as listData.
                    DataApplication.listRankingWeekData.add(book);
                }
            } else {
                // An empty page rolls the counter back one; for example, a response for page 3
                // with no novels leaves curPage at 2.
                if (curPage > 1)
                    curPage--;
            }
            // The cached page follows the merged list, so a reopened ranking resumes from it
            // instead of loading the same page again.
            DataApplication.currentPage = curPage;
            // The footer is removed and the adapter notified before isLoadNextPage is cleared, so
            // another page can be requested only once the merged list is shown.
            listView.removeFooterView(footerView);
            adapter.notifyDataSetChanged();
            DataBindListView();
            isLoadNextPage = false;
        }
    }
}
