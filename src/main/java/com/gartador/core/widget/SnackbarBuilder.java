/*
 * Builds a short-duration Material snackbar through a fluent API. A static build call wraps the
 * message in a Snackbar that already carries a close action. Optional calls then restyle it or
 * replace that action, and show displays it. Every chained method works on the single Snackbar
 * held in mSnackbar.
 */
package com.gartador.core.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.gartador.focus.R;

public class SnackbarBuilder {

	private Snackbar mSnackbar;

	public static SnackbarBuilder build(View v, @StringRes int stringId) {
		return new SnackbarBuilder(v, stringId);
	}

	public static SnackbarBuilder build(View v, String message) {
		return new SnackbarBuilder(v, message);
	}

	private SnackbarBuilder(View v, @StringRes int stringId) {
		mSnackbar = Snackbar.make(v, stringId, Snackbar.LENGTH_SHORT);
		// The default action only dismisses the snackbar, and a later setAction call replaces it,
		// because a Snackbar holds one action.
		mSnackbar.setAction(R.string.close, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSnackbar.dismiss();
			}
		});
	}

	private SnackbarBuilder(View v, String message) {
		mSnackbar = Snackbar.make(v, message, Snackbar.LENGTH_SHORT);
		mSnackbar.setAction(R.string.close, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSnackbar.dismiss();
			}
		});
	}

	public SnackbarBuilder asDanger() {
		setBackgroundColor("#f2dede", "#a94442");
		return this;
	}

	public SnackbarBuilder asInfo() {
		setBackgroundColor("#d9edf7", "#31708f");
		return this;
	}

	public SnackbarBuilder asWarn() {
		setBackgroundColor("#fcf8e3", "#8a6d3b");
		return this;
	}

	public SnackbarBuilder asSuccess() {
		setBackgroundColor("#dff0d8", "#3c763d");
		return this;
	}

	public SnackbarBuilder setAction(@StringRes int stringId, View.OnClickListener listener) {
		mSnackbar.setAction(stringId, listener);
		return this;
	}

	public void show() {
		mSnackbar.show();
	}

	/**
	 * Applies one colour pair. The text colour goes to both the action and the message view, while
	 * the background is set only when the snackbar view exists. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	private void setBackgroundColor(String backgroundColor, String textColor) {
		mSnackbar.setActionTextColor(Color.parseColor(textColor));
		View view = mSnackbar.getView();
		if (view != null) {
			view.setBackgroundColor(Color.parseColor(backgroundColor));
			((TextView)view.findViewById(R.id.snackbar_text)).setTextColor(Color.parseColor(textColor));
		}
	}
}
