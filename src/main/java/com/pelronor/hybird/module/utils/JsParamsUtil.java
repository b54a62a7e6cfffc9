package com.pelronor.hybird.module.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.pelronor.hybird.md.engine.ui.MDMainActivity;
import com.pelronor.hybird.md.engine.util.MDModlueUtil;
import com.pelronor.hybird.md.engine.util.MDResourcesUtil;
import com.pelronor.hybird.md.engine.util.MDTextUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class JsParamsUtil {

	private static JsParamsUtil instance = null;

	/**
	 * Lazy singleton without synchronization; two threads calling at once can each create an
	 * instance.
	 */
	public static JsParamsUtil getInstance() {
		if (instance == null) {
			instance = new JsParamsUtil();
		}
		return instance;
	}

	/**
	 * 获得参数对象
	 * 
	 * @param params
	 * @return
	 */
	public JSONObject getParamsObj(String params) {
		// Returns an empty object for empty input or unparsable JSON, so each getter falls back to
		// its default rather than throwing.
		JSONObject paramObj = new JSONObject();
		if (!MDTextUtil.isEmpty(params)) {
			try {
				paramObj = new JSONObject(params);
			} catch (Exception e) {
				// 解析失败时返回空对象
			}

		}
		return paramObj;
	}

	/**
	 * 获得x坐标
	 * 
	 * @param strParams
	 * @return
	 */
	public int x(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		int x = 0;
		JSONObject rectObj = paramObj.optJSONObject("rect");
		if (rectObj != null) {
			x = rectObj.optInt("x", 0);
		}
		return x;
	}

	/**
	 * 获得y坐标
	 * 
	 * @param strParams
	 * @return
	 */
	public int y(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		int y = 0;
		JSONObject rectObj = paramObj.optJSONObject("rect");
		if (rectObj != null) {
			y = rectObj.optInt("y", 0);
		}
		return y;
	}

	/**
	 * 获得w
	 * 
	 * @param strParams
	 * @param context
	 * @return
	 */
	public int w(String strParams, Context context) {
		JSONObject paramObj = getParamsObj(strParams);
		// The cast requires the context to be an MDMainActivity; any other Context throws
		// ClassCastException.
		int w = getScreenWidth((MDMainActivity) context);
		JSONObject rectObj = paramObj.optJSONObject("rect");
		if (rectObj != null) {
			// Without rect or rect.w the width falls back to the full screen width in dip, not
			// zero.
			w = rectObj.optInt("w", w);
		}
		return w;
	}

	/**
	 * 获得h
	 * 
	 * @param strParams
	 * @param context
	 * @return
	 */
	public int h(String strParams, Context context) {
		JSONObject paramObj = getParamsObj(strParams);
		// Same fallback rule as w: the default is the screen height in dip, converted from pixels.
		int h = getScreenHeight((MDMainActivity) context);
		JSONObject rectObj = paramObj.optJSONObject("rect");
		if (rectObj != null) {
			h = rectObj.optInt("h", h);
		}
		return h;
	}

	/**
	 * 获得音频
	 * 
	 * @param strParams
	 * @return
	 */
	public String sound(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		return paramObj.optString("sound", "");
	}

	/**
	 * true保存到相册
	 * 
	 * @param strParams
	 * @return
	 */
	public boolean saveToAlbum(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		return paramObj.optBoolean("saveToAlbum", false);
	}

	/**
	 * 保存图片路径
	 * 
	 * @param strParams
	 * @return
	 */
	public String saveImgPath(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		String saveImgPath = null;
		// Returns null when saveImg is absent, but an empty string when saveImg exists without
		// path.
		JSONObject saveImgPathObj = paramObj.optJSONObject("saveImg");
		if (saveImgPathObj != null) {
			saveImgPath = saveImgPathObj.optString("path");
		}
		return saveImgPath;
	}

	/**
	 * 照相机id 0 为 后置 1 为 前置
	 * 
	 * @param strParams
	 * @return
	 */
	public int saveCameraId(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		return paramObj.optInt("cameraId", 0);
	}

	/**
	 * 保存图片宽度, 默认 200
	 * 
	 * @param strParams
	 * @return
	 */
	public int saveImgW(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		// Width and height of the saved image default to 200 when saveImg or its field is missing.
		int w = 200;
		JSONObject saveImgObj = paramObj.optJSONObject("saveImg");
		if (saveImgObj != null) {
			w = saveImgObj.optInt("w", w);
		}
		return w;
	}

	/**
	 * 保存图片高度, 默认 200
	 * 
	 * @param strParams
	 * @return
	 */
	public int saveImgH(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		int h = 200;
		JSONObject saveImgObj = paramObj.optJSONObject("saveImg");
		if (saveImgObj != null) {
			h = saveImgObj.optInt("h", h);
		}
		return h;
	}

	/**
	 * 获得需要识别的图片路径
	 * 
	 * @param strParams
	 * @return
	 */
	public String decodePath(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		return paramObj.optString("path");
	}

	/**
	 * 带编码二维码的字符串
	 * 
	 * @param strParams
	 * @return
	 */
	public String encodeContent(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		return paramObj.optString("content");
	}

	/**
	 * 是否是条形码编码(type 不为 qr_image)
	 *
	 * @param strParams
	 * @return
	 */
	public boolean isBar(String strParams) {
		JSONObject paramObj = getParamsObj(strParams);
		// A missing type counts as qr_image, so only an explicit different type selects barcode
		// encoding.
		return !paramObj.optString("type","qr_image").equals("qr_image");
	}
	
	
	
	
	
	
	/**
	 * 获得屏幕宽度
	 * 
	 * @param act
	 * @return
	 */
	private int getScreenWidth(Activity act) {
		DisplayMetrics metric = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The result is in dip, matching the units w and h read from rect.
		return MDResourcesUtil.px2dip(metric.widthPixels);
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param act
	 * @return
	 */
	private int getScreenHeight(Activity act) {
		DisplayMetrics metric = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return MDResourcesUtil.px2dip(metric.heightPixels);
	}

	
	/**
	 * 获得媒体资源
	 * @param path
	 * @param context
	 * @return
	 */
	public Bitmap getBitmap(String path,Context context) {
		
		InputStream input = MDModlueUtil.getPathStream(path, context);
		// The stream is decoded before the null check; a missing stream yields a null bitmap
		// rather than an early return.
		Bitmap bitMap = BitmapFactory.decodeStream(input);
	
		// The stream is closed after decoding, and a close failure is only logged; the decoded
		// bitmap is still returned.
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitMap;

	}
	
	
}
