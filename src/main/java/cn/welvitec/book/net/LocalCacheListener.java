package cn.welvitec.book.net;

/**
 * 缓存存储的结果处理能力类
 * 
 */
public interface LocalCacheListener {

	/**
	 * 获取最终请求结果
	 * 
	 * @param result
	 *            获取json字符串
	 * @param asyncMsg
	 *            返回结果情况
	 */
	public void receiveHttpString(String result, LocalAsyncMsg asyncMsg);

	/**
	 * 网络请求失败
	 * 
	 */
	public void receiveFailure();

	/**
	 * 缓存开始存储信息
	 * 
	 */
	public void loadingCache();

	/**
	 * 设置再次刷新
	 * 
	 */
	public void reloadTask(LocalAsyncMsg asyncMsg);
}
