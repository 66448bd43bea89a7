/*
 * Loads images from URLs into ImageViews using three tiers: a map of soft references in memory,
 * files in a cache directory, and downloads on a fixed pool of ten threads. load first binds an
 * AsyncDrawable placeholder carrying the url to the view. It then tries memory, then disk, and
 * otherwise queues the view under its url in downloadMaps; only the first request for a url
 * submits an ImageLoadRunnable. downloadingUrls marks urls whose file is being written, so disk
 * reads skip them. A finished download fills the memory cache and posts the decoded bitmap to each
 * waiting view on the main thread. init must run before load.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载管理类
 */
public class AsyncImageLoader {
	/**
	 * Keys are url strings for downloaded images and Integer drawable ids for the default image. A
	 * null value is stored for a url whose downloaded size did not match the reported length, so
	 * later loads of it show the default image.
	 */
	private Map<Object, SoftReference<Bitmap>> bitmapCache;

	/**
	 * Views waiting on each url's download. load adds to the sets and the download thread reads
	 * them, and both sides lock a url's set while changing or walking it.
	 */
	private Map<String, Set<ImageView>> downloadMaps;

	private Context context;
	private String defaultResName; // module internal drawable
	private static AsyncImageLoader instance;
	private String cacheDir; // cache directory
	/**
	 * Urls whose ImageLoadRunnable has been constructed but whose run has not yet finished; added
	 * in the runnable's constructor and removed in destroy.
	 */
	private Set<String> downloadingUrls;

	private static String defaultStorePath;

	/**
	 * Shared by every init call: created once with ten threads and not replaced afterwards.
	 */
	private static ExecutorService executorService;

	public static AsyncImageLoader getInstance() {
		if (null == instance) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	private AsyncImageLoader() {
	}

	public void init(Context context, String defaultResName) {
		init(context, defaultResName, null);
	}

	/**
	 * Each call replaces the three maps with empty ones, so earlier cached bitmaps and waiting
	 * views are dropped. A null or empty cachePath falls back to getDefaultStorePath.
	 */
	public void init(Context context, String defaultResName, String cachePath) {
		if (null == executorService) {
			executorService = Executors.newFixedThreadPool(10);
		}
		// synchronized, as the download threads use them too
		this.downloadMaps = Collections.synchronizedMap(new HashMap<String, Set<ImageView>>());
		this.downloadingUrls = Collections.synchronizedSet(new HashSet<String>());
		this.bitmapCache = Collections.synchronizedMap(new HashMap<Object, SoftReference<Bitmap>>());
		this.context = context;
		this.defaultResName = defaultResName;
		if (!TextUtils.isEmpty(cachePath)) {
			cacheDir = cachePath;
		} else {
			cacheDir = getDefaultStorePath();
		}
	}

	/**
	 * image loader
	 */
	public void load(ImageView imageView, String path) {
		if (imageView == null)
			return;

		if (path != null && path.length() > 0) {
			// The placeholder is bound first so that setImage, here or later from a download,
			// accepts a bitmap only for this url; a later load of the same view with another url
			// rebinds it.
			setImage(imageView, path);
			// A memory hit is shown without a fade. A cleared reference, or the null entry left by
			// a size mismatch, yields null and the default image.
			if (containsMemCache(path)) {
				Bitmap bitmap = getMemCache(path);
				if (bitmap != null) {
					setImage(imageView, bitmap, false, path);
				} else {
					setDefaultImage(imageView, defaultResName);
				}
			} else if (diskCacheExist(path) && !downloadingUrls.contains(path)) {

				// The disk file is used only when no download of this url is running; a hit is
				// shown with a fade-in and stored in the memory cache.
				Bitmap bitmap = getDiskCache(path);
				if (bitmap != null) {

					setImage(imageView, bitmap, path);
					if (containsMemCache(path)) {
						bitmapCache.remove(path);
					}
					bitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
				} else {
					setDefaultImage(imageView, defaultResName);
				}

			} else {
				// The first request for a url starts the download; later requests, also those
				// that find its file still being written, only join the waiting set.
				if (!downloadMaps.containsKey(path)) {

					Set<ImageView> waitingViews = new HashSet<ImageView>();
					waitingViews.add(imageView);
					synchronized (downloadMaps) {
						downloadMaps.put(path, waitingViews);
					}

					// The runnable's constructor marks the url as downloading and deletes its old
					// file on this thread, before the pool runs it.
					executorService.submit(new ImageLoadRunnable(path));
				} else {
					Set<ImageView> waitingViews = downloadMaps.get(path);
					if (null == waitingViews) {
						waitingViews = new HashSet<ImageView>();
					}
					synchronized (waitingViews) {
						waitingViews.add(imageView);
					}
				}

			}
		} else {
			// default image
			setDefaultImage(imageView, defaultResName);
		}
	}

	/**
	 * default image
	 */
	private void setDefaultImage(ImageView view, String resName) {
		// The default image is cached under its drawable id rather than a url, and is rebuilt with
		// BitmapUtil.zipBitmap when its entry is missing or its reference has been cleared.
		int defaultResId = ResourceUtil.getDrawableId(context, resName);
		if (containsMemCache(defaultResId)) {
			Bitmap bitmap = getMemCache(defaultResId);
			if (null != bitmap) {
				view.setImageBitmap(bitmap);
			} else {
				bitmap = BitmapUtil.zipBitmap(context, this.defaultResName);
				bitmapCache.put(defaultResId, new SoftReference<Bitmap>(bitmap));
				view.setImageBitmap(bitmap);
			}

		} else {
			Bitmap bitmap = BitmapUtil.zipBitmap(context, this.defaultResName);
			bitmapCache.put(defaultResId, new SoftReference<Bitmap>(bitmap));
			view.setImageBitmap(bitmap);
		}

	}

	private void setImage(ImageView view, String url) {
		setImage(view, null, url);
	}

	private void setImage(ImageView view, Bitmap bitmap, String url) {
		setImage(view, bitmap, true, url);
	}

	/**
	 * With a bitmap, it sets it only if the view still holds an AsyncDrawable bound to the same
	 * url; a view showing a real bitmap or bound to another url is left as is. Without a bitmap,
	 * it binds a new placeholder for url.
	 */
	private void setImage(ImageView view, Bitmap b, boolean animate, String url) {
		if (b != null) {
			if (animate) {
				Animation animation = AnimationUtils.loadAnimation(context,
						android.R.anim.fade_in);
				view.setAnimation(animation);
			} else {
				view.setAnimation(null);
			}
			Drawable drawable = view.getDrawable();
			// only replace the placeholder still bound to this url
			if (drawable instanceof AsyncImageLoader.AsyncDrawable) {

				AsyncDrawable asy = (AsyncDrawable) drawable;
				if (!asy.getBindUrl().equals(url)) {
					return;
				}
				view.setImageBitmap(b);
			}
		} else {
			view.setImageDrawable(new AsyncDrawable(url));
		}

	}

	/**
	 * Returns null and logs the exception when key has no entry, its entry is null, or the soft
	 * reference was cleared by the garbage collector.
	 */
	private Bitmap getMemCache(Object key) {
		Bitmap bitmap = null;
		try {
			bitmap = bitmapCache.get(key).get();
		} catch (Exception e) {
			SDKLog.e(e.toString());
		}
		return bitmap;
	}

	/**
	 * get disk cache
	 */
	private Bitmap getDiskCache(String ipath) {

		File bitmapFile = new File(cacheDir, getLocalFileName(ipath));

		// Returns null while this url is still downloading rather than reading a half-written
		// file (load has a view join that download instead).
		if (downloadingUrls.contains(ipath)) {
			return null;
		}

		Bitmap diskBitmap = BitmapUtil.zipBitmap(bitmapFile.getAbsolutePath());

		// A file that cannot be decoded is deleted, so diskCacheExist reports false and the next
		// load downloads it again.
		if (null == diskBitmap) {
			if (bitmapFile.exists()) {
				bitmapFile.delete();
			}
			return null;
		} else {
			return diskBitmap;
		}
	}

	private boolean containsMemCache(Object key) {
		return bitmapCache.containsKey(key);
	}

	/**
	 * check disk exist
	 *
	 */
	private boolean diskCacheExist(String ipath) {
		boolean b = false;
		// Creates the cache directory if it is missing, as a side effect of the check.
		checkandMakeDir(cacheDir);
		File file = new File(cacheDir);
		String localFileName = getLocalFileName(ipath);
		File path = new File(file, localFileName);
		SDKLog.i("check disk image cache : " + path.getAbsolutePath());

		if (path.exists()) {
			b = true;
		}

		return b;
	}

	/**
	 * download manager
	 */
	class ImageLoadRunnable implements Runnable {
		private String path;
		private File diskFile;

		/**
		 * Runs on the caller's thread, so the url is marked as downloading before the task is
		 * queued, and any old file is removed so the download writes from empty.
		 */
		public ImageLoadRunnable(String ipath) {
			this.path = ipath;
			AsyncImageLoader.this.downloadingUrls.add(ipath);
			diskFile = new File(AsyncImageLoader.this.cacheDir,
					AsyncImageLoader.this.getLocalFileName(ipath));
			if (diskFile.exists()) {
				diskFile.delete();
			}
		}

		/**
		 * Called from run's finally block, so the url is unmarked whether the download succeeded
		 * or failed.
		 */
		private void destroy() {
			AsyncImageLoader.this.downloadingUrls.remove(path);
		}

		public void run() {
			URL u = null;
			HttpURLConnection c = null;
			InputStream is = null;
			FileOutputStream fos = null;
			int fileLength = 0;
			try {
				u = new URL(path);

				c = (HttpURLConnection) u.openConnection();
				// Waits at most 5000 ms to connect.
				c.setConnectTimeout(5000);

				// Is -1 when the server sends no length; the size check below then takes the file
				// as complete.
				fileLength = c.getContentLength();
				is = c.getInputStream();
				byte[] buffer = new byte[4096];
				fos = new FileOutputStream(diskFile);

				// write file
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// disconnect
				if (null != c) {
					c.disconnect();
				}
				// close input stream
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						// 关闭输入流发生异常
						e.printStackTrace();
					}
				}
				// close the file, so the size check reads all that was written
				if (null != fos) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// check image
				if (fileLength == -1 || diskFile.length() == fileLength) {
					// Example: a reported length of 20000 with only 12000 bytes written skips
					// decoding and takes the else branch.
					Bitmap zipBitmap = BitmapUtil.zipBitmap(diskFile
							.getAbsolutePath());

					if (null != zipBitmap) {
						AsyncImageLoader.this.bitmapCache.put(path,
								new SoftReference<Bitmap>(zipBitmap));

						Set<ImageView> waitingViews = downloadMaps.get(path);
						// load adds views to the set while holding its lock, so the loop holds it too.
						synchronized (waitingViews) {
							if (!waitingViews.isEmpty()) {
								for (ImageView view : waitingViews) {
									if (null == view) {
										continue;
									}
									// set image on the main thread
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										public void run() {
											// setImage still checks the view's placeholder, so a
											// view rebound to another url since it joined is left
											// alone.
											AsyncImageLoader.this
													.setImage(view, zipBitmap, path);
										}
									});

								}
							}
						}

					}
				} else {
					// Because containsMemCache is now true, later loads of this url read the null
					// entry and show the default image without retrying.
					AsyncImageLoader.this.bitmapCache.put(path, null);
				}

				destroy();
			}
		}

	}

	public String getNetFileName(String path) {
		String localFileName = null;
		if (null != path && path.length() > 0) {

			String[] names = path.split("/");
			localFileName = names[names.length - 1];
		}

		return localFileName;
	}

	public String getLocalFileName(String path) {
		String fileName = null;
		if (null != path && path.length() > 0) {
			// MD5Util.MD5 of the whole url comes first, so the full url and not only its last
			// segment decides the file name.
			fileName = MD5Util.MD5(path) + getNetFileName(path);
		}

		return fileName;
	}

	class AsyncDrawable extends BitmapDrawable {
		/**
		 * The url that load bound this placeholder to; setImage compares it to decide whether a
		 * finished bitmap still belongs on the view.
		 */
		private String url;

		AsyncDrawable(String path) {
			this.url = path;
		}

		public String getBindUrl() {
			return url;
		}
	}

	public String getDefaultStorePath() {
		// Asks SDKBufDir for its "image" directory and also keeps the result in the static field.
		defaultStorePath = SDKBufDir.GetBufDir("image");
		return defaultStorePath;
	}

	/**
	 * Does nothing for a null or empty path; mkdirs also creates missing parent directories.
	 */
	private void checkandMakeDir(String target) {
		if (TextUtils.isEmpty(target)) {
			return;
		}
		File file = new File(target);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Returns the external storage root with a trailing slash when it is mounted, otherwise an
	 * empty string.
	 */
	private String getSDcardPath() {
		String sdcardDir = "";
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/";
		}
		return sdcardDir;
	}
}
