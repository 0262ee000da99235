/*
 * Base for dialogs built on DialogFragment, where subclasses supply a layout id and a convertView
 * hook. onCreate picks the window style and reads the layout id. onCreateView inflates the layout
 * and hands it to convertView. onStart then applies size, position, dim and animation to the
 * window. These settings are plain fields read at those points, so they must be set before show,
 * or in convertView for the values used in onStart.
 */
package com.gartador.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.gartador.focus.R;
import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.SystemUtils;

/**
 * 自定义弹窗基类
 */
public abstract class BaseDialog extends DialogFragment {

	/** 布局资源 id */
	protected int mLayoutResId;

	private float mDimAmount = 0.5f; // 背景透明度
	private int mWidth; // 弹窗的宽度
	private int mHeight; // 弹窗的高度
	private boolean mShowBottomEnable; // 是否底部显示
	private int mMargin = 0; // 左右边距
	private int mAnimStyle = 0; // 动画
	/**
	 * Set by show(FragmentActivity) and cleared whenever the dialog goes away.
	 */
	private boolean mShowing = false; // 对话框是否显示的标记，DialogFragment 本身没有 isShowing

	protected abstract int setUpLayoutId();

	protected abstract void convertView(View view);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A height of MATCH_PARENT selects the full-screen app theme, and every other height uses
		// the alert style. setStyle only takes effect before the dialog is created, which is why
		// it runs here.
		if (mHeight == WindowManager.LayoutParams.MATCH_PARENT) {
			setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
		} else {
			setStyle(DialogFragment.STYLE_NO_TITLE, com.gartador.focus.R.style.AlertDialogStyle);
		}
		mLayoutResId = setUpLayoutId();
	}

	@NonNull
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         Bundle savedInstanceState) {
		ImmersionBar.with(this)
				.statusBarColor(com.gartador.focus.R.color.foregroundColor)
				.navigationBarDarkIcon(true)
				.autoDarkModeEnable(true)
				.fitsSystemWindows(true)
				.keyboardEnable(true)
				.init();
		View view = inflater.inflate(mLayoutResId, container);
		convertView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		initParams();
	}

	/**
	 * 设置窗口参数
	 */
	private void initParams() {
		Window window = getDialog().getWindow();
		if (window != null) {
			SystemUtils.setNavigationBarColor(window);

			WindowManager.LayoutParams params = window.getAttributes();
			params.dimAmount = mDimAmount;
			if (mShowBottomEnable)
				params.gravity = Gravity.BOTTOM;
			// Negative sizes pass through as LayoutParams constants such as MATCH_PARENT. A width
			// of 0 fills the screen less mMargin dp on each side: if dip2px(16) returns 32, a 1080
			// px screen gives 1016 px. Positive values go through dip2px.
			if (mWidth < 0) {
				params.width = mWidth;
			} else if (mWidth == 0) {
				params.width = DisplayMetricsUtils.getScreenWidth() - 2 * DisplayMetricsUtils.dip2px(mMargin);
			} else {
				params.width = DisplayMetricsUtils.dip2px(mWidth);
			}
			if (mHeight < 0) {
				params.height = mHeight;
			} else if (mHeight == 0) {
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				params.height = DisplayMetricsUtils.dip2px(mHeight);
			}
			if (mAnimStyle != 0) {
				window.setWindowAnimations(mAnimStyle);
			}
			window.setAttributes(params);
		}
		// This is re-applied on each start, so an earlier setCancelable(false) from a subclass is
		// overridden.
		setCancelable(true);
	}

	/**
	 * 设置弹窗是否显示在底部
	 *
	 * @param enable 是否底部显示
	 */
	public void setShowBottom(boolean enable) {
		this.mShowBottomEnable = enable;
	}

	/**
	 * 设置对话框的大小
	 *
	 * @param width  宽度 dp
	 * @param height 高度 dp
	 * @return Dialog
	 */
	public BaseDialog setSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
		return this;
	}

	/**
	 * 设置对话框的边距
	 *
	 * @param margin 左右边距
	 * @return Dialog
	 */
	public BaseDialog setMargin(int margin) {
		this.mMargin = margin;
		return this;
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * The activity's local class name serves as the fragment tag. The flag is set right after
	 * DialogFragment.show commits its transaction, which runs asynchronously.
	 */
	public void show(FragmentActivity activity) {
		super.show(activity.getSupportFragmentManager(), activity.getLocalClassName());
		mShowing = true;
	}

	@Override
	public void dismiss() {
		mShowing = false;
		// Allowing state loss keeps dismiss from throwing when it is called after the activity has
		// saved its state.
		super.dismissAllowingStateLoss();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// Back, an outside touch and the cancel button close the dialog without dismiss().
		mShowing = false;
		super.onDismiss(dialog);
	}

	/**
	 * 设置对话框背景的变暗程度
	 *
	 * @param dimAmount 0f-1f
	 */
	protected void setDimAmout(float dimAmount) {
		this.mDimAmount = dimAmount;
	}

	/**
	 * 设置动画资源
	 *
	 * @param resId 资源 id
	 */
	protected void setAnimationsStyle(int resId) {
		this.mAnimStyle = resId;
	}
}
