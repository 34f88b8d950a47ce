/*
 * Weekly click ranking screen: it overrides ActivityBookList.loadActivity to embed TabRankingWeek
 * into the welvitec_list_homepage container.
 */
package cn.welvitec.book.ui.frame;

import android.content.Intent;

import cn.welvitec.book.ui.frame.top.TabRankingWeek;
import cn.welvitec.singlebook118342.R;

/**
 * 
 * 周点击榜
 *
 */
public class ActivityRandWeek extends ActivityBookList
{
    @Override
    public void loadActivity( )
    {
        Intent intent = new Intent( this, TabRankingWeek.class );
 
        this.loadActivityToLinearLayout(
            R.id.welvitec_list_homepage, intent, this );
    }

}
