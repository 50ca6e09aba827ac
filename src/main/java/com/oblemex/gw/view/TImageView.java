/*
 * Image view that loads a URL from its disk cache or downloads it on a shared pool, showing the
 * result with a fade. loadImage decodes the cached file first; on a miss it records the list
 * position, marks the URL as in flight in the static set and queues an ImageDownloadTask. The
 * task's result comes back through ImageLoadHandler on the main thread, which shows the default
 * image on failure and drops a bitmap whose list position changed since the request.
 */
package com.oblemex.gw.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.oblemex.gw.R;
import app.common.util.Crypto;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images on a pool of five threads that all instances share. Each download is cached
 * in the app cache dir under a hash of its URL.
 */
public class TImageView extends AppCompatImageView {
	
	/**
	 * Read from the defaultImage attribute or setDefaultImage, and shown on construction and when
	 * a download yields nothing.
	 */
	int defaultImageRes = -1;
	static ExecutorService executor = Executors.newFixedThreadPool(5);
	Context context;
	/**
	 * Shared by all instances and touched from the UI thread and pool threads; no view queues a
	 * URL in here again until its task finishes.
	 */
	static HashSet<String> downloadingUrls = new HashSet<String>();
	private Animation fadeAnimation;
	public TImageView(Context context) {
		super(context);
		init(context, null);
	}
	
	public TImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public TImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	protected static String getCachePath(Context context) {
		return context.getCacheDir().getPath();
	}
	
	public static String getCacheFilePath(Context context, String url) {
		return getCachePath(context) + File.separator + sanitizeFileName(url);
	}
	
	/**
	 * Keeps only letters and digits of the hash so it can serve as a file name; if hashing throws,
	 * the raw URL is the file name.
	 */
	public static String sanitizeFileName(String url) {
		try {
			String urlHash = Crypto.md5(url);
			return urlHash.replaceAll("[^a-zA-Z0-9]", "");
		} catch (Exception e) {
			// Just ignore and use the URL itself
			return url;
		}
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.context = context;

		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(1000);
		fadeAnimation = animation;

		this.readAttributes(context, attrs);
		
		if (defaultImageRes != -1) {
			this.setImageResource(defaultImageRes);
		}
		
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs == null) return;

		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TImageView, 0, 0);
		try {
			// -1 means no default image.
			defaultImageRes = a.getResourceId(R.styleable.TImageView_defaultImage, -1);
		} finally {
			a.recycle();
		}
	}
	
	/**
	 * Bound to the main looper so handleMessage can touch views; the weak reference lets a
	 * discarded view be collected while a download is pending.
	 */
	class ImageLoadHandler extends Handler {
		private WeakReference<ImageView> imageViewRef;
		private int defaultResId = -1;
		
		public ImageLoadHandler(ImageView imageView, int defaultResId) {
			super(Looper.getMainLooper());
			imageViewRef = new WeakReference<ImageView>(imageView);
			this.defaultResId = defaultResId;
		}

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			ImageView imageView = imageViewRef.get();
			if (imageView != null) {
				if (bitmap == null) {
					if (defaultResId != -1) {
						imageView.setImageResource(defaultResId);
					}
				
				} else {
					// The fade runs on the outer view whether or not the position check below
					// passes.
					if (fadeAnimation != null) {
						startAnimation(fadeAnimation);
					}
					// only show the bitmap if the view was not reused for another list position
					if (requestedPosition == listViewPosition) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}
	
	private void loadImageAsync(String url) {
		ImageDownloadTask task = new ImageDownloadTask(this, url);
		executor.execute(task);
	}
	
	/**
	 * With useCache, a decodable cached file is shown at once and nothing is downloaded; otherwise
	 * a download starts unless the same URL is already in flight in any view.
	 */
	public void loadImage(String url, boolean useCache) {
		boolean download = true;
		if (useCache) {
			String filePath = getCachePath(getContext()) + File.separator + sanitizeFileName(url);
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				download = false;
				setImageBitmap(bitmap);
			}
		}
		if (download && !downloadingUrls.contains(url)) { 
			requestedPosition = listViewPosition;
			downloadingUrls.add(url);
			loadImageAsync(url);
		}
	}

	@Override
	public void setAnimation(Animation animation) {
		this.fadeAnimation = animation;
		super.setAnimation(animation);
	}

	/**
	 * Applies the image only when the id changes and is not -1, so repeating the current id does
	 * not reset the view.
	 */
	public void setDefaultImage(int resId) {
		int lastImageRes = defaultImageRes;
		defaultImageRes = resId;
		if (defaultImageRes != -1 && lastImageRes != resId) {
			this.setImageResource(defaultImageRes);
		}
	}
	
	/**
	 * Both start at -1, so a view never given a list position always passes the handler's check.
	 */
	private int listViewPosition = -1;
	private int requestedPosition = -1;
	public void setListViewPosition(int position) {
		this.listViewPosition = position;
	}
}
