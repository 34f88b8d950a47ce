/*
 * Keeps one process-wide login flag in a lazily created singleton. The flag starts false and
 * changes only through setLoginStatus.
 */
package cn.welvitec.book.model;

public class WelvitecLoginStatus {

	private static WelvitecLoginStatus instance;
	private boolean loginBoolean;

	private WelvitecLoginStatus() {

	}

	public static WelvitecLoginStatus getInstance() {
		if (instance == null) {
			instance = new WelvitecLoginStatus();
		}
		return instance;

	}

	public void setLoginStatus(boolean login) {
		loginBoolean = login;
	}

	public boolean getLoginStatus() {
		return loginBoolean;
	}
}
