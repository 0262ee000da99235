/*
 * Shows an alert whose title, message and buttons are recorded by chained setters and applied only
 * when the view is built. BaseDialog calls convertView from onCreateView, which binds the views
 * and hides both buttons and the divider. initLayout then turns on whatever the setters asked for.
 * The setters must therefore run before the dialog is shown, because later calls change the fields
 * but not views that already exist.
 */
package com.gartador.core.widget.dialog;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;

public class AlertDialog extends BaseDialog {

	@BindView(R.id.layout_background)
	protected LinearLayout layout_background;
	@BindView(R.id.tv_title)
	protected TextView tvTitle;
	@BindView(R.id.tv_message)
	protected TextView tvMessage;
	@BindView(R.id.btn_cancel)
	protected Button btnCancel;
	@BindView(R.id.btn_ok)
	protected Button btnOK;
	@BindView(R.id.iv_line)
	protected ImageView ivLine;

	private boolean mIsTitleVisible = false;
	private boolean mIsMessageVisible = false;
	private boolean mIsCancelVisible = false;
	private boolean mIsOKVisible = false;

	private int mTitleResId;
	private String mTitle;
	private int mMessageResId;
	private String mMessage;

	private int mCancelTextResId;
	private View.OnClickListener mOnCancelListener;

	private int mOkTextResId;
	private View.OnClickListener mOnOkListener;

	@Override
	protected int setUpLayoutId() {
		return R.layout.dialog_alert;
	}

	@Override
	protected void convertView(View v) {
		ButterKnife.bind(this, v);
		btnCancel.setVisibility(View.GONE);
		btnOK.setVisibility(View.GONE);
		ivLine.setVisibility(View.GONE);
		tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
		// The default margin resource is converted to dp here because BaseDialog turns it back
		// into pixels when it sizes a dialog of width 0. This leaves one default margin on each
		// side of the screen.
		setMargin(DisplayMetricsUtils.px2dip(ResourceManager.singleton().getDimension(R.dimen.default_margin)));
		initLayout();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mOnCancelListener != null) {
			mOnCancelListener.onClick(btnCancel);
		}
	}

	public AlertDialog setTitle(String title) {
		if (!StringUtils.isNullOrEmpty(title)) {
			mIsTitleVisible = true;
			mTitle = title;
		}
		return this;
	}

	/**
	 * An id of 0 still marks the title visible, and initLayout then falls back to the string
	 * title.
	 */
	public AlertDialog setTitle(@StringRes int titleId) {
		mIsTitleVisible = true;
		mTitleResId = titleId;
		return this;
	}

	public AlertDialog setMessage(String message) {
		if (!StringUtils.isNullOrEmpty(message)) {
			mIsMessageVisible = true;
			mMessage = message;
		}
		return this;
	}

	public AlertDialog setMessage(@StringRes int messageId) {
		mIsMessageVisible = true;
		mMessageResId = messageId;
		return this;
	}

	public AlertDialog setOkButton(@StringRes int textId, View.OnClickListener listener) {
		mIsOKVisible = true;
		mOkTextResId = textId;
		mOnOkListener = listener;
		return this;
	}

	public AlertDialog setOkButton(View.OnClickListener listener) {
		return setOkButton(R.string.ok, listener);
	}

	public AlertDialog setCancelButton(@StringRes int textId, View.OnClickListener listener) {
		mIsCancelVisible = true;
		mCancelTextResId = textId;
		mOnCancelListener = listener;
		return this;
	}

	public AlertDialog setCancelButton(View.OnClickListener listener) {
		return setCancelButton(R.string.cancel, listener);
	}

	/**
	 * A nonzero resource id wins over the string, so when both are set, the id's text is shown.
	 */
	private void initLayout() {
		if (mIsTitleVisible) {
			tvTitle.setVisibility(View.VISIBLE);
			if (mTitleResId != 0)
				tvTitle.setText(mTitleResId);
			else
				tvTitle.setText(mTitle);
		} else {
			tvTitle.setVisibility(View.GONE);
		}

		if (mIsMessageVisible) {
			tvMessage.setVisibility(View.VISIBLE);
			if (mMessageResId != 0)
				tvMessage.setText(mMessageResId);
			else
				tvMessage.setText(mMessage);
		} else {
			tvMessage.setVisibility(View.GONE);
		}

		if (mOkTextResId != 0)
			btnOK.setText(mOkTextResId);
		// The OK listener runs first, and the dialog is then dismissed whatever the listener did.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOkListener != null) {
					mOnOkListener.onClick(btnOK);
				}
				dismiss();
			}
		});

		if (mCancelTextResId != 0)
			btnCancel.setText(mCancelTextResId);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
			}
		});

		// Four cases pick the button backgrounds. With both OK and cancel set, they get the right
		// and left selectors plus the divider. Either one alone uses the single selector. With
		// neither set, OK is shown with the default ok text so the dialog can still be closed.
		if (mIsOKVisible) {
			btnOK.setVisibility(View.VISIBLE);
			if (mIsCancelVisible) {
				btnOK.setBackgroundResource(R.drawable.alert_dialog_right_selector);

				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setBackgroundResource(R.drawable.alert_dialog_left_selector);
				ivLine.setVisibility(View.VISIBLE);
			} else {
				btnOK.setBackgroundResource(R.drawable.alert_dialog_single_selector);
			}
		} else {
			if (mIsCancelVisible) {
				btnCancel.setVisibility(View.VISIBLE);
				btnCancel.setBackgroundResource(R.drawable.alert_dialog_single_selector);
			} else {
				btnOK.setVisibility(View.VISIBLE);
				btnOK.setBackgroundResource(R.drawable.alert_dialog_single_selector);
				btnOK.setText(R.string.ok);
			}
		}
	}

}
