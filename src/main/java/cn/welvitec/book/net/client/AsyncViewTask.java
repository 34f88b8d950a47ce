/*
 * Loads a bitmap for a view whose tag holds either an HTTP URL or a local file path, and shows it
 * in that view as an ImageView. For URLs, the file name is the last path segment, stored under the
 * SD-card directory from DataApplication or else the app cache dir. A cached file is decoded if
 * present, and otherwise downloaded and written out. doInBackground stores the view, and
 * onPostExecute sets the bitmap on it when the soft reference still holds one.
 */
package cn.welvitec.book.net.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import cn.welvitec.book.application.DataApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

public class AsyncViewTask extends AsyncTask<View, Void, SoftReference<Bitmap>> {
	private View view;
	private Context mContext;

	public AsyncViewTask(Context context) {
		mContext = context;
	}

	@Override
	protected SoftReference<Bitmap> doInBackground(View... views) {
		SoftReference<Bitmap> bm = null;
		View image = views[0];
		// A view with no tag yields a null result, so onPostExecute does nothing.
		if (image.getTag() != null) {
			try {

				// tag中保存图片的网络地址或本地路径
				String urlPath = image.getTag().toString();
				if (URLUtil.isHttpUrl(urlPath)) {
					// For example, a URL ending in "/img/cover.png" gives "cover.png"; a URL
					// ending in "/" gives "", which returns null.
					String picName = urlPath.substring(urlPath
							.lastIndexOf("/") + 1);
					if (picName.equals("")) {

						return null;
					}
					String internalDirPicPath = mContext.getCacheDir() + "/"
							+ picName;
					File sDirPicFile = DataApplication.creatSdCardPath();
					File f = sDirPicFile == null ? new File(internalDirPicPath)
							: new File(sDirPicFile, picName);
					if (!f.exists()) {
						byte[] data = NetWork.getBytesByHttp(urlPath, mContext);
						if (data != null) {
							bm = new SoftReference<Bitmap>(BitmapFactory
									.decodeByteArray(data, 0, data.length));
							// If the cache write fails, the method returns null, so the bitmap
							// already decoded is discarded.
							try {
								f.createNewFile();
								FileOutputStream fos = new FileOutputStream(f);
								try {
									fos.write(data);
								} finally {
									fos.close();
								}
							} catch (Exception ex) {
								return null;
							}
						}
					} else {
						String imagePath = f.getPath();

						// 缓存文件无法解码时删除并重新下载
						SoftReference<Drawable> drawable = new SoftReference<Drawable>(
								Drawable.createFromPath(imagePath));
						// An unreadable cache file is deleted and downloaded again, but the new
						// bytes are not written back to the cache.
						if (drawable == null
								|| (drawable != null && drawable.get() == null)) {
							f.delete();
							byte[] data = NetWork.getBytesByHttp(urlPath,
									mContext);
							bm = new SoftReference<Bitmap>(BitmapFactory
									.decodeByteArray(data, 0, data.length));
						} else if (drawable.get() != null) {
							// The cast needs a BitmapDrawable; any other type throws, and the
							// outer catch returns null.
							bm = new SoftReference<Bitmap>(((BitmapDrawable) drawable
									.get()).getBitmap());
							try {
								drawable.clear();
							} catch (Exception ex) {
								return null;
							}
						}
					}
				} else {
					SoftReference<Drawable> drawable = new SoftReference<Drawable>(
							Drawable.createFromPath(urlPath));
					if (drawable != null && drawable.get() != null) {
						bm = new SoftReference<Bitmap>(((BitmapDrawable) drawable
								.get()).getBitmap());
						try {
							drawable.clear();
						} catch (Exception ex) {
							return null;
						}
					}
				}
			} catch (Exception ex) {
				return null;
			}
		}
		// The view is recorded only on paths that reach this line; early returns give a null
		// result, which onPostExecute checks first.
		this.view = image;
		return bm;
	}

	@Override
	protected void onPostExecute(SoftReference<Bitmap> result) {
		if (result != null) {
			ImageView imageView = (ImageView) view;
			// The soft reference may have been cleared before this runs, so its content is checked
			// again.
			if (result.get() != null) {
				imageView.setImageBitmap(result.get());
			}
			view = null;
		}
	}
};
