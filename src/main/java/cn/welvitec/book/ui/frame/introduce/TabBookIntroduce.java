/*
 * Shows a book's details and lets the user start reading, send a flower or vote for the book.
 * Opening the screen requests novel_info for the book id in the intent and shows the intent's
 * cover right away. When the response arrives it is parsed into a WelvitecIntroduceItem, the info
 * labels are filled, the three buttons are wired to that item, and the intro text is loaded into
 * the response's container. Flower and vote each send their own request, marked with its own
 * analyzed action.
 */
package cn.welvitec.book.ui.frame.introduce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welvitec.book.control.Tools;
import cn.welvitec.book.model.WelvitecIntroduceItem;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.net.client.AsyncViewTask;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.ActivityBookViewer;
import cn.welvitec.singlebook118342.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此处包含书籍大概介绍信息及简介
 */
public class TabBookIntroduce extends ActivityGroup_WelvitecBook {

    @Override
    public void initActivity() {
        setContentView(R.layout.welvitec_introduce);
        loadServerData();
        // Uses an empty fallback, because until the response arrives only the cover passed in the
        // intent can be shown.
        initImageView("");
    }

    @Override
    public Activity getParentActivity() {
        return getParent();
    }

    /**
     * 重写loadServerData 请求书籍介绍数据
     */
    @Override
    public void loadServerData() {

        int aid = getIntent().getExtras().getInt("id");
        String url = "cmd=novel_info&aid=" + aid;
        getServerData(R.id.welvitec_list_homepage, new AsyncMsg(url));
    }

    /**
     * 获取json数据 并显示从获取json数据分析得到的xml界面
     */
    @Override
    public void resultAnalyzedUITask(int containerId, JSONObject data, AsyncMsg asyncMsg) throws JSONException {

        JSONObject novelIntroduce = data.getJSONObject("novel");
        // Declared final so that the three click listeners below use this response's item.
        final WelvitecIntroduceItem novel = new WelvitecIntroduceItem(novelIntroduce);
        // Runs again, now with the response's cover as the fallback, which is used only if the
        // intent carried an empty cover address.
        initImageView(novel.getCoverimage());
        TextView bookNameTextView = (TextView) findViewById(R.id.welvitec_book_name);
        bookNameTextView.setText(novel.getTitle());
        TextView sortTextView = (TextView) findViewById(R.id.welvitec_book_sort);
        // Each label keeps its layout text as a prefix and gets the value appended, so an author
        // label becomes its prefix followed by the author's name.
        sortTextView.setText(sortTextView.getText() + novel.getNovelClass());
        TextView authorTextView = (TextView) findViewById(R.id.welvitec_book_author);
        authorTextView.setText(authorTextView.getText() + novel.getAuthor());
        TextView bookstateTextView = (TextView) findViewById(R.id.welvitec_book_state);
        bookstateTextView.setText(bookstateTextView.getText() + novel.getBookState());
        TextView bookChapterTextView = (TextView) findViewById(R.id.welvitec_book_passage);
        bookChapterTextView.setText(bookChapterTextView.getText() + novel.getChapterCount());
        TextView updateTextView = (TextView) findViewById(R.id.welvitec_book_update);
        updateTextView.setText(updateTextView.getText() + novel.getDataTime());
        // 加载三个按钮
        Button beginReadButton = (Button) findViewById(R.id.welvitec_start_read);
        beginReadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The viewer takes the book's title id as id and its chapter id as an int
                    // under title, the same keys TabBookChapter sends for a chapter.
                    bundle.putInt("id", novel.getTitleId());
                    bundle.putInt("title", novel.getChapterId());

                    bundle.putString("coverimage", novel.getCoverimage());

                    intent.putExtras(bundle);
                    intent.setClass(TabBookIntroduce.this, ActivityBookViewer.class);
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });

        Button bookFlowerButton = (Button) findViewById(R.id.welvitec_book_flower);
        bookFlowerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bookFlower(novel.getTitle());
            }
        });

        Button bookVoteButton = (Button) findViewById(R.id.welvitec_book_vote);
        bookVoteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bookVote(novel.getTitle());
            }
        });
        loadXMLDetail(containerId, novel);
    }

    /**
     * @param containerId 根据containerID 以及 InfoItem中的数据 加载另外一个xml（内容简介）
     * @param novel       小说信息bean
     */
    private void loadXMLDetail(int containerId, WelvitecIntroduceItem novel) {

        loadXmlToLinearLayout(containerId, R.layout.welvitec_introduce_note);
        TextView detailTextView = (TextView) findViewById(R.id.detail_content);
        String noteText = Tools.replaceString(novel.getIntro(), "\r\n", "\n");
        String paragraph = String.valueOf('\ue5e5');
        noteText = Tools.replaceString(noteText, paragraph, "\u3000");
        String colon = String.valueOf('\uff1a');
        noteText = Tools.replaceString(noteText, colon, ":");

        detailTextView.setText(noteText);
        setSpannableTV(detailTextView);
    }

    /**
     * @param picURL 封面地址，intent中没有封面时使用
     */
    private void initImageView(String picURL) {

        ImageView coverImage = (ImageView) findViewById(R.id.welvitec_summary_cover);
        // intent中取出的coverImage
        String coverImageURL = getIntent().getExtras().getString("coverimage");
        // 如果coverimage不为空 则使用coverImage
        if (!coverImageURL.equals("")) {
            coverImage.setTag(coverImageURL);
            new AsyncViewTask(this).execute(coverImage);
        } else {

            coverImage.setTag(picURL);
            new AsyncViewTask(this).execute(coverImage);
        }

    }

    /**
     * 只完全显示xml界面
     */
    public void updateFrameBaseUI() {
        // Resets the whole screen to the base layout, which replaces any intro detail loaded into
        // it.
        setContentView(R.layout.welvitec_introduce);
    }

    /* -----------------------------------网络操作---------------------------------- */

    /**
     * @param title 送花
     */
    private void bookFlower(String title) {
        // A null title becomes empty and a non-empty one is UTF-8 URL-encoded. The request carries
        // the book id and that title.
        this.setAnalyzedAction(ANALYZED_FLOWER);
        int novelAid = getIntent().getExtras().getInt("id");
        String str = title;
        if (str == null) {
            str = "";
        }
        if (!str.equals("")) {
            str = Tools.Utf8URLencode(str);
        }

        getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, new AsyncMsg("cmd=addgift&aid=" + novelAid + "&bookname=" + str, R.string.WELVITEC_ADDGIFT));
    }

    /**
     * @param title 投票
     */
    private void bookVote(String title) {
        // Works like bookFlower, except that it uses the ANALYZED_VOTE action, the addvote command
        // and its own message string.
        this.setAnalyzedAction(ANALYZED_VOTE);
        int novelAid = getIntent().getExtras().getInt("id");
        String str = title;
        if (str == null) {
            str = "";
        }
        if (!str.equals("")) {
            str = Tools.Utf8URLencode(str);
        }

        getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, new AsyncMsg("cmd=addvote&aid=" + novelAid + "&bookname=" + str, R.string.WELVITEC_VOTE));
    }

}
