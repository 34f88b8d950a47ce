/*
 * Shows a single page of recommended novels, reusing the list cached in
 * DataApplication.listRecommendData when one exists so the screen opens without a request. When
 * the cache is null, the parent's initActivity takes over, and resultAnalyzedUITask later turns
 * the response into WelvitecNovelItem objects, stores them in listData, caches them and binds the
 * list view. generateAdapter and clickListItem both read from the cache when it is set and from
 * listData otherwise, so a click position always indexes the list the adapter shows.
 */
package cn.welvitec.book.ui.frame.recommend;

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

public class TabRecommend extends Activity_WelvitecList {

    @Override
    public void initActivity() {
        if (DataApplication.listRecommendData == null)
            super.initActivity();
        else {
            setContentView(R.layout.welvitec_view_body_layout);
            // The recommendation list has only one page, so both counters are pinned to 1 here and
            // again in resultAnalyzedUITask.
            curPage = 1;
            sumPage = 1;
            loadXmlToLinearLayout(R.id.welvitec_lv_Container, R.layout.welvitec_listview_layout);
            DataBindListView();
        }
    }

    @Override
    public void setCacheList() {
        DataApplication.listRecommendData = listData;
    }

    @Override
    public AsyncMsg getMsg() {
        // No page parameter is sent, which matches the single-page counters: ten novels are asked
        // for once.
        return new AsyncMsg("cmd=localnovellist&pagesize=10");
    }

    @Override
    public void generateAdapter() {

        if (DataApplication.listRecommendData == null)
            adapter = new BookListAdapter(this, listData);
        else
            adapter = new BookListAdapter(this, DataApplication.listRecommendData);

        listView.setAdapter(adapter);
    }

    @Override
    public void clickListItem(int position) {
        // A failed lookup or cast falls into the empty catch, and the click then does nothing.
        try {
            WelvitecNovelItem novelItem;
            if (DataApplication.listRecommendData == null)
                novelItem = (WelvitecNovelItem) listData.get(position);
            else
                novelItem = (WelvitecNovelItem) DataApplication.listRecommendData.get(position);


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
        ArrayList<Object> listNovel = new ArrayList<Object>();
        curPage = 1;
        sumPage = 1;
        JSONArray listNovelJSONArray = dataJSON.getJSONArray("novellist");

        for (int j = 0; j < listNovelJSONArray.length(); j++) {
            WelvitecNovelItem novelItem = new WelvitecNovelItem(listNovelJSONArray.getJSONObject(j));
            listNovel.add(novelItem);
        }
        // listData must be assigned before setCacheList, because setCacheList stores this same
        // list object in the cache.
        listData = listNovel;
        setCacheList();
        loadXmlToLinearLayout(containerId, R.layout.welvitec_listview_layout);
        DataBindListView();
    }
}
