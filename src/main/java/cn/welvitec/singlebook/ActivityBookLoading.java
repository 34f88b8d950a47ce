/*
 * Splash activity: initActivity switches to full screen, picks the splash layout for the current
 * orientation and schedules enterHome on a Handler, which opens ActivityMainScreen and finishes
 * this activity.
 */
package cn.welvitec.singlebook;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.WindowManager;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.singlebook118342.R;

/**
 * Splash screen shown for SPLASH_DISPLAY_LENGTH ms, then replaced by the main screen.
 */
public class ActivityBookLoading extends ActivityGroup_WelvitecBook {

	/** 定义闪出的时间间隔 **/
	public static final int SPLASH_DISPLAY_LENGTH = 3000;

	/**
	 * Handler:延时跳转至主界面
	 */
	protected Handler handler = null;

	@Override
	public void initActivity() {
		handler = new Handler();
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 使用Handler的postDelayed方法，3秒后执行跳转至ActivityMainScreen
		handler.postDelayed(new Runnable() { // 使用handler的postDelayed实现延时跳转
			public void run() {
				enterHome();
			}
		}, SPLASH_DISPLAY_LENGTH);
		
		// The layout comes from the application's current configuration, and
		// onConfigurationChanged reapplies it with the new configuration.
		initLayout(DataApplication.res.getConfiguration());
		
	}

	/**
	 * finish() removes the splash, so pressing Back on the main screen does not return to it.
	 */
	private void enterHome() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityMainScreen.class);
		startActivity(intent);
		this.finish(); // 关闭splash页面
	}
	
	@Override
	protected void onDestroy() {
		// Closed during the splash (Back): the pending jump must not open the main screen later.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		initLayout(newConfig);
		super.onConfigurationChanged(newConfig);	
}
	
	private void initLayout(Configuration config) {

		// An undefined orientation falls back to the hardware keyboard state: keyboard out gives
		// the landscape layout, keyboard hidden gives the portrait layout, and any other value
		// sets no layout.
		if (config.orientation == config.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.welvitec_splash_landscape_layout);
		} else if (config.orientation == config.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.welvitec_splash_layout);
		} else {

			if (config.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
				// 当为横向时的处理
				setContentView(R.layout.welvitec_splash_landscape_layout);
			} else if (config.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
				// 当为竖向时的处理
				setContentView(R.layout.welvitec_splash_layout);
			}

		}
	}

}
