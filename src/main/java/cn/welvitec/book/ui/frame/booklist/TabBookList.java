/*
 * Lists the books of one category page by page. The category id taken from the launching intent's
 * extras goes into every list request, together with the current page and the page size.
 */
package cn.welvitec.book.ui.frame.booklist;

import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.Activity_WelvitecList;

/**
 * 此处列表为分类下的书籍
 */
public class TabBookList extends Activity_WelvitecList {

    private int novelTid;

    /**
     * 改变获取链接，添加id
     */
    @Override
    public AsyncMsg getMsg() {
        return new AsyncMsg("cmd=novellist&tid=" + novelTid + "&fid=999&page=" + curPage + "&type=0&keyword=&pagesize=" + getPageSize());
    }

    @Override
    public void initActivity() {
        novelTid = getIntent().getExtras().getInt("id");
        super.initActivity();

    }
}
