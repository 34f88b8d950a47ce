package cn.welvitec.book.net.client;

import org.json.JSONObject;

/**
 * 缓存存储的结果处理能力类
 * 
 */
public interface AsyncCacheListener {

	/**
	 * 获取最终请求结果
	 * 
	 * @param result
	 *            获取的json对象中的data部分
	 */
	public void receiveHttpString(JSONObject result);

	/**
	 * 
	 * 网络请求失败
	 * 
	 */
	public void receiveFailure();

	/**
	 * 
	 * 缓存开始存储信息
	 * 
	 */
	public void loadingCache();

	/**
	 * 
	 * 设置再次刷新
	 * 
	 */
	public void reloadJsonFail(AsyncMsg asyncMsg);
}
