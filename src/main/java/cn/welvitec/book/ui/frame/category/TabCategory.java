/*
 * Shows the top-level categories and opens the book list of the category that is tapped. The first
 * visit fetches the whole category list in one request, parses it into WelvitecCategory items and
 * stores it in the application-wide DataApplication.listCategoryData. Later visits find that cache
 * set and bind it without any request. The adapter and the click handler both read the cache when
 * it exists and fall back to listData otherwise, so both always use the same list.
 */
package cn.welvitec.book.ui.frame.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecCategory;
import cn.welvitec.book.model.adapter.LocalBookListAdapter;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.Activity_WelvitecList;
import cn.welvitec.book.ui.frame.ActivityBookList;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *此处列表为类型
 */
public class TabCategory extends Activity_WelvitecList {

    CateListAdapter cateAdapter;


    @Override
    public void initActivity() {
        // With an empty cache the base initialisation runs. Otherwise the layout is built here and
        // the cached list is bound without a request.
        if (DataApplication.listCategoryData == null) {
            super.initActivity();
        } else {
            // 已有缓存，直接加载列表
            setContentView(R.layout.welvitec_view_body_layout); 
            // The category list is never paged, so the current page and the total page count are
            // both fixed at 1.
            curPage = 1;
            sumPage = 1;
            loadXmlToLinearLayout(R.id.welvitec_lv_Container, R.layout.welvitec_listview_layout);
            DataBindListView();
        }

    }

    @Override
    public void setCacheList() {
        // Shares this list with every later TabCategory through the static field. Within this
        // class it is only called after a non-empty parse.
        DataApplication.listCategoryData = listData;
    }


    @Override
    public AsyncMsg getMsg() {
        return new AsyncMsg("cmd=main_class");
    }

    /**
     * 不使用上下文菜单
     */
    @Override
    public void createContextMenu(ContextMenu menu) {

    }

    @Override
    public void generateAdapter() {
        //如果缓存为null则传入listData
        if (DataApplication.listCategoryData == null) {
            cateAdapter = new CateListAdapter(this, listData);
        } else {
            cateAdapter = new CateListAdapter(this, DataApplication.listCategoryData);
        }
        listView.setAdapter(cateAdapter);
    }

    @Override	
    public void clickListItem(int position) {
        try {
            WelvitecCategory category = null;
            // Indexes into the same list the adapter was built from, so the position maps to the
            // row that was tapped.
            if (DataApplication.listCategoryData == null) {
                category = (WelvitecCategory) listData.get(position);
            } else {
                category = (WelvitecCategory) DataApplication.listCategoryData.get(position);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", String.valueOf(category.getTitle()));
            // The category id goes under key id, which is the key TabBookList reads its category
            // id from.
            bundle.putInt("id", category.getId());
    
            intent.putExtras(bundle);
            intent.setClass(this, ActivityBookList.class);
            // Any failure here, such as a bad cast or an out-of-range position, is dropped, and no
            // screen opens.
            startActivity(intent);
        } catch (Exception e) {
           
        }
    }

    @Override
    public void resultAnalyzedUITask(int containerId, JSONObject data, AsyncMsg asyncMsg) throws JSONException {
        ArrayList<Object> categoryList = new ArrayList<Object>();
        curPage = 1;
        sumPage = 1;
        // Example: a classlist array of 3 objects yields 3 WelvitecCategory items, kept in
        // response order.
        JSONArray listCategory = data.getJSONArray("classlist");
        for (int i = 0; i < listCategory.length(); i++) {
            JSONObject listCateJSON = listCategory.getJSONObject(i);
            WelvitecCategory category = new WelvitecCategory(listCateJSON);
            categoryList.add(category);
        }
        // Only the main list container is handled. A response for any other container is parsed
        // and then discarded.
        if (containerId == R.id.welvitec_lv_Container) {
            listData = categoryList;
            // A non-empty result is cached and then the list view is inserted and bound. An empty
            // array shows the no-data state instead and leaves the cache unset, so the next visit
            // requests again.
            if (listData != null && (listData == null || listData.size() != 0)) {
                setCacheList();
                loadXmlToLinearLayout(containerId, R.layout.welvitec_listview_layout);
                DataBindListView();
            } else {
                setNoDataFail(containerId, asyncMsg);
            }
        }
    }




    public class CateListAdapter extends LocalBookListAdapter {
        //继承自LocalBookListAdapter
        public CateListAdapter(Context context, ArrayList<Object> listBook) {
            super(context, listBook);
        }

        /**
         * A fresh row is inflated on every call, and it shows only the category title.
         */
        @Override
        public View getItemView(int position) {
            // 加载布局
            View convertView = inflater.inflate(R.layout.welvitec_netsort_item, null);
            WelvitecCategory category = (WelvitecCategory) getItem(position);
            String categoryTitle = category.getTitle();

            // 放名称
            TextView categoryTitleView = (TextView) convertView.findViewById(R.id.welvitec_sort_textname);
            categoryTitleView.setText(categoryTitle);

            return convertView;
        }

    }
}
