/*
 * Exposes a full-screen image browser to the web page. open parses the JSON into PhotoParmas,
 * creates a disk-cached ImageLoader once, then inflates a layout holding a ViewPager and inserts
 * it into the current window. It reuses that layout on later calls. The other methods need the
 * adapter, pager and parameters that open sets up, so open must run first. When an image-list edit
 * succeeds, a new adapter is attached over the shared list and the current page is restored. Page
 * and pager events go through callback to the id stored by the latest open.
 */
package com.solnoro.hybird.module.photobrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.entity.CallbackInfo;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDResourcesUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;
import com.pelronor.hybird.md.engine.webview.MDWebview;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoBrowser extends MDModule {
	
	/**
	 * These strings are sent as the eventType value in every event reported through callback.
	 */
	public final  static String EVENT_TYPE_CLICK = "click";
	public final  static String EVENT_TYPE_LONG_CLICK = "longPress";
	public final  static String EVENT_TYPE_LOADFAILED = "loadImgFail";
	public final  static String EVENT_TYPE_LOADSUCCESSED = "loadImgSuccess";
	public final  static String EVENT_TYPE_CHANGE= "change";
	public final  static String EVENT_TYPE_SHOW= "show";

	/**
	 * Null means no browser is open: open builds a new layout when this is null and reuses it
	 * otherwise, and close resets it.
	 */
	private View mBrowserMainLayout;// 根目录
	
	private HackyViewPager mBrowserPager;//图片浏览器ViewPager
	private ImageBrowserAdapter mAdapter;
	
	private PhotoParmas photoParmas;
	/**
	 * Every event goes to this id from the latest open, while getIndex and getImage answer the id
	 * passed to them.
	 */
	private String callbackId;
	
	
	/**
	 * Created in the first open over the app cache directory and shared by every adapter built
	 * afterwards; clearCache does nothing while it is null.
	 */
	private ImageLoader mLoader;
	

	
	public PhotoBrowser(Context context, MDWebview webview) {
		super(context, webview);

	}

	/**
	 * @description 打开相册预览 
	 * 参数：{ 
	 * activeIndex : 初始化显示的图片索引,
	 * placeholderImg : 占位图,
	 * images: [] 图片集合,
	 * bgColor : 背景色, 默认rgba(0, 0, 0)string }
	 * @param methodParams
	 * @param callbackid
	 */
	public void open(String methodParams, String callbackid) {
		// Empty parameters return without opening anything or storing the callback id.
		if (MDTextUtil.isEmpty(methodParams)){
			return;
			
		}else {
			callbackId = callbackid;
			//解析参数
			photoParmas = new PhotoParmas().decodeParams(methodParams);
			
			if(mLoader == null){
				mLoader = new ImageLoader(mContext.getCacheDir().getAbsolutePath());
			}
			//如果再打开
			if(mBrowserMainLayout != null){
				
				// Reopening reuses the existing layout: it is detached from both window and parent
				// before reinsertion, since a view with a parent cannot be added again. New images
				// or colors are not applied on this path, so the shown list stays the one later
				// calls change.
				photoParmas.images = mAdapter.getDatas();
				removeViewFromCurWindow(mBrowserMainLayout);
				ViewParent parent = mBrowserMainLayout.getParent();
				if(parent != null && parent instanceof ViewGroup){
					ViewGroup group = (ViewGroup) parent;
				    group.removeView(mBrowserMainLayout);
				}
				
				insertViewToCurWindow(mBrowserMainLayout, (FrameLayout.LayoutParams) mBrowserMainLayout.getLayoutParams());
				
			}else{

				int main_pager_id = MDResourcesUtil.getResLayoutID("photo_browser_main");
				mBrowserMainLayout = View.inflate(mContext.getApplicationContext(), main_pager_id, null);
				// bgColor stays opaque black unless the parameters give a CSS color.
				mBrowserMainLayout.setBackgroundColor(photoParmas.bgColor);
				
				int browserPagerId = MDResourcesUtil.getResIdID("photoBrowserPager");
				mBrowserPager = mBrowserMainLayout.findViewById(browserPagerId);
				
				
				//设置默认图片
				if(!TextUtils.isEmpty(photoParmas.placeholderImg)){
					// The placeholder is decoded on the calling thread before the pager is
					// populated.
					Bitmap placeHolderBitmap = getBitmap(photoParmas.placeholderImg);
					mLoader.setPlaceHolderBitmap(placeHolderBitmap);
				}
				

				// The adapter shares photoParmas.images, so later edits to that list are what the
				// pager shows once a new adapter is attached.
				mAdapter = new ImageBrowserAdapter(mContext, photoParmas.images, this);
				mBrowserPager.setAdapter(mAdapter);
				// activeIndex defaults to 0; this runs before the page listener is attached, so
				// the initial page produces no change event.
				mBrowserPager.setCurrentItem(photoParmas.activeIndex);
				
				//界面
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				insertViewToCurWindow(mBrowserMainLayout, params);
				
				//保存这个
				MDModlueUtil.PHOTOBROWSER_VIEW = mBrowserMainLayout;
				
				// An index of -1 leaves the index key out, so this sends only
				// {"eventType":"show"}.
				callback(EVENT_TYPE_SHOW,-1);
				
				mBrowserPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// Each page the user settles on is reported with its position, for example
						// swiping from page 0 to 1 sends change with index 1.
						callback(EVENT_TYPE_CHANGE,position);
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
			}

		}
	}
	
	/**
	 * 设置当前显示的图片索引
	 * @param methodParams
	 * @param callbackid
	 */
	public void setIndex(String methodParams, String callbackid){
		if (MDTextUtil.isEmpty(methodParams)){
			return;
		}else {
			// Only a present index key moves the pager; malformed JSON is printed and otherwise
			// ignored.
			try {
				JSONObject mJson = new JSONObject(methodParams);
				if(mJson.has("index")){
					int index = mJson.getInt("index");
					if(index >= 0 && index <= mAdapter.getCount()){
						mBrowserPager.setCurrentItem(index);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取当前显示的图片索引
	 * @param methodParams
	 * @param callbackid
	 */
	public void getIndex(String methodParams, String callbackid){
		// Without a callback id there is nowhere to send the answer, so nothing is computed.
		if (MDTextUtil.isEmpty(callbackid)){
			return;
			
		}else {
			CallbackInfo callbackInfo = new CallbackInfo();
			callbackInfo.callbackId = callbackid;
			
			JSONObject json = new JSONObject();
			try {
				json.put("index", mBrowserPager.getCurrentItem());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackInfo.data = json.toString();
			
			// The answer goes to the id passed to this call, not to the stored open callback id.
			excuteCallback(callbackInfo);
		}
	}
	
	
	public void getImage(String methodParams, String callbackid){
		if (MDTextUtil.isEmpty(methodParams)){
			return;
			
		}else {
			
			try {
				JSONObject mJson = new JSONObject(methodParams);
				if(mJson.has("index")){
					int index = mJson.getInt("index");
					// Valid indexes run from 0 to count minus 1; anything else returns no callback
					// at all.
					if(index >= 0 && index < mAdapter.getCount()){
						
						/**获取路径**/
						String path = mAdapter.getDatas().get(index);
						
						//获取文件存储路径
						String localPath = MDModlueUtil.getRealFilePath(path, mContext.getApplicationContext());
						
						
						//获取缓存地址
						if(localPath == null){
							// When the path does not resolve to a local file, the loader's cache
							// location for that path is returned instead.
							localPath = mLoader.getCachePath(path);
						}
						
						CallbackInfo callbackInfo = new CallbackInfo();
						callbackInfo.callbackId = callbackid;
						
						JSONObject data = new JSONObject();
						data.put("path", localPath);
						callbackInfo.data = data.toString();
						
						excuteCallback(callbackInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置图片
	 * @param methodParams
	 * @param callbackid
	 */
	public void setImage(String methodParams, String callbackid){
		
		if(MDTextUtil.isEmpty(methodParams)){
			return;
		}else{
			
			try {
				JSONObject mJson = new JSONObject(methodParams);
				// The current page is kept for restoring after the rebuild, and also serves as the
				// target index when no index key is given.
				int currentItem = mBrowserPager.getCurrentItem();
				int index = mBrowserPager.getCurrentItem();
				if(mJson.has("index")){
					index = mJson.getInt("index");
					if(index < 0 || index >= mAdapter.getCount()){
						return;
					}
				}
				
				// The new path is read from the key imgae; without that key nothing changes.
				if(mJson.has("imgae")){
					
					String img = mJson.getString("imgae");
					ArrayList<String> imgs = photoParmas.images;
					
					imgs.set(index, img);
					
					//更新适配器
					mAdapter = new ImageBrowserAdapter(mContext.getApplicationContext(), imgs, this);
					mBrowserPager.setAdapter(mAdapter);
					mBrowserPager.setCurrentItem(currentItem);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 追加图片
	 * @param methodParams
	 * @param callbackid
	 */
	public void appendImage(String methodParams, String callbackid){
		
		if(MDTextUtil.isEmpty(methodParams)){
			return;
			
		}else{
			try {
				JSONObject mJson = new JSONObject(methodParams);
				
				if(mJson.has("images")){
					JSONArray array = mJson.getJSONArray("images");
					int len = array.length();
					// A browser opened without images gets an empty list here, so appending still
					// works.
					if(photoParmas.images == null){
						photoParmas.images = new ArrayList<String>();
					}
					ArrayList<String> imgs = photoParmas.images;
					for (int i = 0; i < len; i++) {
						imgs.add(array.getString(i));
					}
					
					// The visible page is kept: viewing page 2 of 3 and appending two images
					// leaves the pager on page 2 of 5.
					int currentItem = mBrowserPager.getCurrentItem();
					//更新适配器
					mAdapter = new ImageBrowserAdapter(mContext.getApplicationContext(), imgs, this);
					mBrowserPager.setAdapter(mAdapter);
					mBrowserPager.setCurrentItem(currentItem);
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 删除图片
	 */
	public void deleteImage(String methodParams, String callbackid){
	
		if(MDTextUtil.isEmpty(methodParams)){
			return;
			
		}else{
			
			// Nothing is removed when open received no image list.
			if(photoParmas.images == null){
				return;
				
			}
			
			try {
				JSONObject mJson = new JSONObject(methodParams);

				if(mJson.has("index")){
					int index = mJson.getInt("index");
					if(index >= 0 && index < mAdapter.getCount()){
						int currentItem = mBrowserPager.getCurrentItem();
						
						//删除对应数据
						ArrayList<String> imgs = photoParmas.images;
						imgs.remove(index);
						
						//更新适配器
						mAdapter = new ImageBrowserAdapter(mContext.getApplicationContext(), imgs, this);
						mBrowserPager.setAdapter(mAdapter);
						mBrowserPager.setCurrentItem(currentItem - 1);
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
	}
	

	/**
	 * 显示图片浏览器
	 */
	public void show(String methodParams, String callbackid){
		// Only visibility changes; the layout stays attached, so hide and show keep the current
		// page.
		if(mBrowserMainLayout != null){
			mBrowserMainLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏图片浏览器
	 */
	public void hide(String methodParams, String callbackid){
		if(mBrowserMainLayout != null){
			mBrowserMainLayout.setVisibility(View.GONE);
		}
	}
	
	//*************************************************************图片浏览器接口****************************************************//

	/**
	 * 关闭图片浏览器
	 */
	public void close(String methodParams, String callbackid) {
		
		//移除窗口
		removeViewFromCurWindow(mBrowserMainLayout);
		// Clearing the field makes the next open build a new layout, pager and adapter instead of
		// reusing these.
		mBrowserMainLayout = null;
		
	
	}


	/**
	 * 清除相册缓存
	 * @param methodParams
	 * @param callbackid
	 */
	public void clearCache(String methodParams, String callbackid){
		//清除缓存
		if(mLoader != null){
			// Clearing runs on a new thread so the bridge call returns without waiting for it to
			// finish.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					mLoader.clearCache();
				}
			}).start();
		}
			

	}
	
	public void callback(String eventType,int index){
		
		JSONObject ret = new JSONObject();
		try {
			ret.put("eventType", eventType);
			// Negative indexes leave the key out, so callers pass -1 for events that are not about
			// one page.
			if(index >= 0){
				ret.put("index", index);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		CallbackInfo callbackInfo = new CallbackInfo();
		callbackInfo.callbackId = callbackId;
		callbackInfo.data = ret.toString();
		
		// Dispatching on the main thread lets the adapter's load listeners call this from whatever
		// thread reports a load.
		excuteCallbackOnMainThread(callbackInfo);
	}
	
	/**
	 * Read by each adapter's constructor, so it must be non-null before an adapter is built.
	 */
	public ImageLoader getImageLoader(){
		return mLoader;
	}
	
	/**
	 * @description 获取图片
	 * @param path :
	 *            图片路径
	 * @return
	 */
	public Bitmap getBitmap(String path) {
		
		Bitmap mBitmap = null;
		InputStream input = null;
		// An empty path returns null without opening a stream.
		if (!TextUtils.isEmpty(path)) {
			try {
                // 文件流形式的图片
                input = MDModlueUtil.getPathStream(path, mContext.getApplicationContext());
                mBitmap = BitmapFactory.decodeStream(input);

			} finally {
				// The finally block closes the stream even when decoding throws.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return mBitmap;
	}
		
	
	
}
