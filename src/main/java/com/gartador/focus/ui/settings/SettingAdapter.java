/*
 * RecyclerView adapter for a fixed list of SettingItem rows. A caller first fills the list with
 * initSettingData or initAboutData, then attaches the adapter and optionally a click listener.
 * Every row inflates the same item layout. onBindViewHolder passes the item, its position and the
 * current listener to SettingViewHolder, which chooses what the row shows from the item's type.
 */
package com.gartador.focus.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gartador.core.widget.RecyclerViewWrap;
import com.gartador.focus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用设置列表适配器
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingViewHolder> {

    /**
     * Null until one of the init methods runs. getItemCount and binding dereference it, so an init
     * call must come before the adapter is attached.
     */
    private List<SettingItem> mList;
    private RecyclerViewWrap.OnItemClickListener<SettingItem> mOnItemClickListener;

    /**
     * Replaces the list with the personal-center entries in display order; sign-out is the only
     * entry without an arrow.
     */
    public void initSettingData() {
        mList = new ArrayList<>();
        // 问题反馈
        SettingItem feedbackItem = new SettingItem(SettingItem.CODE_FEEDBACK, R.string.setting_feedback, SettingItem.ItemType.GO_ICON);
        mList.add(feedbackItem);
        // 公众号
        SettingItem officialItem = new SettingItem(SettingItem.CODE_WX_MP, R.string.wx_mp, SettingItem.ItemType.GO_ICON);
        mList.add(officialItem);
        // 邀请好友
        SettingItem inviteItem = new SettingItem(SettingItem.CODE_INVITE, R.string.invite_friends, SettingItem.ItemType.GO_ICON);
        mList.add(inviteItem);
        // 关于App
        SettingItem aboutItem = new SettingItem(SettingItem.CODE_ABOUT, R.string.setting_about, SettingItem.ItemType.GO_ICON);
        mList.add(aboutItem);
        // 退出登录
        SettingItem signOutItem = new SettingItem(SettingItem.CODE_SIGN_OUT, R.string.sign_out, SettingItem.ItemType.NONE);
        mList.add(signOutItem);
    }

    /**
     * Replaces the list with the about-screen entries; check-for-update is the one row without an
     * arrow. Neither init method notifies observers, so calling one after the adapter is attached
     * does not refresh rows already shown.
     */
    public void initAboutData() {
        mList = new ArrayList<>();
        // 官方网站
        SettingItem officialSiteItem = new SettingItem(SettingItem.CODE_OFFICIAL_SITE, R.string.about_official, SettingItem.ItemType.GO_ICON);
        mList.add(officialSiteItem);
        // 关于我们
        SettingItem aboutUsItem = new SettingItem(SettingItem.CODE_ABOUT_AS, R.string.about_us, SettingItem.ItemType.GO_ICON);
        mList.add(aboutUsItem);
        // 检查更新
        SettingItem updateItem = new SettingItem(SettingItem.CODE_UPDATE_VERSION, R.string.about_update, SettingItem.ItemType.NONE);
        mList.add(updateItem);
        // 服务协议
        SettingItem serviceAgreementItem = new SettingItem(SettingItem.CODE_SERVICE_AGREEMENT, R.string.about_service_agreement, SettingItem.ItemType.GO_ICON);
        mList.add(serviceAgreementItem);

        SettingItem privacyItem = new SettingItem(SettingItem.CODE_PRIVACY, R.string.about_privacy_guide, SettingItem.ItemType.GO_ICON);
        mList.add(privacyItem);
    }

    /**
     * The listener is read at each bind. Holders bound before it is set keep a null listener, so
     * their taps only toggle switch rows until they are bound again.
     */
    public void setOnItemClickListener(RecyclerViewWrap.OnItemClickListener<SettingItem> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        holder.setData(mList.get(position), position, mOnItemClickListener);
    }

    @Override
    public long getItemId(int position) {
        // Returns the clock-based id that SettingItem's constructor assigned.
        return mList.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
