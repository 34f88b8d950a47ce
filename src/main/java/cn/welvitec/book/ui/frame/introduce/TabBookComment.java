/*
 * Lets the user post a comment on a book and shows that book's comments below the input. The
 * comment list runs as a TabCommentList activity embedded in a container; it receives this
 * screen's own extras, including the book id, and reflashUIList reloads it. Publishing sends the
 * entered text, URL-encoded, in an addcomment request for the same book.
 */
package cn.welvitec.book.ui.frame.introduce;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.welvitec.book.control.Tools;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.singlebook118342.R;

/**
 * 书本评论页面
 */
public class TabBookComment extends ActivityGroup_WelvitecBook {

    @Override
    public Activity getParentActivity() {
        return getParent();
    }

    @Override
    public void initActivity() {
        setContentView(R.layout.welvitec_book_comment);
        // updateEditText sets the layout again before it wires the publish button. The comment
        // list is then loaded into that layout.
        updateEditText();
        loadTabCommentList();
    }

    private void loadTabCommentList() {
        Intent intent = new Intent(this, TabCommentList.class);
        intent.putExtras(getIntent().getExtras());
        loadActivityToLinearLayout(R.id.welvitec_coment_container, intent, this);
    }

    private void excutePublish(String codeText) {
        // Marks the request as a comment action before it is sent. Null text becomes empty, and
        // empty text is sent as an empty comment value without encoding.
        this.setAnalyzedAction(ANALYZED_COMMENT);
        int novelAid = getIntent().getExtras().getInt("id");
        String str = codeText;
        if (str == null) {
            str = "";
        }
        if (!str.equals("")) {
            str = Tools.Utf8URLencode(str);
        }
        getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE, new AsyncMsg("cmd=addcomment&aid=" + novelAid + "&comment=" + str, R.string.WELVITEC_DECLARE));
    }

    @Override
    public void reflashUIList() {
        loadTabCommentList();
    }

    private void updateEditText() {
        setContentView(R.layout.welvitec_book_comment);
        final EditText commentEditText = (EditText) findViewById(R.id.welvitec_comment_text);
        Button publishButton = (Button) findViewById(R.id.welvitec_comment_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excutePublish(commentEditText.getText().toString());
            }
        });
        initPanel();	
    }

}
