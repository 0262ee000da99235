/*
 * Shows a grid of share targets for an invitation link and sends the caller's title and text to
 * the target that is tapped. setText must run before an item is tapped, because the handlers read
 * mTitle and mShareText. show builds a new five-entry adapter with
 * SharePopupAdapter.initInvitationList and hands it to the base popup. onItemClick builds the
 * invite URL for the current user, dispatches on the menu id, then dismisses the popup whichever
 * target was chosen.
 */
package com.gartador.focus.widget;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.gartador.core.utils.FileUtils;
import com.gartador.core.utils.StringUtils;
import com.gartador.core.widget.ToastBuilder;
import com.gartador.core.widget.popup.GridMenuPopupWindow;
import com.gartador.focus.R;
import com.gartador.focus.common.QQManager;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.common.WeiboShareManager;
import com.gartador.focus.wxapi.WxShare;

public class InvitationPopupWindow extends GridMenuPopupWindow {

    private String mShareText = null;
    private String mTitle = null;

    public InvitationPopupWindow setText(String title, String text) {
        mTitle = title;
        // The text may contain a backslash followed by n; each such pair becomes a real line
        // break, so "Hi\\nJoin" ends up on two lines. A null text throws here.
        mShareText = text.replace("\\n", "\n");
        return this;
    }

    @Override
    public void show(FragmentActivity activity) {
        SharePopupAdapter adapter = new SharePopupAdapter();
        adapter.initInvitationList();
        super.setAdapter(adapter);
        super.show(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The current username is appended as a query parameter to the invite path joined by
        // FileUtils.combine, so each user shares a link that names them.
        String url = String.format("%s?username=%s",
                FileUtils.combine("https://focus.example/", "invite"), UserManager.getCurrentUsername());

        // The id is the menu constant returned by SharePopupAdapter.getItemId, not the grid
        // position, so reordering the list does not change which case runs.
        int shareId = (int) id;
        switch (shareId) {
            case SharePopupAdapter.WECHART_ID:
                WxShare.newInstance(getActivity()).setWebPageMessage(mTitle, mShareText, url).shareToFriend();
                break;
            case SharePopupAdapter.WECHART_MOMENT_ID:
                WxShare.newInstance(getActivity()).setWebPageMessage(mTitle, mShareText, url).shareToMoments();
                break;
            case SharePopupAdapter.QQ_ID:
                // Both QQ targets need the client app; without it only a toast is shown and
                // nothing is shared.
                if (!QQManager.instance().isQQAppInstalled()) {
                    ToastBuilder.build(getActivity()).show(R.string.qq_no_client);
                } else {
                    QQManager.instance().shareToQQ(getActivity(), mTitle, mShareText, url);
                }
                break;
            case SharePopupAdapter.QQ_ZONE:
                if (!QQManager.instance().isQQAppInstalled()) {
                    ToastBuilder.build(getActivity()).show(R.string.qq_no_client);
                } else {
                    QQManager.instance().shareToQzone(getActivity(), mTitle, mShareText, url);
                }
                break;
            case SharePopupAdapter.SINA_WEIBO_ID:
                WeiboShareManager weiboShareManager = new WeiboShareManager(getActivity());
                if (StringUtils.isNullOrEmpty(url)) {
                    weiboShareManager.shareText(mTitle, mShareText);
                } else {
                    weiboShareManager.shareWebPage(url, mTitle, mShareText);
                }
                break;

        }

        dismiss();
    }
}
