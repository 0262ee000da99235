/*
 * Prompts for one line of text with OK and cancel buttons. Callers set the hint, initial value and
 * listener through chained setters before show. convertView, called by BaseDialog when the view is
 * built, binds the layout with data binding and copies those values in. Cancel hides the keyboard
 * and closes without calling the listener. OK rejects empty input with an inline error, and
 * otherwise asks the listener whether to close.
 */
package com.gartador.core.widget.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.StringRes;

import com.gartador.core.utils.DisplayMetricsUtils;
import com.gartador.core.utils.ResourceManager;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.focus.R;
import com.gartador.focus.databinding.DialogPromptBinding;

/**
 * 提示框
 */
public class PromptDialog extends BaseDialog {

	DialogPromptBinding binding;
	/**
	 * This is the default hint, and either setInputHint overload replaces it before the view is
	 * built.
	 */
	private String inputHint = ResourceManager.singleton().getString(R.string.input_text_tip);
	private String value;
	private OnClickListener onClickListener;

	private PromptDialog() {
	}

	public static PromptDialog newInstance() {
		return new PromptDialog();
	}

	public PromptDialog setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}

	public PromptDialog setInputHint(String hint) {
		this.inputHint = hint;
		return this;
	}

	public PromptDialog setInputHint(@StringRes int id) {
		this.inputHint = ResourceManager.singleton().getString(id);
		return this;
	}

	public PromptDialog setValue(String value) {
		this.value = value;
		return this;
	}

	@Override
	protected int setUpLayoutId() {
		return R.layout.dialog_prompt;
	}

	@Override
	protected void convertView(View view) {
		setMargin(DisplayMetricsUtils.px2dip(ResourceManager.singleton().getDimension(R.dimen.default_margin)));
		binding = DialogPromptBinding.bind(view);
		binding.setInputHint(this.inputHint);
		binding.etValue.setText(this.value);
		binding.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftInputUtils.hideInput(v, true);
				dismiss();
			}
		});
		// value is overwritten with the edited text before validation, so it holds the last
		// attempt even when the dialog stays open. A listener returning false keeps the dialog and
		// keyboard open, while true or no listener closes it.
		binding.btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				value = binding.etValue.getText().toString();
				if (StringUtils.isNullOrEmpty(value)) {
					binding.txtLayoutValue.setError(getString(R.string.input_text_not_empty));
					return;
				}
				if(onClickListener != null && !onClickListener.onClick(value)) {
					return;
				}
				SoftInputUtils.hideInput(v, true);
				dismiss();
			}
		});
		binding.etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the empty-input error as soon as any text is typed. Deleting back to
				// empty does not set the error again until OK is pressed.
				if (s.length() > 0)
					binding.txtLayoutValue.setError(null);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Receives the non-empty text on OK, and its return value decides whether the dialog closes.
	 */
	public interface OnClickListener {
		boolean onClick(String value);
	}
}
