/*
 * Supplies the share-target entries that the share and invitation popups show in a grid. One of
 * the init methods must be called first, because getCount, getItem and getView read mMenuList,
 * which stays null until then. Each entry is a ShareMenu that carries a target id plus name and
 * icon resources. getItemId exposes that id so click handlers can switch on it, and ViewHolder
 * keeps the bound entry for the same purpose.
 */
package com.gartador.focus.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartador.focus.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupAdapter extends BaseAdapter {

    /**
     * Both popups' click handlers match on these ids, so the values must stay distinct.
     */
    public static final int WECHART_ID = 1;
    public static final int WECHART_MOMENT_ID = 2;
    public static final int QQ_ID = 3;
    public static final int SINA_WEIBO_ID = 4;
    public static final int SPEECH = 5;
    public static final int QQ_ZONE = 6;
    public static final int MORE_SHARE_ID = 10;

    private List<ShareMenu> mMenuList;

    /**
     * The list order is the grid order. With hasText true there are seven entries (WeChat,
     * Moments, QQ, Qzone, Weibo, speech, more). With false there are only four (WeChat, Moments,
     * Weibo, more), because the QQ and speech targets are left out.
     */
    public void initShareList(boolean hasText) {
        mMenuList = new ArrayList<>();

        ShareMenu item = new ShareMenu(WECHART_ID, R.string.share_menu_wx, R.drawable.wechat);
        mMenuList.add(item);

        item = new ShareMenu(WECHART_MOMENT_ID, R.string.share_menu_wxp, R.drawable.wechat_moment);
        mMenuList.add(item);

        if (hasText) {
            item = new ShareMenu(QQ_ID, R.string.share_menu_qq, R.drawable.qq_tencent);
            mMenuList.add(item);

            item = new ShareMenu(QQ_ZONE, R.string.share_menu_qzone, R.drawable.qq_zone);
            mMenuList.add(item);
        }

        item = new ShareMenu(SINA_WEIBO_ID, R.string.share_menu_sina, R.drawable.sina_weibo);
        mMenuList.add(item);

        if (hasText) {
            item = new ShareMenu(SPEECH, R.string.share_menu_speech, R.drawable.speech);
            mMenuList.add(item);
        }

        item = new ShareMenu(MORE_SHARE_ID, R.string.more, R.drawable.more);
        mMenuList.add(item);
    }

    /**
     * Five entries with no speech or more target, which matches the cases InvitationPopupWindow
     * handles.
     */
    public void initInvitationList() {
        mMenuList = new ArrayList<>();

        ShareMenu item = new ShareMenu(WECHART_ID, R.string.share_menu_wx, R.drawable.wechat);
        mMenuList.add(item);

        item = new ShareMenu(WECHART_MOMENT_ID, R.string.share_menu_wxp, R.drawable.wechat_moment);
        mMenuList.add(item);

        item = new ShareMenu(QQ_ID, R.string.share_menu_qq, R.drawable.qq_tencent);
        mMenuList.add(item);

        item = new ShareMenu(QQ_ZONE, R.string.share_menu_qzone, R.drawable.qq_zone);
        mMenuList.add(item);

        item = new ShareMenu(SINA_WEIBO_ID, R.string.share_menu_sina, R.drawable.sina_weibo);
        mMenuList.add(item);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMenuList.get(i);
    }

    /**
     * Returns the menu id rather than the position, e.g. 6 for the Qzone entry.
     */
    @Override
    public long getItemId(int i) {
        return mMenuList.get(i).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when no view is available to reuse. The holder is stored in the
        // view's tag, so a recycled view is rebound without looking up its children again.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.grid_menu_item, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(mMenuList.get(i));
        return convertView;
    }

    public class ShareMenu {
        public int id;
        public int nameResId;
        public int iconResId;

        public ShareMenu(int id, int nameResId, int iconResId) {
            this.id = id;
            this.nameResId = nameResId;
            this.iconResId = iconResId;
        }
    }

    protected static class ViewHolder {

        @BindView(R.id.app_image) public ImageView appImage;
        @BindView(R.id.app_name) public TextView appName;

        /**
         * Kept so a click handler can read the tapped entry from the row's tag.
         */
        public ShareMenu mData;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(ShareMenu data) {
            mData = data;

            appImage.setImageResource(data.iconResId);
            appName.setText(data.nameResId);
        }
    }
}
