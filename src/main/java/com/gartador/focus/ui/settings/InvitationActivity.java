/*
 * Screen for inviting friends. It sets a toolbar with a back icon as the action bar, and a tap on
 * the invite button opens InvitationPopupWindow. The popup's title is built from the current
 * user's nickname and its body is a fixed message. Other screens enter through
 * startActivity(Fragment), which also applies the show transition.
 */
package com.gartador.focus.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartador.core.utils.ActivityUtils;
import com.gartador.focus.R;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.ui.BaseSwipeActivity;
import com.gartador.focus.widget.InvitationPopupWindow;

/**
 * 邀请好友页面
 */
public class InvitationActivity extends BaseSwipeActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.btn_invite)
    protected Button mInvitButton;

    /**
     * The fragment's host activity serves both as the Intent context and as the target of the show
     * animation, so the fragment must be attached when this is called.
     */
    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), InvitationActivity.class);
        fragment.startActivity(intent);
        ActivityUtils.setAnimationToShow(fragment.getActivity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // Binding must follow setContentView, because the toolbar and button are looked up in the
        // layout that call inflates.
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.invite_friends);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        setSupportActionBar(mToolbar);
    }

    @OnClick(R.id.btn_invite)
    protected void onClick(View view) {
        // The current user's nickname is passed as the format argument of invite_title.
        String title = getString(R.string.invite_title, UserManager.getCurrentUser().getNickname());
        String content = getString(R.string.invite_message);
        new InvitationPopupWindow()
                .setText(title, content)
                .show(this);
    }
}
