/*
 * Drives ActivityBookIntroduce and its tab activities after AppHost.online. It covers the
 * introduce tab's details, link, flower, vote and read buttons, the chapters tab's paging on
 * scroll, a comment posted while logged out and resent after logging in from the dialog, and the
 * bookmarks tab reading and deleting T9 rows. Each tab is an embedded activity registered as
 * "flag" plus its index, and list screens nest one more as "tag0". Loads finish asynchronously, so
 * steps wait with AppHost.waitFor or by idling the main looper, and AppHost.startNext fetches the
 * activity a step started.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.introduce.TabBookMark;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A book's introduction (ActivityBookIntroduce) and its four tabs against the stand-in
 * server: introduce, chapters, comments, bookmarks (T9).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBookIntroduceTest {

	/** Main screen → recommended books → tap a book → its introduce tab and what it offers. */
	@Test
	public void introduceTabShowsTheBookOpensItsLinkSendsFlowersAndVotesAndStartsReading() throws Exception {
		AppHost.online();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		// Stores an account as a login would, so this flow runs logged in, unlike the comment
		// test.
		logIn(main);
		main.findViewById(R.id.recommendReadId).performClick();
		ActivityRecommend recommend = AppHost.startNext(main);
		// The recommend screen's first list is the embedded activity "tag0"; its list view appears
		// only once loaded.
		final Activity list = recommend.getLocalActivityManager().getActivity("tag0");
		AppHost.waitFor(() -> list.findViewById(R.id.welvitec_lv_bookList) != null);
		shadowOf((ListView) list.findViewById(R.id.welvitec_lv_bookList)).performItemClick(0);
		ActivityBookIntroduce book = AppHost.startNext(list);

		Activity intro = tab(book, ActivityBookIntroduce.INTRODUCE_NOTE);
		final TextView name = intro.findViewById(R.id.welvitec_book_name);
		final ImageView cover = intro.findViewById(R.id.welvitec_summary_cover);
		// Name and cover arrive asynchronously; waiting on both keeps the text checks from racing
		// the load.
		AppHost.waitFor(() -> name.length() > 0 && cover.getDrawable() != null);
		assertEquals("青石巷的春天", name.getText().toString());
		assertEquals("作者：林晚舟", text(intro, R.id.welvitec_book_author));
		assertEquals("状态：连载中", text(intro, R.id.welvitec_book_state));
		assertEquals("章节数：7", text(intro, R.id.welvitec_book_passage));

		TextView note = intro.findViewById(R.id.detail_content);
		// A tap on the link runs the first ClickableSpan under it, as LinkMovementMethod does.
		Spanned noteText = (Spanned) note.getText();
		// A zero-length range at the link's start returns the spans covering that index.
		int at = noteText.toString().indexOf("http://");
		noteText.getSpans(at, at, ClickableSpan.class)[0].onClick(note);
		ActivityWebURL web = AppHost.startNext(intro);
		// The link is expected to open the page for book 224827, the same ID the read button
		// passes.
		assertEquals("http://wap.novelsite.example/iphone/book/224827.html",
				shadowOf((WebView) web.findViewById(R.id.WebView_Id)).getLastLoadedUrl());

		intro.findViewById(R.id.welvitec_book_flower).performClick();
		// String.valueOf turns a missing toast into "null", so startsWith never runs on null;
		// toasts are matched by prefix.
		AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("送花成功"));
		intro.findViewById(R.id.welvitec_book_vote).performClick();
		AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("投票成功"));

		intro.findViewById(R.id.welvitec_start_read).performClick();
		final ActivityBookViewer reader = AppHost.startNext(intro);
		// The reader receives the book through the "id" extra and is expected to open chapter
		// 31001 first.
		assertEquals(224827, reader.getIntent().getIntExtra("id", 0));
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem != null);
		assertEquals(31001, reader.pagefactory.novelViewerItem.getChaptitleid());
	}

	/** Chapters tab: 20 a page, the next page on scrolling to the end, a tap opens that chapter. */
	@Test
	public void chapterTabPagesOnScrollAndOpensTheTappedChapter() throws Exception {
		AppHost.online();
		// The book is opened on tab 0, so the chapters tab is reached by clicking its header,
		// child INTRODUCE_CATEGORY of the tab container.
		ActivityBookIntroduce book = open(224901, 0);
		((ViewGroup) book.findViewById(R.id.TextViewTabContainer))
				.getChildAt(ActivityBookIntroduce.INTRODUCE_CATEGORY).performClick();
		final Activity chapters = tab(book, ActivityBookIntroduce.INTRODUCE_CATEGORY);
		AppHost.waitFor(() -> chapters.findViewById(R.id.welvitec_lv_bookList) != null);
		final ListView rows = chapters.findViewById(R.id.welvitec_lv_bookList);
		assertEquals(20 + 1, rows.getCount()); // a page and the paging footer

		// a finger drags the list up to its end
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// Going from 350 down to -1500 in 50-pixel steps makes 38 moves. The looper idles after
		// each one, so the list scrolls to its last row, which loads the next page.
		for (int y = 350; y >= -1500; y -= 50) {
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -1500, 0));
		// The second page adds 4 rows, 20 + 4 = 24, and drops the footer.
		AppHost.waitFor(() -> rows.getCount() == 24); // the second page, no footer left
		// getChildAt counts visible children only, hence row 21 minus getFirstVisiblePosition once
		// setSelection has brought it into view.
		rows.setSelection(21);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("冬至", text(rows.getChildAt(21 - rows.getFirstVisiblePosition()), R.id.welvitec_passage_name));

		shadowOf(rows).performItemClick(21);
		final ActivityBookViewer reader = AppHost.startNext(chapters);
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem != null);
		// The tapped row opens the reader on this book at that row's chapter.
		assertEquals(224901, reader.pagefactory.novelViewerItem.getTitleId());
		assertEquals(32022, reader.pagefactory.novelViewerItem.getChaptitleid());
	}

	/**
	 * Comments tab (opened first, as the list's context menu does): logged out a post gets rsp 0101
	 * and the login dialog; logging in there sends the post again and the list shows it.
	 */
	@Test
	public void commentPostedLoggedOutAsksForLoginThenIsListed() throws Exception {
		AppHost.online();
		// The "temporary" extra set to INTRODUCE_COMMENT opens the introduction on the comments
		// tab.
		ActivityBookIntroduce book = open(224827, ActivityBookIntroduce.INTRODUCE_COMMENT);
		ActivityGroup_WelvitecBook comment = (ActivityGroup_WelvitecBook) tab(book, ActivityBookIntroduce.INTRODUCE_COMMENT);
		// Counted before posting, so the new comment must add exactly one row.
		final int listed = listOf(comment).getCount();
		assertTrue(listed >= 3); // books.txt gives this book three

		((EditText) comment.findViewById(R.id.welvitec_comment_text)).setText("修书那段写得真好");
		comment.findViewById(R.id.welvitec_comment_publish).performClick();
		// Logged out, the post brings up this toast and the login dialog instead of a listing.
		AppHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(login.isShowing());
		((EditText) login.findViewById(R.id.userNameEditText)).setText("reader");
		((EditText) login.findViewById(R.id.passwordEditText)).setText("123456");
		// No second tap on publish follows: logging in is expected to resend the post by itself.
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AppHost.waitFor(() -> "评论发表成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("reader", DataApplication.userName);
		final ListView after = listOf(comment);
		// The list is fetched again and polled until it holds one more row.
		AppHost.waitFor(() -> after.getCount() == listed + 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The new comment is expected as the top visible row.
		assertEquals("修书那段写得真好", text(after.getChildAt(0), R.id.welvitec_coment_item_comment));
	}

	/** Bookmarks tab: only this book's T9 rows; delete after the confirm dialog; the empty state. */
	@Test
	public void bookmarkTabListsThisBooksMarksDeletesThemAndShowsTheEmptyState() throws Exception {
		AppHost.online();
		ActivityBookIntroduce book = open(224827, 0);
		// Arguments are book, chapter, page and page count; the mark for book 225001 must not be
		// listed on this book's tab.
		mark(224827, 31001, 0, 1);
		mark(225001, 33001, 0, 5);
		mark(224827, 31002, 1, 5);
		((ViewGroup) book.findViewById(R.id.TextViewTabContainer))
				.getChildAt(ActivityBookIntroduce.INTRODUCE_BOOKMARK).performClick();
		Activity marks = tab(book, ActivityBookIntroduce.INTRODUCE_BOOKMARK);
		// The tab loads its rows on a delay; 600 ms of looper time lets that load run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView rows = marks.findViewById(R.id.welvitec_lv_bookList);
		assertEquals(2 + 1, rows.getCount()); // two marks and the refresh footer
		for (int i = 0; i < 2; i++) { // the mark on a one-page chapter has a full bar
			ProgressBar bar = rows.getChildAt(i).findViewById(R.id.novel_progressbar);
			// The other mark, chapter 31002 at page 1 of 5, is expected at progress 25.
			assertEquals(text(rows.getChildAt(i), R.id.novel_chapter_name).equals("第31001章") ? bar.getMax() : 25,
					bar.getProgress());
		}

		deleteFirstRow(rows);
		rows = marks.findViewById(R.id.welvitec_lv_bookList);
		assertEquals(1 + 1, rows.getCount());
		// Two rows remain in T9: this book's other mark and the other book's.
		assertEquals(2, DataApplication.dataBase.getRecordsNum("T9"));

		deleteFirstRow(rows);
		// With no marks left for this book, the tab shows its load button.
		assertTrue(marks.findViewById(R.id.btn_LoadData).isShown());
		assertEquals(1, DataApplication.dataBase.getRecordsNum("T9")); // the other book's mark stays
	}

	/** Long press → context menu "delete" → the confirm dialog's yes; the tab reloads after 500 ms. */
	private static void deleteFirstRow(ListView rows) {
		// Each step targets the dialog shown last, so the menu and then the confirm dialog must
		// appear in this order.
		rows.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(TabBookMark.MARK_DELETE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 600 ms leaves a margin over the reload delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Opens the introduction with the extras the book lists give it. */
	private static ActivityBookIntroduce open(int id, int tab) {
		// "id" carries the book, and "temporary" carries the index of the tab shown first.
		Intent intent = new Intent().putExtra("id", id).putExtra("temporary", tab).putExtra("coverimage", "");
		return Robolectric.buildActivity(ActivityBookIntroduce.class, intent).setup().get();
	}

	/** The tab's embedded activity. */
	private static Activity tab(ActivityBookIntroduce book, int index) {
		return book.getLocalActivityManager().getActivity("flag" + index);
	}

	private static ListView listOf(ActivityGroup_WelvitecBook comment) {
		final Activity list = comment.getLocalActivityManager().getActivity("tag0");
		// The list view exists only after the list activity loads, so this waits before returning
		// it.
		AppHost.waitFor(() -> list.findViewById(R.id.welvitec_lv_bookList) != null);
		return list.findViewById(R.id.welvitec_lv_bookList);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The account as the app keeps it after a login (ActivityGroup_WelvitecBook.saveUserInfo). */
	private static void logIn(ActivityGroup_WelvitecBook screen) {
		// saveUserInfo is not public, so it is called by reflection with the name and the
		// password.
		ReflectionHelpers.callInstanceMethod(ActivityGroup_WelvitecBook.class, screen, "saveUserInfo",
				ClassParameter.from(String.class, "reader"), ClassParameter.from(String.class, "123456"));
	}

	/** A T9 row as the online reader writes it (ActivityBookViewer.getObjectBookMark). */
	private static void mark(int book, int chapter, int page, int totalPage) {
		// Ten values in T9's field order: time text, chapter title, excerpt, book ID, chapter ID,
		// page, page count, two further numbers and an empty string.
		DataApplication.dataBase.insertRecord("T9", new Object[] { "2012-05-22 10:00", "第" + chapter + "章",
				"一段正文", book, chapter, page, totalPage, 24, 10, "" });
	}
}
