/*
 * Plain data for one settings row. It holds a string code that click handlers switch on, a
 * string-resource id for the label, and a display type from ItemType. The state and value fields
 * are shown only by switch and text rows. The adapter uses the three-argument constructor, which
 * stamps the id from the current time.
 */
package com.gartador.focus.ui.settings;

import java.util.Date;

/**
 * 通用设置的列表数据
 */
public class SettingItem {

    /**
     * Each code must stay unique, because click handling tells rows apart by these strings rather
     * than by their position.
     */
    public static final String CODE_FEEDBACK = "feedback";
    public static final String CODE_WX_MP = "wx_mp";
    public static final String CODE_INVITE = "invite_friends";
    public static final String CODE_SIGN_OUT = "sign_out";
    public static final String CODE_ABOUT = "about";
    public static final String CODE_UPDATE_VERSION = "update_version";
    public static final String CODE_ABOUT_AS = "about_us";
    public static final String CODE_OFFICIAL_SITE = "official_site";
    public static final String CODE_SERVICE_AGREEMENT = "serviceAgreement";
    public static final String CODE_PRIVACY = "privacy";

    /**
     * 通用设置的item类型
     */
    public static class ItemType {
        /**
         * SettingViewHolder switches on these values.
         */
        public static final int NONE = 0; // 不显示图标
        public static final int GO_ICON = 1; // 显示“进入”箭头
        /**
         * Switch rows show a toggle bound to state; text rows show itemValue together with the
         * arrow image.
         */
        public static final int SWITCH_VIEW = 2;
        public static final int TEXT_VIEW = 3;
    }

    /**
     * Set from the clock in the three-argument constructor, so items built within the same
     * millisecond, as the init methods can do, get equal ids.
     */
    private long id;
    // 唯一的编号
    private String code;
    // 文本名称ID
    private int nameResId;
    // 通用设置的item类型
    private int itemType;
    private boolean state;
    private String itemValue;

    public SettingItem() {
        super();
    }

    public SettingItem(String code, int nameResId, int itemType) {
        this();
        setId(new Date().getTime());
        setCode(code);
        setNameResId(nameResId);
        setItemType(itemType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
