/*
 * Covers the app's first screens and the handlers every screen relies on. The splash shows an
 * orientation-specific image and opens the main screen after SPLASH_DISPLAY_LENGTH. The main
 * screen shows the book header, chapter list and cover. Further tests cover the tables a start-up
 * creates and seeds, logging in and out from the title row, the phone registration screen, the
 * about and exit dialogs, and reading a picked media stream or contact. mainScreen() brings the
 * host online before building the main screen; login() and press() drive the login dialog, and
 * contact() wraps a MatrixCursor so the content resolver can serve it.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.model.LocalWelvitecChapterItem;
import cn.welvitec.book.net.LocalNetWork;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook.ActivityBookLoading;
import cn.welvitec.singlebook118342.R;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's splash, the main screen (book header, chapters, title row), logging in and out,
 * registering by phone, the about dialog and the exit through Back; the tables a start-up seeds;
 * the picked media and contact results that every screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainScreenTest {

	private static ActivityMainScreen mainScreen() throws Exception {
		AppHost.online();
		return Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean splashArtIsTall(Activity splash) {
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The art is the first child of the layout's root, which is the first child of the content
		// frame; a portrait image is taller than it is wide.
		Drawable art = ((ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getDrawable();
		return art.getIntrinsicHeight() > art.getIntrinsicWidth();
	}

	@Test
	public void splashShowsItsLayoutForTheOrientationThenOpensTheMainScreen() throws Exception {
		AppHost.online();
		ActivityController<ActivityBookLoading> c = Robolectric.buildActivity(ActivityBookLoading.class).setup();
		ActivityBookLoading splash = c.get();
		// the portrait splash art is tall, the landscape one wide
		assertTrue(splashArtIsTall(splash));
		// A copy of the current configuration with only the orientation changed, passed to the
		// controller as a configuration change.
		Configuration land = new Configuration(splash.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		c.configurationChange(land);
		assertFalse(splashArtIsTall(splash));
		assertFalse(splash.isFinishing());
		// Neither the start-up nor the rotation may open the next screen before the delay runs
		// out.
		assertNull(shadowOf(splash).peekNextStartedActivity());

		// Advancing the clock by exactly the splash length fires the delayed start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityBookLoading.SPLASH_DISPLAY_LENGTH));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActivityMainScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNoMainScreenLater() throws Exception {
		AppHost.online();
		ActivityController<ActivityBookLoading> c = Robolectric.buildActivity(ActivityBookLoading.class).setup();
		c.get().finish(); // what Back does
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityBookLoading.SPLASH_DISPLAY_LENGTH));
		// The delayed start must not fire for a splash that has already finished.
		assertNull(shadowOf(c.get()).peekNextStartedActivity());
	}

	@Test
	public void mainScreenShowsTheBookHeaderItsChaptersAndLoginButtons() throws Exception {
		ActivityMainScreen main = mainScreen();
		assertEquals("青石巷的春天", text(main, R.id.welvitec_book_name));
		assertEquals(main.getString(R.string.WELVITEC_BOOK_AUTHOR) + "林晚舟", text(main, R.id.welvitec_book_author));
		assertEquals(main.getString(R.string.WELVITEC_BOOK_STATE) + main.getString(R.string.WELVITEC_BOOK_SERIALIZE),
				text(main, R.id.welvitec_book_state));
		assertEquals(main.getString(R.string.WELVITEC_BOOK_TYPE) + "都市生活", text(main, R.id.welvitec_book_sort));
		assertEquals(main.getString(R.string.WELVITEC_BOOK_PASSAGE) + "5", text(main, R.id.welvitec_book_passage));
		assertEquals(main.getString(R.string.WELVITEC_BOOK_UPDATE) + "2012-05-20", text(main, R.id.welvitec_book_update));
		assertEquals(main.getString(R.string.TEXT_START_READ), text(main, R.id.startReadId));
		ListView list = main.findViewById(R.id.welvitec_lv_bookList);
		// One header row plus six chapter rows.
		assertEquals(1 + 6, list.getCount());
		assertEquals("第一章 归来", ((LocalWelvitecChapterItem) list.getItemAtPosition(1)).getChapterName());
		// each bundled chapter is the asset named after its id, read back through the app's decoding;
		// its paragraph marks become spaces. The VIP chapter is not bundled: the server sells it.
		String text = LocalNetWork.getStringByLocalFile("31001");
		assertTrue(text.startsWith("  三月的江南"));
		assertTrue(text.contains("\n  青石巷还是老样子。"));
		assertFalse(text.contains("\ue5e5"));
		// A chapter with no asset reads back as null.
		assertNull(LocalNetWork.getStringByLocalFile("31005"));
		final ImageView cover = main.findViewById(R.id.welvitec_summary_cover);
		// The cover loads in the background, so the test waits for a bitmap; a width of 90
		// identifies the server's image.
		AppHost.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable);
		assertEquals(90, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth()); // the server's cover
		assertNotNull(main.findViewById(R.id.loginButton));
		assertNotNull(main.findViewById(R.id.regButton));
		// Logged out: the login and register buttons show, and the logout button does not.
		assertNull(main.findViewById(R.id.exitButton));
	}

	@Test
	public void startUpCreatesAndSeedsTheTablesOnceAndReadsTheSavedAccount() throws Exception {
		mainScreen();
		// Every table from T0 to T13 must exist after the first start.
		assertTrue(Arrays.asList(DataApplication.dataBase.getTables()).containsAll(Arrays.asList("T0", "T1", "T2",
				"T3", "T4", "T5", "T6", "T7", "T8", "T9", "T10", "T11", "T12", "T13")));
		Record light = DataApplication.dataBase.getRecords("T3")[0];
		assertEquals(40, light.getField("F0"));
		Record uid = DataApplication.dataBase.getRecords("T1")[0];
		// The seeded account row holds no name or password, and neither do the app's fields.
		assertEquals(Arrays.asList("", ""), Arrays.asList(uid.getField("F0"), uid.getField("F1")));
		assertEquals("", DataApplication.userName + DataApplication.userPass);

		// the next start keeps what was saved: no second seed row, the account in the title row
		light.setField("F0", 70);
		light.submit();
		uid.setFields(new Object[] { "reader", "123456" });
		uid.submit();
		AppHost.freshStart();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		assertEquals(1, DataApplication.dataBase.getRecordsNum("T3"));
		assertEquals(70, DataApplication.dataBase.getRecords("T3")[0].getField("F0"));
		assertEquals("reader", text(main, R.id.accoutTextView));
		assertNull(main.findViewById(R.id.loginButton));
	}

	/** Clicks a dialog button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void login(ActivityMainScreen main, String name, String password) {
		main.findViewById(R.id.loginButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) dialog.findViewById(R.id.passwordEditText)).setText(password);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void logInFromTheTitleRowAndLogOutAgain() throws Exception {
		final ActivityMainScreen main = mainScreen();
		// An empty name and an empty password are caught before any request, each with its own
		// toast. The wrong password goes to the server and leaves the login button in place.
		login(main, "", "123456");
		assertEquals(main.getString(R.string.USERINFO_INPUT_USERNAME), ShadowToast.getTextOfLatestToast());
		login(main, "reader", "");
		assertEquals(main.getString(R.string.USERINFO_INPUT_PASSWORD), ShadowToast.getTextOfLatestToast());
		login(main, "reader", "654321");
		AppHost.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(main.findViewById(R.id.loginButton));

		// with the debug console on, the password goes to no log line
		Console.TURN_ON = true;
		try {
			login(main, "reader", "123456");
			AppHost.waitFor(() -> main.findViewById(R.id.exitButton) != null);
		} finally {
			Console.TURN_ON = false;
		}
		// Every captured log line is scanned for the password.
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			assertFalse(line.msg, line.msg.contains("123456"));
		}
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("reader", text(main, R.id.accoutTextView));
		assertNull(main.findViewById(R.id.loginButton));
		// After a successful login the password is kept in T1's F1.
		assertEquals("123456", DataApplication.dataBase.getRecords("T1")[0].getField("F1"));

		main.findViewById(R.id.exitButton).performClick();
		assertNotNull(main.findViewById(R.id.loginButton));
		assertNull(main.findViewById(R.id.exitButton));
		// Logout clears the stored name in F0.
		assertEquals("", DataApplication.dataBase.getRecords("T1")[0].getField("F0"));
	}

	@Test
	public void logInWithAPasswordHoldingAnAmpersandAndAPlus() throws Exception {
		final ActivityMainScreen main = mainScreen();
		// The server's expected password is changed by reflection and restored in finally, so
		// other tests still log in with the usual one. Unencoded & and + would split or alter a
		// form-encoded value.
		ReflectionHelpers.setField(AppHost.server, "userPass", "12&34+56");
		try {
			login(main, "reader", "12&34+56");
			AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			ReflectionHelpers.setField(AppHost.server, "userPass", "123456");
		}
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("12&34+56", DataApplication.dataBase.getRecords("T1")[0].getField("F1"));
	}

	@Test
	public void registerByPhoneCallsOneOfItsNumbers() throws Exception {
		ActivityMainScreen main = mainScreen();
		main.findViewById(R.id.regButton).performClick();
		ActivityReg reg = AppHost.startNext(main);
		assertEquals(main.getString(R.string.MENU_TELREG), text(reg, R.id.welvitec_title_textview));
		reg.findViewById(R.id.buttonregid).performClick();
		Intent call = shadowOf(reg).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled number must be one of two that differ only in the last digit.
		assertTrue(call.getDataString(), call.getDataString().matches("tel:0105550100[12]"));

		// a number of another form is not dialled
		reg.callBrowse("tel:5550100");
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals(main.getString(R.string.TEXT_TELEPHONE), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutDialogThenBackAndYesFinishesEveryActivity() throws Exception {
		final ActivityMainScreen main = mainScreen();
		Menu menu = new RoboMenu(main);
		// The options menu is built on a RoboMenu and the about item is selected directly.
		assertTrue(main.onCreateOptionsMenu(menu));
		assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.menu_about)));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.ABOUT), shadowOf(about).getMessage().toString());
		press(about, DialogInterface.BUTTON_POSITIVE);
		assertFalse(about.isShowing());

		main.findViewById(R.id.recommendReadId).performClick();
		ActivityRecommend recommend = AppHost.startNext(main);
		final Activity tab = recommend.getLocalActivityManager().getCurrentActivity();
		AppHost.waitFor(() -> tab.findViewById(R.id.welvitec_lv_bookList) != null);

		// Back is consumed and asks for confirmation before exiting.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.DIALOG_MESSAGE_EXIT), shadowOf(exit).getMessage().toString());
		assertFalse(main.isFinishing());
		// Yes finishes the main screen, the recommend screen and the tab activity inside it.
		press(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(recommend.isFinishing());
		assertTrue(tab.isFinishing());
	}

	/** A contacts cursor with the given row, or none. */
	private static BaseCursor contact(Object... row) {
		// The MatrixCursor holds the row. The BaseCursor wrapper forwards the listed calls to it,
		// so the test can see through isClosed whether the handler closed it.
		final MatrixCursor m = new MatrixCursor(new String[] { "name", "number" });
		if (row.length > 0) {
			m.addRow(row);
		}
		return new BaseCursor() {
			@Override public boolean moveToFirst() { return m.moveToFirst(); }
			@Override public int getColumnCount() { return m.getColumnCount(); }
			@Override public String getColumnName(int i) { return m.getColumnName(i); }
			@Override public String getString(int i) { return m.getString(i); }
			@Override public void close() { m.close(); }
			@Override public boolean isClosed() { return m.isClosed(); }
		};
	}

	@Test
	public void pickedMediaStreamAndContactAreReadToTheirEnd() throws Exception {
		final ActivityMainScreen main = mainScreen();
		// a content stream that reports nothing available, as content streams commonly do
		final Uri media = Uri.parse("content://media/external/images/1");
		shadowOf(main.getContentResolver()).registerInputStream(media,
				new FilterInputStream(new ByteArrayInputStream(new byte[3000])) {
					// The stream holds 3000 bytes but reports none available, so the handler has
					// to read until the end of the stream.
					@Override public int available() { return 0; }
				});
		// mediaResult runs on a daemon thread joined for at most 5 s, so a hang fails the
		// assertion instead of blocking the run.
		Thread read = new Thread(() -> main.mediaResult(Activity.RESULT_OK, new Intent().setData(media)));
		read.setDaemon(true);
		read.start();
		read.join(5000);
		assertFalse(read.isAlive());

		// a contact without rows, and one without a number
		Uri person = Uri.parse("content://contacts/people/1");
		// Covers an empty cursor and a row whose number is null; in both cases the handler must
		// close the cursor.
		for (BaseCursor cursor : new BaseCursor[] { contact(), contact("林晚舟", null) }) {
			shadowOf(main.getContentResolver()).setCursor(person, cursor);
			main.contactResult(new Intent().setData(person));
			assertTrue(cursor.isClosed());
		}
	}
}
