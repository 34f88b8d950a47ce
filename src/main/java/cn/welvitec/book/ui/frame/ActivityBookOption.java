/*
 * Shows the reading options defined in R.xml.preferences; the preference framework stores each
 * change as soon as the user makes it.
 */
package cn.welvitec.book.ui.frame;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cn.welvitec.singlebook118342.R;

/**
 * 阅读设置：主题、字号、间距、字型、字体、对齐、翻页速度和翻页声音，存入默认的
 * SharedPreferences（键见 OptionConfig.PREF_KEY）；返回后阅读界面按新设置重新分页。
 */
public class ActivityBookOption extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
