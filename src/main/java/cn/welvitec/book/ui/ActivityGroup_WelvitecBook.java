/*
 * Base activity group that the app's screens extend. It sends server requests through two task
 * types, routes each reply by the pending analyzedAction code, and swaps placeholder layouts
 * (loading, network fail, parse fail, login fail, no data) into a LinearLayout container found by
 * id. A request is made by calling setAnalyzedAction and then getServerData; the reply comes back
 * to a resultForHttpTask overload, which dispatches on analyzedAction and usually resets it to
 * ANALYZED_NONE, so only one action is pending at a time. When a request fails, the action,
 * container and message are kept in the network* fields so retry dialogs and buttons can send the
 * same request again. The empty hook methods are overridden by subclasses to take results, and
 * onCreateDialog builds dialogs on demand from the DialogAction ids.
 */
package cn.welvitec.book.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.application.ExitApplication;
import cn.welvitec.book.control.DialogAction;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.debug.Console;
import cn.welvitec.book.event.MyURLSpan;
import cn.welvitec.book.model.WelvitecChapterItem;
import cn.welvitec.book.model.WelvitecLoginStatus;
import cn.welvitec.book.net.LocalAsyncGetJSONTask;
import cn.welvitec.book.net.LocalAsyncMsg;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.book.net.client.AsyncMsg;
import cn.welvitec.book.net.client.NetWork;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.frame.ActivityReg;
import cn.welvitec.book.ui.view.Panel;
import cn.welvitec.singlebook118342.R;

import com.mobclick.android.MobclickAgent;

import easing.interpolator.BounceInterpolator;
import easing.interpolator.EasingType;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用扩展活动，用以子类完成扩展功能
 */
public class ActivityGroup_WelvitecBook extends ActivityGroup implements DialogAction,
		SeekBar.OnSeekBarChangeListener {

	/** 设定动作，主要针对菜单、选项用 */
	private int menuAction = MENU_NONE;
	/**
	 * MENU_* values pick the menu resource that onCreateOptionsMenu inflates; MENU_NONE leaves
	 * both menu callbacks to the superclass.
	 */
	public static final int MENU_NONE = -1;
	public static final int MENU_MAIN = 0;
	public static final int MENU_VIEWER = 1;

	/** 识别服务器端数据动作 */
	protected int analyzedAction = ANALYZED_NONE;
	/**
	 * ANALYZED_* codes tell resultForHttpTask how to read the next reply. Dispatch reads only this
	 * field, so the code must be set before getServerData is called. The values are not
	 * contiguous: 3, 5 and 6 are declared separately below.
	 */
	public static final int ANALYZED_NONE = -1; // 初始化不做任何行为
	public static final int ANALYZED_LOGIN = 0; // 登录处理
	public static final int ANALYZED_GETMORE = 1; // 获取更多章节内容
	public static final int ANALYZED_UPDATE_CHAPTER = 2; // 更新章节内容
	public static final int ANALYZED_VOTE = 4; // 投票功能
	public static final int ANALYZED_ADDMARK = 7; // 添加书签
	public static final int ANALYZED_GETCHAPTER = 8; // 获取文章目录

	public static final int ANALYZED_FLOWER = 3; // 送花功能
	public static final int ANALYZED_COMMENT = 5; // 评论功能
	public static final int ANALYZED_DELETE = 6; // 删除功能

	/**
	 * Request codes matched in onActivityResult; ACTIVITY_RESULT_CONTACTS sends the returned
	 * Intent to contactResult.
	 */
	public static final int ACTIVITY_RESULT_OPTION = 0;
	public static final int ACTIVITY_RESULT_CONTACTS = 1;
	public static final int ACTIVITY_RESULT_MAIN = 2;

	/** 通用动作,当网络失败或数据下载失败可以记录键值后再次执行下载 */
	private int netAnalyzedAction;
	/**
	 * Together with netAnalyzedAction, these hold the last failed request so a retry can run it
	 * again. They are set by jsonFailLoading, networkFailLoading and any reply whose rsp is not
	 * "0000". networkContainerId starts at 0, which reflashAction accepts because it only checks >
	 * -1.
	 */
	private int networkContainerId;
	protected AsyncMsg networkAsyncMsg;

	/** 存储用户名和密码变量，在登入过程中使用 */
	protected String userName = "";
	/**
	 * Holds what actionLogin read from the login dialog. On the local login path, saveUID stores
	 * these typed values, not values taken from the reply.
	 */
	protected String userPassword = "";
	/**
	 * Passed to addMark when an ANALYZED_ADDMARK reply has status "0000", so it must be assigned
	 * before that request is sent.
	 */
	protected EditText editTextMark;
	/** 设定是否需要在QUIT的时候进行提示 */
	private boolean showExitDialog;
	/** 设定是否需要进行初始化 */
	public static boolean initCacheVariable = false;
	/**
	 * The single progress dialog. setDialogLoading dismisses any existing one before creating
	 * another, so at most one spinner is showing.
	 */
	protected ProgressDialog m_Dialog;
	/**
	 * Holds the login dialog built by createLogin so the register button can dismiss it; each
	 * createLogin call replaces it.
	 */
	AlertDialog dialog = null;
	protected Panel topPanel;

	/**
	 * Context used by every dialog built here; subclasses may return a different host activity.
	 */
	public Activity getParentActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before content is set, so it runs right after
		// super.onCreate and before initActivity, where subclasses set their layout.
		setWindowTitle();
		setExit(false);
		setMenuAction(MENU_NONE);
		setAnalyzedAction(ANALYZED_NONE);
		// Registers this activity so exit() can close it; onDestroy removes it again.
		ExitApplication.getInstance().addActivity(this);
		// initCacheVariable is static, so DataApplication is initialised once per process. The
		// flag is set to true even when init threw, so a failed init is not tried again.
		if (initCacheVariable == false) {
			try {
				DataApplication.initDataApplication(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			initCacheVariable = true;
		}
		// Subclass hook, called last so the window feature and shared data are already in place.
		initActivity();
	}

	public void setWindowTitle() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void initPanel() {
		// Requires a layout with R.id.topPanel to be set already; otherwise topPanel is null and
		// the next line throws.
		topPanel = (Panel) findViewById(R.id.topPanel);
		topPanel.setOnPanelListener(new PanelListener());
		topPanel.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		topPanel.setOpen(true, false);
	}

	/**
	 * 将文本中的URLSpan替换为MyURLSpan
	 * 
	 * @param tv
	 */
	public void setSpannableTV(TextView tv) {
		// Rebuilds the text so each URLSpan becomes a MyURLSpan tied to this activity over the
		// same range. Text that is not Spannable is left untouched.
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// The builder copies every span from text, so all spans are cleared and only the
			// replacements are added back. Spans of any other kind are dropped as well.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), this);
				// Start and end are read from the original sp, which the builder does not change.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}

	public void setTextViewTitle(String title) {
		TextView titleTextView = (TextView) findViewById(R.id.welvitec_title_textview);
		titleTextView.setText(title);
	}

	/** 设定返回按钮 */
	protected void setTextViewBack() {
		// The back label finishes only this activity; the rest of the stack stays.
		TextView viewBack = (TextView) findViewById(R.id.welvitec_backhome);
		viewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void loadServerData() {
	}

	/**
	 * Saves the failed request and shows DIALOG_NET_RETRY, whose Retry button sends
	 * networkAsyncMsg to networkContainerId again.
	 */
	public void jsonFailLoading(int containerId, AsyncMsg msg) {
		this.netAnalyzedAction = analyzedAction;
		this.networkContainerId = containerId;
		this.networkAsyncMsg = msg;
		showDialog(DIALOG_NET_RETRY);
	}

	public class PanelListener implements Panel.OnPanelListener {
		@Override
		public void onPanelOpened(Panel panel) {
		}

		@Override
		public void onPanelClosed(Panel panel) {
		}
	}

	/**
	 * Replaces the container's content with the jsonfail layout. Its button sends the same message
	 * into the same container via reloadJsonFail; the parameters are final so the click handler
	 * can capture them. The id must name a LinearLayout.
	 */
	public void setJsonFail(final int containerId, final AsyncMsg asyncMsg) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.jsonfail, null);
		ll.addView(v);
		Button btn_LoadData = (Button) v.findViewById(R.id.btn_LoadData);
		btn_LoadData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reloadJsonFail(containerId, asyncMsg);
			}
		});
	}

	/**
	 * Hosts a single child activity inside the container. Every local activity is removed first
	 * and the new one always uses the id "tag0", so only one embedded activity exists at a time.
	 */
	public void loadActivityToLinearLayout(int containerId, Intent intent,
			ActivityGroup group) {
		try {
			LinearLayout containerBody = (LinearLayout) group
					.findViewById(containerId);
			containerBody.removeAllViews();
			String id = "tag" + 0;
			// Removing first means startActivity under the reused id "tag0" builds a fresh
			// activity instead of returning the old window.
			group.getLocalActivityManager().removeAllActivities();
			Window subActivity = group.getLocalActivityManager()
					.startActivity(id, intent);
			// The child's decor view fills the container. Any exception is swallowed, which leaves
			// the container empty.
			containerBody.addView(subActivity.getDecorView(),
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} catch (Exception e) {
		}
	}

	public void onResume() {
		super.onResume();
		// MobclickAgent session calls are paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Hook for rsp "0000" replies when no action is pending (ANALYZED_NONE).
	 */
	public void resultAnalyzedUITask(int containerId, JSONObject data,
			AsyncMsg asyncMsg) throws JSONException {
	}

	/** 存储用户信息 */
	protected void saveUserInfo(String userName, String password) {
		// Writes user name then password into the first record of table "T1", the same order that
		// createLogin reads back as F0 and F1, and mirrors both into the DataApplication statics.
		// The table must already hold at least one record.
		Record[] recordAry = DataApplication.dataBase.getRecords("T1");
		Object[] object = { userName, password };
		recordAry[0].setFields(object);
		recordAry[0].submit();
		DataApplication.userName = userName;
		DataApplication.userPass = password;
	}

	/**
	 * Restores the action saved at the last failure and sends that request again. After a
	 * successful login, this resends the request that was refused with rsp "0101".
	 */
	public void reflashAction() {
		setAnalyzedAction(netAnalyzedAction);

		// If no earlier request failed, networkAsyncMsg is null and nothing is sent.
		if (networkAsyncMsg != null && networkContainerId > -1) {
			getServerData(networkContainerId, networkAsyncMsg);
		}
	}

	public void reflashUIList() {
	}

	protected void addMark(EditText editText) {
	}

	public void getChapterList(WelvitecChapterItem[] chapterItems) {
	}

	/**
	 * Handles container-path replies. rsp "0000" means success and is dispatched on
	 * analyzedAction; any other rsp saves the request for retry and goes to resultForRSPTask. A
	 * missing key or a wrong type throws and ends in JsonError.
	 */
	public void resultForHttpTask(int containerId, JSONObject data,
			AsyncMsg asyncMsg) {
		try {
			String rsp = data.getString("rsp");
			if (rsp.equals("0000")) {
				// ANALYZED_GETMORE and ANALYZED_UPDATE_CHAPTER have no case here, so such a reply
				// does nothing and the action stays set.
				switch (analyzedAction) {
				case ANALYZED_NONE:
					resultAnalyzedUITask(containerId, data, asyncMsg);
					break;
				case ANALYZED_LOGIN: // 处理登入
					boolean loginRegisterStatus = data
							.getBoolean("loginstatus");
					String loginMessage = data
							.getString("message");
					// The server message is shown whatever the login outcome.
					makeTextToast(loginMessage);

					WelvitecLoginStatus
							.getInstance()
							.setLoginStatus(loginRegisterStatus);
					if (WelvitecLoginStatus.getInstance()
							.getLoginStatus()) {
						String loginName = data
								.getString("loginname");
						String loginPassword = data
								.getString("password");
						// Credentials are taken from the reply and saved before reflashAction, so
						// a resent request already sees the new login.
						saveUserInfo(loginName, loginPassword);
						reflashAction();
					} else {
						// A failed login clears the action so later replies are not read as
						// logins.
						setAnalyzedAction(ANALYZED_NONE);
					}
					break;
				case ANALYZED_VOTE: // 处理投票和送花
				case ANALYZED_FLOWER:
					String message = data.getString("message");
					makeTextToast(message);
					setAnalyzedAction(ANALYZED_NONE);
					break;
				case ANALYZED_COMMENT:
				case ANALYZED_DELETE:
					String msg = data.getString("message");
					// "status" is a second result code inside a successful rsp. The list is
					// refreshed only when it is "0000", but the action is cleared either way.
					String status = data.getString("status");
					makeTextToast(msg);
					if (status.equals("0000")) {
						reflashUIList();
					}
					setAnalyzedAction(ANALYZED_NONE);
					break;
				case ANALYZED_ADDMARK:
					String markStatus = data
							.getString("status");
					if (markStatus.equals("0000")) {
						addMark(editTextMark);
					} else {
						String markMsg = data
								.getString("message");
						makeTextToast(markMsg);
					}
					setAnalyzedAction(ANALYZED_NONE);
					break;
				case ANALYZED_GETCHAPTER:
					// The action is cleared before parsing, so it is already clear if a malformed
					// chaplist sends control to JsonError.
					setAnalyzedAction(ANALYZED_NONE);
					JSONArray listChapterJSON = data
							.getJSONArray("chaplist");
					// The array is sized to chaplist; an empty list passes an empty array to
					// getChapterList.
					WelvitecChapterItem[] chapterItems = new WelvitecChapterItem[listChapterJSON
							.length()];
					for (int i = 0; i < chapterItems.length; i++) {
						JSONObject item = listChapterJSON.getJSONObject(i);
						chapterItems[i] = new WelvitecChapterItem(item);
					}

					getChapterList(chapterItems);
					break;
				}
			} else {
				// 处理一些前台有什么对应的错误提示给用户
				this.networkAsyncMsg = asyncMsg;
				// Saving the request here lets the login opened by resultForRSPTask resend it
				// later through reflashAction.
				this.networkContainerId = containerId;
				this.netAnalyzedAction = analyzedAction;
				// "message" is required; if it is missing, JsonError runs instead of
				// resultForRSPTask.
				String msg = data.getString("message");
				resultForRSPTask(rsp, msg, containerId);
			}
		} catch (JSONException e) {
			// 解析JSONException
			JsonError(containerId, asyncMsg);
		} catch (Exception e) {
			// 取得值错误
			JsonError(containerId, asyncMsg);
		}
	}

	public void jsonErrorLoading() {
		makeTextToast(DataApplication.res
				.getString(R.string.WELVITEC_ANALYZED_JSONFAIL));
	}

	private void JsonError(int containerId, AsyncMsg msg) {
		// The CONTAINER_SAME_FACE and CONTAINER_NONE ids have no container to replace, so they
		// only get a toast. Any other id gets the analyzedjsonfail layout with a reload button.
		switch (containerId) {
		case AsyncGetHttpJSONTask.CONTAINER_SAME_FACE:
		case AsyncGetHttpJSONTask.CONTAINER_NONE:
			jsonErrorLoading();
			break;
		default:
			setAnalyzedJsonFail(containerId, msg);
			break;
		}
	}

	public void reloadNoDataListFail(int containerId, AsyncMsg asyncMsg) {
		getServerData(containerId, asyncMsg);
	}

	/**
	 * Same pattern as setJsonFail, but uses no_data_layout and its own button id.
	 */
	public void setNoDataFail(final int containerId, final AsyncMsg asyncMsg) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.no_data_layout, null);
		ll.addView(v);
		Button btn_LoadData = (Button) v.findViewById(R.id.btn_NoData_List);
		btn_LoadData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reloadNoDataListFail(containerId, asyncMsg);
			}
		});
	}

	public void setAnalyzedJsonFail(final int containerId,
			final AsyncMsg asyncMsg) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.analyzedjsonfail, null);
		ll.addView(v);
		Button btn_LoadData = (Button) v.findViewById(R.id.btn_LoadData);
		btn_LoadData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reloadJsonFail(containerId, asyncMsg);
			}
		});
	}

	/**
	 * Shows the loginfail layout; its button resends the request through reloadJsonFail.
	 */
	public void setLoginFail(final int containerId, final AsyncMsg asyncMsg) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.loginfail, null);
		ll.addView(v);
		Button btn_LoadData = (Button) v.findViewById(R.id.btn_LoadData);
		btn_LoadData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reloadJsonFail(containerId, asyncMsg);
			}
		});
	}

	// 主要针对RSP返回指明来处理或操作其它动作
	private void resultForRSPTask(String rsp, String msg, int containerId)
			throws Exception {
		// 0000，成功
		// 0101，用户或密码错误；

		makeTextToast(msg);
		// "0101" (bad user or password) shows the login-fail layout when the id is positive;
		// otherwise it passes the id to loadXmlToLinearLayout, which skips the two special ids. It
		// then opens the login dialog with loginGoNext false, so that login uses the container
		// path. Any other code only gets the toast.
		if (rsp.equals("0101")) {
			if (containerId > 0) {
				setLoginFail(containerId, networkAsyncMsg);
			} else {
				loadXmlToLinearLayout(containerId, R.layout.welvitec_none_layout);
			}
			createLogin(false);
		} else if (rsp.equals("1010")) {

		}
	}

	/** 将xml布局加载到指定容器中 */
	protected void loadXmlToLinearLayout(int containerId, int layoutId) {
		// The two special ids are returned from before findViewById is called, so these ids never
		// reach the layout lookup.
		if (containerId == AsyncGetHttpJSONTask.CONTAINER_NONE || containerId == AsyncGetHttpJSONTask.CONTAINER_SAME_FACE) {
			return;
		}
		LinearLayout ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		View v = View.inflate(this, layoutId, null);
		ll.addView(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	public void resultForHttpXml(int containerId, String xmlData,
			AsyncMsg asyncMsg) {
	}

	public void reloadJsonFail(int containerId, AsyncMsg asyncMsg) {
		getServerData(containerId, asyncMsg);
	}

	/**
	 * Shows the loading animation in the container until a result or fail callback replaces it.
	 */
	public void setLoading(int containerId) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.loading_animation, null);
		ll.addView(v);
	}

	/**
	 * Saves the failed request and shows DIALOG_APN_INVALID. Its Retry button resends the request;
	 * its Cancel button exits the whole app.
	 */
	public void networkFailLoading(int containerId, AsyncMsg msg) {
		this.netAnalyzedAction = analyzedAction;
		this.networkContainerId = containerId;
		this.networkAsyncMsg = msg;
		showDialog(DIALOG_APN_INVALID);
	}

	/**
	 * Returns true when either stored credential is empty, meaning no saved login.
	 */
	protected boolean checkUID() {
		return DataApplication.userName.equals("")
				|| DataApplication.userPass.equals("");
	}

	protected void setAnalyzedAction(int action) {
		analyzedAction = action;
	}

	protected void setMenuAction(int action) {
		menuAction = action;
	}

	protected void setTVTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.welvitec_title_textview);
		tv.setText(title);
	}

	/**
	 * Both branches assign, so the result is always NetWork.currentNetWorkType == netWork; nothing
	 * is displayed.
	 */
	public void currentNetWorkTypeToast(String netWork) {
		if (NetWork.currentNetWorkType == null) {
			NetWork.currentNetWorkType = netWork;
		} else if (!NetWork.currentNetWorkType.equals(netWork)) {
			NetWork.currentNetWorkType = netWork;
		}
	}

	/**
	 * Shows the networkfail layout; its button resends the request through reloadNetWorkFail.
	 */
	public void setNetWorkFail(final int containerId, final AsyncMsg asyncMsg) {
		LinearLayout ll = null;
		ll = (LinearLayout) findViewById(containerId);
		ll.removeAllViews();
		ll.setGravity(Gravity.CENTER);
		View v = View.inflate(this, R.layout.networkfail, null);
		ll.addView(v);
		Button btn_LoadData = (Button) v.findViewById(R.id.btn_LoadData);
		btn_LoadData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				reloadNetWorkFail(containerId, asyncMsg);
			}
		});
	}

	public void reloadNetWorkFail(int containerId, AsyncMsg asyncMsg) {
		getServerData(containerId, asyncMsg);
	}

	/**
	 * id is a string resource for the spinner text. Any failure while showing is swallowed, so the
	 * caller gets no spinner and no error.
	 */
	public void setDialogLoading(int id) {
		try {
			if (m_Dialog != null) {
				m_Dialog.dismiss();
				m_Dialog = null;
			}
			m_Dialog = new ProgressDialog(getParentActivity());
			m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_Dialog.setMessage(DataApplication.res.getString(id));
			m_Dialog.setIndeterminate(false);
			m_Dialog.show();
		} catch (Exception e) {

		}
	}

	public void dialogNetWorkFail() {
		cancelDialogLoading();
		makeTextToast(DataApplication.res
				.getString(R.string.WELVITEC_NETWORK_FAIL));
	}

	public void dialogJsonFail() {
		cancelDialogLoading();
		makeTextToast(DataApplication.res
				.getString(R.string.WELVITEC_JSON_FAIL));
	}

	/**
	 * Overload for the local path; it resends a LocalAsyncMsg with no container.
	 */
	public void reloadJsonFail(LocalAsyncMsg asyncMsg) {
		getServerData(asyncMsg);
	}

	public void predictedYes() {
		// Adds one record holding 0 to table "T12"; predictedNo clears the same table.
		DataApplication.dataBase.insertRecord("T12", new Object[] { 0 });
	}

	public void predictedNo() {
		DataApplication.dataBase.clearTable("T12");
	}

	/**
	 * Local path: the request has no container, and its reply is read as plain text by the
	 * resultForHttpTask(String, LocalAsyncMsg) overload.
	 */
	public void getServerData(LocalAsyncMsg asyncMsg) {
		LocalAsyncGetJSONTask httpJSONTask = new LocalAsyncGetJSONTask(this,
				asyncMsg);
		httpJSONTask.execute(asyncMsg.getUrl());
	}

	/**
	 * Container path: containerId travels with the task so the result and fail callbacks here know
	 * which layout to replace.
	 */
	public void getServerData(int containerId, AsyncMsg asyncMsg) {
		AsyncGetHttpJSONTask httpJSONTask = new AsyncGetHttpJSONTask(this,
				containerId, asyncMsg);
		httpJSONTask.execute(asyncMsg.getUrl());
	}

	public void cancelDialogLoading() {
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	public void resultHttp(String response, LocalAsyncMsg asyncMsg) {
	}

	/**
	 * Same storage as saveUserInfo, but the DataApplication statics are set before the record is
	 * written.
	 */
	protected void saveUID(String userName, String userPsw) {
		DataApplication.userName = userName;
		DataApplication.userPass = userPsw;
		Record[] recordAry = DataApplication.dataBase.getRecords("T1");
		recordAry[0].setFields(new Object[] { new String(userName),
				new String(userPsw) });
		recordAry[0].submit();
	}

	protected void getUpdateChapterData(String response) {
		try {
			// Reloads DataApplication.configItem from the reply text; a parse failure is only
			// printed.
			DataApplication.configItem.initConfigItem(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void getMoreChapterData(String response) {
		try {
			// The success toast appears only if initConfigItem did not throw.
			DataApplication.configItem.initConfigItem(response);
			makeTextToast(DataApplication.res
					.getString(R.string.TEXT_GET_SUCCESS));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Local-path dispatcher. The reply is plain text, and analyzedAction is always reset to
	 * ANALYZED_NONE afterwards, even for cases not listed.
	 */
	public void resultForHttpTask(String response, LocalAsyncMsg asyncMsg) {
		switch (analyzedAction) {
		case ANALYZED_NONE:
			resultHttp(response, asyncMsg);
			break;
		case ANALYZED_LOGIN: // 处理登入
			// The login reply is split on '|'. Field 0 equal to "0" means failure; anything else
			// saves the typed credentials and calls doActionLogin. For example, "1|OK" shows "OK"
			// and saves. The reply needs at least two fields.
			String[] replyFields = Tools.stringBlt(response, '|');
			makeTextToast(replyFields[1]);
			if (!replyFields[0].equals("0")) {
				saveUID(userName, userPassword);
				doActionLogin();
			}
			break;
		case ANALYZED_GETMORE: // 获取更多内容章节
			getMoreChapterData(response);
			break;
		case ANALYZED_UPDATE_CHAPTER:
			getUpdateChapterData(response);
			break;
		}
		setAnalyzedAction(ANALYZED_NONE);
	}

	protected void doActionLogin() {

	}

	protected void makeTextToast(String msgToast) {
		// Null or empty text is skipped, so callers can pass server messages without checking
		// them.
		if (msgToast == null || msgToast.equals("")) {
			return;
		} else {
			Toast.makeText(this, msgToast, Toast.LENGTH_LONG).show();
		}
	}

	protected void initActivity() {

	}

	public void setExit(boolean exit) {
		// When true, onKeyDown turns the back key into the exit dialog.
		this.showExitDialog = exit;
	}

	public void optionResult() {
	}

	public void mainResult() {

	}

	/**
	 * Returns null on any read failure; the stream is always closed in finally.
	 */
	private byte[] getFileByte(InputStream is) {
		try {
			// available() is only what can be read without blocking, often 0 for a content stream,
			// so the stream is read to its end in chunks.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return null;
	}

	public void mediaResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				// Reads the picked content into memory and only logs its URI and the array
				// reference. An unopenable URI is logged, and a failed read leaves dataByte null.
				Uri originalUri = data.getData();
				ContentResolver cr = this.getContentResolver();
				InputStream is = cr.openInputStream(originalUri);

				String nameFile = originalUri.toString();
				byte[] dataByte = getFileByte(is);
				Console.println(nameFile);
				Console.println(String.valueOf(dataByte));
			} catch (FileNotFoundException e) {
				Console.println(e.toString());
			}
		}
	}

	public void setTelephoneName(String name) {
	}

	public void setTelephoneNumber(String number) {
	}

	public void contactResult(Intent data) {
		if (data == null)
			return;
		// Queries the picked contact and reads the first row only. Columns are matched by name,
		// ignoring case.
		Cursor c = this.getContentResolver().query(data.getData(), null, null,
				null, null);
		if (c != null && c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				String name = c.getColumnName(i);
				String result = c.getString(i);
				Console.println(name + ":" + result);
				if (name.equalsIgnoreCase("number")) {
					// A leading "+86" is removed before the number is passed on, so "+86123"
					// becomes "123".
					if (result != null && result.startsWith("+86")) {
						result = result.substring(3);
					}
					setTelephoneNumber(result);
				}
				if (name.equalsIgnoreCase("name"))
					setTelephoneName(result);
			}
		}

		// The cursor is closed even when it had no rows.
		if (c != null)
			c.close();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on requestCode whatever the resultCode; contactResult returns early on null
		// data.
		switch (requestCode) {
		case ACTIVITY_RESULT_OPTION:
			optionResult();
			break;
		case ACTIVITY_RESULT_MAIN:
			mainResult();
			break;
		case ACTIVITY_RESULT_CONTACTS:
			contactResult(data);
			break;
		}
	}

	/** 按返回键时按需显示退出提示 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Consumes only the back key, and only while showExitDialog is true; every other key, and
		// back otherwise, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && showExitDialog) {
			showDialog(DIALOG_EXIT);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag;
		MenuInflater menuInflater = getMenuInflater();
		// An unknown menuAction returns true with an empty menu; MENU_NONE keeps the superclass
		// result.
		switch (menuAction) {
		default:
			flag = true;
			break;
		case MENU_NONE:
			flag = super.onCreateOptionsMenu(menu);
			break;
		case MENU_MAIN:
			menuInflater.inflate(R.menu.menu_main, menu);
			flag = true;
			break;
		case MENU_VIEWER:
			menuInflater.inflate(R.menu.menu_view, menu);
			flag = true;
			break;
		}
		return flag;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem) {
		boolean flag;
		// For any menu other than MENU_NONE, only menu_about does something, yet every item is
		// reported as handled.
		switch (menuAction) {
		case MENU_NONE:
			flag = super.onOptionsItemSelected(menuitem);
			break;
		default:
			switch (menuitem.getItemId()) {
			default:
				break;
			case R.id.menu_about:
				showDialog(DIALOG_ABOUT);
				break;
			}
			flag = true;
			break;
		}
		return flag;
	}

	public Dialog onCreateDialog(int dialogAction) {
		Dialog dialog = null;       
		
		// A fresh builder is made for each id. showDialog keeps the created dialog per id, so each
		// create method runs only on the first show.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
		switch (dialogAction) {
		default:
			dialog = super.onCreateDialog(dialogAction);
			break;
		case DIALOG_EXIT:
			dialog = createExitDialog(builder);
			break;
		case DIALOG_NET_RETRY:
			dialog = createNetRetry(builder);
			break;
		case DIALOG_APN_INVALID:
			dialog = createNetworkFail(builder);
			break;
		case DIALOG_ABOUT:
			dialog = createAbout(builder);
			break;
		case DIALOG_DELETE:
			dialog = createDeleteDialog(builder);
			break;
		case DIALOG_UPDATE:
			dialog = createUpdateChapterDialog(builder);
			break;
		case DIALOG_PREDICTED:
			dialog = createPredictedRead(builder);
			break;
		case DIALOG_FLOW_HINT:
			dialog = createFlowHind(builder);
			break;
		}
		return dialog;
	}

	public void makesureFlow() {
		// Adds one record holding 0 to table "T13" when the flow hint is confirmed.
		DataApplication.dataBase.insertRecord("T13", new Object[] { 0 });
	}

	protected Dialog createFlowHind(AlertDialog.Builder builder) {
		// The dialog cannot be cancelled, so the user must either confirm, which stores the
		// record, or return, which finishes this activity.
		builder.setCancelable(false);
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.TEXT_FLOW_HINT);
		builder.setPositiveButton(R.string.BTN_DETERMINE,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						makesureFlow();
					}
				});
		builder.setNegativeButton(R.string.BTN_RETURN,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				});
		return builder.create();
	}

	protected Dialog createPredictedRead(AlertDialog.Builder builder) {
		// The dialog cannot be cancelled, so one of the two answers is always recorded.
		builder.setCancelable(false);
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.WELVITEC_MSG_READ_CONTENT);
		builder.setPositiveButton(R.string.DIALOG_MESSAGE_YES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						predictedYes();
					}
				});
		builder.setNegativeButton(R.string.DIALOG_MESSAGE_NO,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						predictedNo();
					}
				});
		return builder.create();
	}

	public void getBrowse(String httpURL) {
		try {
			// Opens the URL with ACTION_VIEW; a bad URL or a missing handler is only printed.
			Console.println(httpURL);
			Uri uri = Uri.parse(httpURL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	protected boolean isPhoneNumberValid(String phoneNumber)
	{
		boolean isValid = false;
		// Accepts 11 digits grouped 3-3-5 or 3-4-4, with optional parentheses around the first
		// group and an optional single '-' or space between groups. For example, "123-4567-8901"
		// matches the second pattern, and "123 456 78901" matches the first.
		String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
		String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
		CharSequence inputStr = phoneNumber;
		/*
		 * 创建Pattern
		 */
		Pattern pattern = Pattern.compile(expression);
		/*
		 * 将Pattern 以参数传入Matcher作Regular expression
		 */
		Matcher matcher = pattern.matcher(inputStr);
		/*
		 * 创建第二个Pattern
		 */
		Pattern pattern2 = Pattern.compile(expression2);
		/*
		 * 将Pattern 以参数传入Matcher作Regular expression
		 */
		Matcher matcher2 = pattern2.matcher(inputStr);
		if (matcher.matches() || matcher2.matches())
		{
			isValid = true;
		}
		return isValid;
	}
	
	public void callBrowse(String tel) {
		try 
		{
			  // Expects a "tel:" prefix and validates the digits after it. A valid number is
			  // called directly with ACTION_CALL using the full string; anything shorter than the
			  // prefix throws and is ignored.
			  String number = tel.substring(("tel:").length());
			  if(isPhoneNumberValid(number))
			  {
					Uri uri = Uri.parse("" + tel);
					Intent myIntentDial = new Intent(Intent.ACTION_CALL, uri);
					this.startActivity(myIntentDial);
			  }
			  else
			  {
				  makeTextToast(DataApplication.res.getString(R.string.TEXT_TELEPHONE));
			  }
			
		} catch (Exception e) {
		}
	}

	/**
	 * 生成弹出屏幕亮度调节滚动条
	 */
	public void showRoundCornerDialog(Context context, View parent) {        
		// Builds a focusable popup whose SeekBar starts at the stored light value. OK hands the
		// bar to saveLight and Cancel to cancelLight; both are empty hooks here.
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popupwindow, null, false);
		view.setBackgroundResource(R.drawable.rounded_corners_view);

		final PopupWindow pw = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.rounded_corners_pop));

		final SeekBar mSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
		mSeekBar.setProgress(getRecordsLightValue());
		// This class's SeekBar callbacks are empty, so live changes only take effect in a
		// subclass.
		mSeekBar.setOnSeekBarChangeListener(this);

		Button btnOK = (Button) view.findViewById(R.id.BtnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveLight(mSeekBar);
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) view.findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelLight(mSeekBar);
				pw.dismiss();
			}
		});
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void saveLight(SeekBar mSeekBar) {
		
	}

	public void cancelLight(SeekBar mSeekBar) {

	}

	protected void actionAddMark(EditText editText) {

	}

	protected void delete() {

	}

	protected int getRecordsLightValue() {
		// Defaults to 40 when table "T3" has no record or its F0 field is not an integer.
		int lightValue = 40;
		try {
			Record[] recordsAry = DataApplication.dataBase.getRecords("T3");
			Object fieldValue = recordsAry[0].getField("F0");
			lightValue = Integer.parseInt(fieldValue.toString());
		} catch (Exception e) {
		}
		return lightValue;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	protected void actionGetMoreChapter() {
		// The reply is dispatched by whatever analyzedAction is set, so ANALYZED_GETMORE must be
		// set first for getMoreChapterData to run.
		String url = "getbookini.aspx?aid=" + DataApplication.configItem.bookID;
		LocalAsyncMsg msg = new LocalAsyncMsg(url, R.string.WELVITEC_VOTE,
				false, "http://api.bookservice.example/360/");
		msg.setSign(true);
		getServerData(msg);
	}

	private void regAccout() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityReg.class);
		startActivity(intent);
	}

	/** 生成登入框 */
	protected void createLogin(final boolean loginGoNext) {
		// Prefills the form from the first "T1" record, where saveUserInfo and saveUID store name
		// as F0 and password as F1.
		Record[] recordLoginAry = DataApplication.dataBase.getRecords("T1");
		String userName = recordLoginAry[0].getField("F0").toString();
		String password = recordLoginAry[0].getField("F1").toString();
		final View loginView = getLayoutInflater().inflate(
				R.layout.welvitec_dialog_login, null);
		EditText usernameEditText = (EditText) loginView
				.findViewById(R.id.userNameEditText);
		if (usernameEditText != null) {
			usernameEditText.setText(userName);
		}
		EditText passwordEditText = (EditText) loginView
				.findViewById(R.id.passwordEditText);
		if (passwordEditText != null) {
			passwordEditText.setText(password);
		}

		Button registerButton = (Button) loginView
				.findViewById(R.id.registAccoutButton);
		if (registerButton != null) {
			registerButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					regAccout();
				}
			});
		}

		// The shown dialog is stored in the field so the register button listener above can
		// dismiss it.
		dialog = new AlertDialog.Builder(getParentActivity())
				.setCancelable(true).setTitle(R.string.DIALOG_TITLE_LOGIN)
				.setIcon(R.drawable.head_login).setView(loginView)
				.setPositiveButton(R.string.BTN_LOGIN,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								actionLogin(loginView, loginGoNext);
							}
						})
				.setNegativeButton(R.string.BTN_RETURN,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								actionLoginBack();
							}
						}).show();
	}

	protected void actionLoginBack() {

	}

	private void actionLogin(View loginView, boolean loginGoNext) {
		EditText usernameEditText = (EditText) loginView
				.findViewById(R.id.userNameEditText);
		userName = usernameEditText.getText().toString();
		EditText passwordEditText = (EditText) loginView
				.findViewById(R.id.passwordEditText);
		userPassword = passwordEditText.getText().toString();
		// Empty input only gets a toast and no request is sent; the dialog has already closed, so
		// the user must reopen it.
		if (userName == null || userName.length() == 0) {
			makeTextToast(DataApplication.res
					.getString(R.string.USERINFO_INPUT_USERNAME));
			return;
		}
		if (userPassword == null || userPassword.length() == 0) {
			makeTextToast(DataApplication.res
					.getString(R.string.USERINFO_INPUT_PASSWORD));
			return;
		}
		// The action is set before sending so the reply is handled as a login.
		setAnalyzedAction(ANALYZED_LOGIN);
		// When true, the login is sent as a local GET and the reply is read as "status|message";
		// when false, it goes through the container path with CONTAINER_SAME_FACE and the JSON
		// login case handles it.
		if (loginGoNext) {
			String url = "getlogin.aspx?uname=" + Tools.Utf8URLencode(userName)
					+ "&upwd=" + Uri.encode(userPassword);
			getServerData(new LocalAsyncMsg(url, R.string.WELVITEC_LOGIN_NOTE,
					false, "http://api.bookservice.example/booksingle/"));
		} else {
			String content = "cmd=userlogin&" + "username="
					+ Tools.Utf8URLencode(userName) + "&userpass="
					+ Uri.encode(userPassword);
			getServerData(AsyncGetHttpJSONTask.CONTAINER_SAME_FACE,
					new AsyncMsg(content, R.string.WELVITEC_LOGIN_NOTE));
		}
	}

	protected void createMarkInput(String text) {
		// Prefills the mark text; confirming hands the EditText itself to actionAddMark, so the
		// hook reads the final text.
		final View markView = getLayoutInflater().inflate(
				R.layout.welvitec_dialog_bookmark, null);
		final EditText markEditText = (EditText) markView
				.findViewById(R.id.newpswEditText);
		markEditText.setText(text);
		new AlertDialog.Builder(getParentActivity()).setCancelable(true)
				.setTitle(R.string.WELVITEC_MSG_TIPS).setIcon(R.drawable.head_login)
				.setView(markView)
				.setPositiveButton(R.string.BTN_DETERMINE,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								actionAddMark(markEditText);
							}
						})
				.setNegativeButton(R.string.BTN_RETURN,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
	}

	protected void clickUpdateChapter() {

	}

	protected Dialog createUpdateChapterDialog(AlertDialog.Builder builder) {
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(DataApplication.res
				.getString(R.string.WELVITEC_UPDATE_PASSAGE));
		builder.setCancelable(false);
		// The dialog cannot be cancelled: Yes runs clickUpdateChapter and No finishes this
		// activity.
		builder.setPositiveButton(R.string.DIALOG_MESSAGE_YES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						clickUpdateChapter();
					}
				}).setNegativeButton(R.string.DIALOG_MESSAGE_NO,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						finish();
					}
				});
		return builder.create();
	}

	protected Dialog createDeleteDialog(AlertDialog.Builder builder) {
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.DIALOG_MESSAGE_DELETE);
		builder.setCancelable(true);
		// Yes runs the delete hook; No or back just closes the dialog.
		builder.setPositiveButton(R.string.DIALOG_MESSAGE_YES,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						delete();
					}
				}).setNegativeButton(R.string.DIALOG_MESSAGE_NO,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	protected Dialog createAbout(AlertDialog.Builder builder) {
		builder.setTitle(R.string.TEXT_CUSTOMER_INFO);
		builder.setMessage(R.string.ABOUT);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.BTN_DETERMINE,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	protected Dialog createNetworkFail(AlertDialog.Builder builder) {
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.WELVITEC_NETWORK_FAIL);
		builder.setCancelable(false);
		// Retry resends the saved failed request; Cancel exits the whole app, not just this
		// screen.
		builder.setPositiveButton(R.string.BTN_RETRY,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getServerData(networkContainerId, networkAsyncMsg);
					}
				}).setNegativeButton(R.string.BTN_CANCEL,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit();
					}
				});
		return builder.create();
	}

	protected Dialog createNetRetry(AlertDialog.Builder builder) {
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.WELVITEC_JSON_FAIL);
		builder.setCancelable(false);
		// Retry resends the saved request; Return leaves the outcome to the backJsonFailLoading
		// hook.
		builder.setPositiveButton(R.string.BTN_RETRY,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getServerData(networkContainerId, networkAsyncMsg);
					}
				}).setNegativeButton(R.string.BTN_RETURN,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						backJsonFailLoading();
					}
				});
		return builder.create();
	}

	public void backJsonFailLoading() {

	}

	protected Dialog createExitDialog(AlertDialog.Builder builder) {
		builder.setTitle(R.string.WELVITEC_MSG_TIPS);
		builder.setMessage(R.string.DIALOG_MESSAGE_EXIT);
		builder.setCancelable(true);
		// Confirming exits every activity registered through onCreate, not just this one.
		builder.setPositiveButton(R.string.BTN_DETERMINE,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						exit();
					}
				}).setNegativeButton(R.string.BTN_CANCEL,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	protected void onDestroy() {
		// Unregisters before super.onDestroy so exit() no longer tries to finish this activity.
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void exit() {
		// Delegates to ExitApplication, which holds the activities registered in onCreate.
		ExitApplication.getInstance().exit();
	}

	protected void loadXmlToLinearLayout(int idContainer, int idXml, View root) {
		LinearLayout ll = null;
		// Searches under root when one is given, otherwise in this activity. Unlike the
		// two-argument overload, special ids are not skipped here.
		if (root == null) {
			ll = (LinearLayout) findViewById(idContainer);
		} else {
			ll = (LinearLayout) root.findViewById(idContainer);
		}
		ll.removeAllViews();
		View v = View.inflate(this, idXml, null);
		ll.addView(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/** 将一个视图添加到指定的Layout中 */
	protected void loadViewToLinearLayout(int id, View view, View root) {
		// Replaces the container's children with the given view, filling it; the view must not
		// already have a parent.
		LinearLayout ll = null;
		if (root == null) {
			ll = (LinearLayout) findViewById(id);
		} else {
			ll = (LinearLayout) root.findViewById(id);
		}
		ll.removeAllViews();
		ll.addView(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

}
