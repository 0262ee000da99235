/*
 * Shows short toasts through the Context given to build, and skips calls that have nothing to
 * show.
 */
package com.gartador.core.widget;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.gartador.core.utils.StringUtils;

public class ToastBuilder {

	private Context mContext;

	public static ToastBuilder build(Context context) {
		return new ToastBuilder(context);
	}

	private ToastBuilder(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示提示内容
	 *
	 * @param message 提示内容
	 */
	public void show(String message) {
		if (StringUtils.isNullOrEmpty(message))
			return;
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示提示内容
	 *
	 * @param id 字符串资源id
	 */
	public void show(@StringRes int id) {
		// Ids of zero or below are ignored, just as the other overload ignores a null or empty
		// string.
		if (id <= 0)
			return;
		Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_SHORT).show();
	}
}
