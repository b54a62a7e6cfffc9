/*
 * Shows how a bridge module is written: each public method takes a params string and a callback
 * id, ignores both, and shows a short toast through mContext.
 */
package com.pelronor.hybird.module.test;

import android.content.Context;
import android.widget.Toast;

import com.pelronor.hybird.md.engine.bridge.MDModule;
import com.pelronor.hybird.md.engine.webview.MDWebview;

/**
 * moudle 使用例子
 * 
 */
public class ModuleDemo extends MDModule {

	public ModuleDemo(Context context, MDWebview webview) {
		super(context, webview);
	}
	
	
	public void test1(String params, String callback) {
		Toast.makeText(mContext, "测试1", Toast.LENGTH_SHORT).show();
	}

	public void test2(String params, String callback) {
		Toast.makeText(mContext, "测试2", Toast.LENGTH_SHORT).show();
	}

	
}
