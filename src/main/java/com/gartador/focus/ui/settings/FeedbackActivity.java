/*
 * Collects feedback text and a contact and submits them through FeedbackServiceClient. While a
 * request is pending, the commit button is disabled and a loading popup is shown. The disabled
 * state doubles as a busy flag that onKeyDown reads to block the back key. Both request callbacks
 * re-enable the button and dismiss the popup.
 */
package com.gartador.focus.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.core.utils.SoftInputUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.core.widget.popup.LoadingPopupWindow;
import com.gartador.focus.R;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCallback;
import com.gartador.focus.webservice.app.FeedbackServiceClient;

/**
 * 意见反馈Activity
 */

public class FeedbackActivity extends BaseSwipeActivity implements View.OnClickListener {

    @BindView(R.id.txt_content)
    protected EditText txtContent;
    @BindView(R.id.txt_contact)
    protected EditText txtContact;
    @BindView(R.id.btn_commit)
    protected Button mCommit;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * The intent uses the fragment's activity as its context but is started through the fragment.
     */
    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), FeedbackActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated into a local view so outSideHideInput can be attached to the root below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
        setContentView(view);
        // Must come after setContentView, because the binding searches the window's decor view.
        ButterKnife.bind(this);

        initView();

        SoftInputUtils.outSideHideInput(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The button is disabled from submission until a callback runs, so back is consumed only
        // while a request is pending.
        if (KeyEvent.KEYCODE_BACK == keyCode && !mCommit.isEnabled()) {//发送等待时,页面不可关闭
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initView() {
        mCommit.setOnClickListener(this);

        mToolbar.setTitle(R.string.feedback_title);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.closeActivity(FeedbackActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both inputs are trimmed first, so whitespace-only text such as "   " becomes "" and
        // fails the empty check.
        final String content = txtContent.getText().toString().trim();
        String contact = txtContact.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(content)) {
            ToastBuilder.build(this).show(R.string.feedback_error_content_not_empty);
            txtContent.requestFocus();
            return;
        }
        if (StringUtils.isNullOrEmpty(contact)) {
            ToastBuilder.build(this).show(R.string.feedback_error_contact_not_empty);
            txtContact.requestFocus();
            return;
        }
        // Disabled before sending, so a second tap cannot submit again while the first request
        // runs.
        mCommit.setEnabled(false);
        final LoadingPopupWindow popupWindow = new LoadingPopupWindow();
        popupWindow.setTitle(R.string.feedback_send).show(this);
        //发送数据处理
        new FeedbackServiceClient().submit(content, contact).enqueue(new RequestCallback<JsonResult>() {
            @Override
            public void onSuccess(JsonResult result) {
                int resId;
                // A null result counts as failure. On success, the content is cleared but the
                // contact is kept for the next message.
                if (result != null && result.isSuccess()) {
                    resId = R.string.feedback_commit_success;
                    txtContent.setText("");
                } else {
                    resId = R.string.feedback_commit_failure;
                }
                ToastBuilder.build(FeedbackActivity.this).show(resId);
                mCommit.setEnabled(true);
                popupWindow.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                // Failures map to a network-disconnect message and restore the same state as the
                // success path.
                ToastBuilder.build(FeedbackActivity.this).show(R.string.error_network_disconnect);
                mCommit.setEnabled(true);
                popupWindow.dismiss();
            }
        });
    }

}
