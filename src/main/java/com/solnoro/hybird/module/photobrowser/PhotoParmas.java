/*
 * Holds the options for opening the photo browser. decodeParams fills the fields from a JSON
 * string and returns the same instance, so it can be chained on construction. A key missing from
 * the JSON leaves its field at the default. A JSON error stops filling at the key that fails but
 * keeps the values set before it.
 */
package com.solnoro.hybird.module.photobrowser;

import com.pelronor.hybird.md.engine.util.MDModlueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParmas {

	
	/** 初始化显示的图片索引 */
	public int activeIndex;
	
	/** 图片集合,url 或者 模块标识　widget:// 的相对路径 或者本地图片绝对路径*/ 
	public ArrayList<String> images;
	
	/** 占位图 */
	public String placeholderImg;
	
	/** 背景色 */
	public int bgColor = 0xFF000000;
	
	
	/**
	 * 是否启动缩放
	 */
	public boolean zoomEnabled = true;
	
	 
	
	
	
	public PhotoParmas(){
		
	}
	 
	/**
	 * 解析相册参数
	 * @param params
	 */
	public PhotoParmas decodeParams(String params){
		
		try {
			JSONObject mJson = new JSONObject(params);
			
			if(mJson.has("activeIndex")){
				activeIndex = mJson.getInt("activeIndex");
			}
			
			if(mJson.has("placeholderImg")){
				placeholderImg = mJson.getString("placeholderImg");
			}
			
			if(mJson.has("bgColor")){
				// The CSS color string is converted into the ARGB int that the root view uses as
				// its background.
				bgColor = MDModlueUtil.parseCssColor(mJson.getString("bgColor"));
			}

			if(mJson.has("zoomEnabled")){
				zoomEnabled = mJson.getBoolean("zoomEnabled");
			}
			
			
			if(mJson.has("images")){
				
				JSONArray imgs = mJson.getJSONArray("images");
				int len = imgs.length();
				
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					list.add(imgs.getString(i));
				}
				
				// The list is replaced only when images is present; otherwise it stays null and
				// the adapter shows zero pages.
				this.images = list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	
	
}
