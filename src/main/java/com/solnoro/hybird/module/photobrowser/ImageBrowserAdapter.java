/*
 * Supplies a ViewPager with one page per image path. Each page is inflated from a layout looked up
 * by name. The page's path and progress bar go to the PhotoBrowser's ImageLoader, and taps, long
 * presses and load results go back through PhotoBrowser.callback. The path list is held by
 * reference, so the data methods change the caller's list in place and then notify the pager.
 */
package com.solnoro.hybird.module.photobrowser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelronor.hybird.md.engine.util.MDResourcesUtil;

import java.util.ArrayList;

public class ImageBrowserAdapter extends PagerAdapter {

	private ArrayList<String> mImagePaths;
	private ImageLoader mImageLoader;
	private Context mContext;

	private PhotoBrowser photoBrowser;

	public ImageBrowserAdapter(Context context, ArrayList<String> images,
			PhotoBrowser photoBrowser) {

		mImagePaths = images;
		this.photoBrowser = photoBrowser;
		// The loader is read once here, so PhotoBrowser must create it before building an adapter;
		// open does this before any adapter is made.
		mImageLoader = photoBrowser.getImageLoader();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing rather than failing.
		return mImagePaths == null ? 0 : mImagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is identified by its own root view, the object instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		int item_view_id = MDResourcesUtil
				.getResLayoutID("photo_browser_item");
		View view = View.inflate(mContext, item_view_id, null);
		view.setTag(position);

		int photo_view_id = MDResourcesUtil.getResIdID("photoView");
		PhotoView imageView = view.findViewById(photo_view_id);

		// 进度条
		int load_progress_id = MDResourcesUtil.getResIdID("loadProgress");
		ProgressBar progress = view.findViewById(load_progress_id);
		// The load listeners read this tag back as an Integer to report which page finished or
		// failed.
		progress.setTag(position);
		// 加载图片
		mImageLoader.load(imageView, progress, mImagePaths.get(position));

		// 图片加载监听
		mImageLoader
				.setOnLoadCompleteListener(new ImageLoader.OnLoadCompleteListener() {

					@Override
					public void onLoadComplete(ProgressBar bar) {
						if (photoBrowser != null) {
							photoBrowser.callback(PhotoBrowser.EVENT_TYPE_LOADSUCCESSED,
									(Integer) bar.getTag());

						}
					}

					@Override
					public void onLoadFailed(final ProgressBar bar) {
						if (photoBrowser != null) {
							photoBrowser.callback(PhotoBrowser.EVENT_TYPE_LOADFAILED,
									(Integer) bar.getTag());
						}

						// Posting to the main looper keeps the visibility change on the UI thread,
						// whichever thread reports the failure.
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {

									@Override
									public void run() {
										bar.setVisibility(View.GONE);
									}
								});
					}
				});

		// 图片点击事件
		imageView.setOnPhotoTapListener(new OnPhotoTapListener() {

			@Override
			public void onPhotoTap(ImageView view, float x, float y) {


				if (photoBrowser != null) {
					photoBrowser.callback(PhotoBrowser.EVENT_TYPE_CLICK,
							position);
				}
			}
		});

		// 长按事件
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (photoBrowser != null) {
					photoBrowser.callback(PhotoBrowser.EVENT_TYPE_LONG_CLICK,
							position);
				}
				// Returning false leaves the long press unconsumed, so other handling of it still
				// runs.
				return false;
			}
		});

		// A view can have only one parent, so any existing parent is detached before the page is
		// added to the pager.
		if (view.getParent() == null) {
			container.addView(view);

		} else {
			((ViewGroup) view.getParent()).removeView(view);
			container.addView(view);
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the root view that instantiateItem added for this position.
		container.removeView((View) object);
	}

	/**
	 * 返回路径集合
	 * 
	 * @return
	 */
	public ArrayList<String> getDatas() {
		return mImagePaths;
	}

	/**
	 * 添加新的数据
	 * 
	 * @param datas
	 */
	public void addData(ArrayList<String> datas) {
		// Needs a non-null list; new paths are appended to the end of the shared list.
		mImagePaths.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 根据索引删除数据
	 * 
	 * @param index
	 */
	public void deleteData(int index) {
		// Only emptiness is checked here; an index outside 0 to size-1 still throws from
		// ArrayList.remove.
		if (mImagePaths.size() > 0) {
			mImagePaths.remove(index);
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param index
	 * @param newData
	 */
	public void updateData(int index, String newData) {
		mImagePaths.set(index, newData);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// The default answer is POSITION_UNCHANGED, so notifyDataSetChanged does not recreate
		// pages already built; PhotoBrowser swaps in a whole new adapter when it edits the list.
		return super.getItemPosition(object);

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

}
