/*
 * A load call hands decoding to a three-thread pool, then posts the result through a main-looper
 * Handler, which shows the bitmap or the placeholder and tells the single listener. For http(s)
 * paths, decode names the cache file with getCachePath and calls download only when that file is
 * absent. The listener and the placeholder are shared by every load and are read when each result
 * arrives.
 */
package com.solnoro.hybird.module.photobrowser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelronor.hybird.md.engine.util.MDModlueUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread: an http(s) image through a cache file under the cache folder
 * (reused when there), any other path through MDModlueUtil.getPathStream. Results are shown and
 * reported on the main thread.
 */
public class ImageLoader {

	public interface OnLoadCompleteListener {

		void onLoadComplete(ProgressBar bar);

		void onLoadFailed(ProgressBar bar);
	}

	private final File mCacheDir;
	/**
	 * At most three images decode at the same time; further load calls wait in the pool's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read on the main thread when a result is posted, so a listener set after load was called
	 * still receives that load's outcome.
	 */
	private OnLoadCompleteListener mListener;
	private Bitmap mPlaceHolder;

	public ImageLoader(String cacheDir) {
		// Downloads go into the photoBrowser subfolder of the given folder, which is the only
		// folder clearCache empties.
		mCacheDir = new File(cacheDir, "photoBrowser");
	}

	public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
		mListener = listener;
	}

	public void setPlaceHolderBitmap(Bitmap bitmap) {
		mPlaceHolder = bitmap;
	}

	/** The cache file of a downloaded image, named by the MD5 of its URL. */
	public String getCachePath(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x left-pads
			// with zeros, so a digest starting with byte 0x0f still gives a 32-character name
			// starting with 0f.
			return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest))).getAbsolutePath();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** Deletes the downloaded images. */
	public void clearCache() {
		// Before the first download the folder may not exist; listFiles then returns null and
		// nothing is deleted.
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void load(final ImageView view, final ProgressBar bar, final String path) {
		mExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// Runs on a pool thread, where the view is only used for its Context; the view
				// itself is changed only inside the runnable posted to the main thread.
				final Bitmap bitmap = decode(view, path);
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
							// On failure the bar stays visible, and onLoadFailed receives it so
							// the listener decides what to show instead.
							bar.setVisibility(View.GONE);
							if (mListener != null) {
								mListener.onLoadComplete(bar);
							}
						} else {
							if (mPlaceHolder != null) {
								view.setImageBitmap(mPlaceHolder);
							}
							if (mListener != null) {
								mListener.onLoadFailed(bar);
							}
						}
					}
				});
			}
		});
	}

	private Bitmap decode(View view, String path) {
		InputStream input = null;
		try {
			// Only these two prefixes go through the cache; any other path is opened fresh on
			// every load.
			if (path.startsWith("http://") || path.startsWith("https://")) {
				File cache = new File(getCachePath(path));
				// An existing cache file is reused without any check, while a missing one is
				// downloaded first; a failed download makes the load return null.
				if (!cache.exists() && !download(view, path, cache)) {
					return null;
				}
				input = new FileInputStream(cache);
			} else {
				input = MDModlueUtil.getPathStream(path, view.getContext());
			}
			// decodeStream returns null for data it cannot decode, which load handles like any
			// other failure.
			return input == null ? null : BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every exit, including the early return, and does nothing when input is still
			// null.
			close(input);
		}
	}

	/** Writes the image to a temporary file first, so a broken download is never reused. */
	private boolean download(View view, String url, File cache) throws IOException {
		InputStream input = MDModlueUtil.getPathStream(url, view.getContext());
		if (input == null) {
			return false;
		}
		// The result of mkdirs is not checked: if the folder cannot be made, the next
		// FileOutputStream throws FileNotFoundException, which decode turns into null.
		mCacheDir.mkdirs();
		File part = new File(cache.getPath() + ".part");
		OutputStream output = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			// Copies in 8 KiB chunks until read returns -1 at the end of the stream.
			for (int n; (n = input.read(buffer)) != -1;) {
				output.write(buffer, 0, n);
			}
		} finally {
			// Both streams close even when a read or write throws; that exception then goes up to
			// decode.
			close(input);
			output.close();
		}
		// If the rename fails, the .part file stays behind and decode returns null for this load.
		return part.renameTo(cache);
	}

	private static void close(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
