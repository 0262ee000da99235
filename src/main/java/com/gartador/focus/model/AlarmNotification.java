/*
 * Holds one reminder record together with its sync bookkeeping. The no-argument constructor fills
 * in defaults: a random uuid, the current user as sender or 0 when there is none, device type 1,
 * empty title and content, fixed open and display modes, ADD sync status and the current time. The
 * three-argument constructor builds on those defaults. updateData copies another record's contents
 * onto this one but keeps its identity and sync status. The other members are plain accessors,
 * except that the title and content setters turn null into an empty string.
 */
package com.gartador.focus.model;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;

import java.util.Date;

/**
 * 提醒通知，按startTime起提醒，intervalMillis大于0时周期提醒
 */
public class AlarmNotification extends BaseEntity {

    /**
     * A random string assigned by the constructor; these accessors override the base entity's
     * pair.
     */
    private String uuid;
    /**
     * 发送方用户id，取构造时的当前用户，未登录时为0
     */
    private long senderUserId;
    /**
     * 设备类型，1：Android
     */
    private int deviceType;
    /**
     * 业务类型："goal"或"note"
     */
    private String businessType;
    /**
     * Left null by both constructors until setObjectUuid is called.
     */
    private String objectUuid;
    private String title;
    private String content;
    /**
     * 打开通知时传给activity的参数（JSON）
     */
    private String extraParams;
    /**
     * Defaults to 0, so a new notification fires once until a positive interval is set.
     */
    private long intervalMillis;
    private Date startTime;
    private Date expireTime;
    /**
     * 打开通知时启动的activity的简单类名
     */
    private String activity;
    private String afterOpen;
    private String displayType;
    /**
     * 0：待发送
     */
    private int sendingStatus;
    private SyncStatus syncStatus;
    private Date updateTime;

    public AlarmNotification() {
        // Unboxing a null Long would throw, so null is checked before it reaches the long field.
        Long userId = UserManager.getCurrentUserId();
        senderUserId = userId == null ? 0 : userId;
        uuid = StringUtils.randomUUID();
        deviceType = 1;
        title = "";
        content = "";
        afterOpen = "go_activity";
        displayType = "notification";
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    /**
     * title and content are NOT NULL columns, so null becomes "".
     */
    public AlarmNotification(String businessType, String title, String content) {
        // The defaults are applied first, then the given values replace them.
        this();
        this.businessType = businessType;
        // Going through the setters applies their null-to-empty rule, so a null title is stored as
        // "".
        setTitle(title);
        setContent(content);
    }

    /**
     * Copies everything but uuid and syncStatus; updateTime is taken from the source.
     */
    public void updateData(AlarmNotification other) {
        // uuid and syncStatus are not copied, so the target keeps its identity and sync state;
        // title and content are copied directly, skipping the setters' null check.
        senderUserId = other.senderUserId;
        deviceType = other.deviceType;
        businessType = other.businessType;
        objectUuid = other.objectUuid;
        title = other.title;
        content = other.content;
        extraParams = other.extraParams;
        intervalMillis = other.intervalMillis;
        startTime = other.startTime;
        expireTime = other.expireTime;
        activity = other.activity;
        afterOpen = other.afterOpen;
        displayType = other.displayType;
        sendingStatus = other.sendingStatus;
        // The source's timestamp is copied instead of the current time, so copying alone does not
        // make the record look newer.
        updateTime = other.updateTime;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getObjectUuid() {
        return objectUuid;
    }

    public void setObjectUuid(String objectUuid) {
        this.objectUuid = objectUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Example: setTitle(null) stores "" and setTitle("Run") stores "Run".
        this.title = title == null ? "" : title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getAfterOpen() {
        return afterOpen;
    }

    public void setAfterOpen(String afterOpen) {
        this.afterOpen = afterOpen;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getSendingStatus() {
        return sendingStatus;
    }

    /**
     * Starts at 0 from the field default; no constructor changes it.
     */
    public void setSendingStatus(int sendingStatus) {
        this.sendingStatus = sendingStatus;
    }

    @Override
    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    @Override
    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    @Override
    public Date getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
