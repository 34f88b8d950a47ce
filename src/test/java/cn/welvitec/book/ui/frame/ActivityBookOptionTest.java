/*
 * Drives the settings screen end to end. It opens the bundled book's first chapter from the main
 * screen and records its page count, then opens the settings through the reader's menu. There it
 * picks the largest value in the font-size list preference and returns to the reader with an empty
 * cancelled result. The reader must then apply the size stored in OptionConfig and page the
 * chapter again, so a larger font gives more pages.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reader's settings, opened from the bundled book's reader menu. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBookOptionTest {

	@Test
	public void largerFontSizeRepagesTheChapterIntoMorePages() {
		AppHost.freshStart();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		((ListView) main.findViewById(R.id.welvitec_lv_bookList)).performItemClick(null, 1, 1);
		ActivityLocalBookViewer reader = AppHost.startNext(main);
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem != null);
		int pages = reader.pagefactory.totalPage;

		shadowOf(reader).clickMenuItem(R.id.menu_set);
		ShadowActivity.IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
		assertEquals(ActivityLocalBookViewer.ACTIVITY_RESULT_OPTION, request.requestCode);
		ActivityBookOption option = Robolectric.buildActivity(ActivityBookOption.class, request.intent).setup().get();
		// the font size row, then the largest size in its list
		ListPreference fontSize = (ListPreference) option.findPreference("fontsize_pref");
		ListView rows = option.getListView();
		ListAdapter adapter = rows.getAdapter();
		// The preference screen's rows are matched by identity with the font-size preference, so
		// the row is found wherever it sits in the list; clicking it opens the list dialog.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == fontSize) {
				rows.performItemClick(null, i, i);
			}
		}
		// the list dialog attaches to its window before it takes a click
		shadowOf(Looper.getMainLooper()).idle();
		int largest = fontSize.getEntryValues().length - 1;
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(largest);
		shadowOf(Looper.getMainLooper()).idle();
		// The entry values are strings. The value at the last index is parsed so it can be
		// compared with the reader's config, which must still hold the old, smaller size until the
		// result arrives.
		int size = Integer.parseInt(fontSize.getEntryValues()[largest].toString());
		assertTrue(size > reader.pagefactory.config.getFontSize());
		assertEquals(size, OptionConfig.getFontSize());
		option.finish();

		// The result carries no data and RESULT_CANCELED, so the new size the reader shows
		// afterwards can only come from the stored setting checked above.
		shadowOf(reader).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(size, reader.pagefactory.config.getFontSize());
		assertTrue(reader.pagefactory.totalPage > pages);
	}
}
