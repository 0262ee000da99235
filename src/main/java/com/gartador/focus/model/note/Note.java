/*
 * Holds a note record with its notebook, title, content, pin flag, optional reminder time and sync
 * bookkeeping. The constructor gives it a random uuid, empty title and content, ADD sync status
 * and the current time, and the userId field picks up the current user. updateData copies another
 * note's content and timestamp while keeping its identity, owner and sync status.
 */
package com.gartador.focus.model.note;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import java.util.Date;

/**
 * 笔记，内容为HTML
 */
public class Note extends BaseEntity {

    private String uuid;
    /**
     * Taken from the current user when the note is created; null if none is returned.
     */
    private Long userId = UserManager.getCurrentUserId();
    private String notebookUuid;
    private String title;
    private String content;
    /**
     * 置顶
     */
    private boolean topping;
    /**
     * 提醒时间，null表示不提醒
     */
    private Date remindingTime;
    private Date updateTime;
    private SyncStatus syncStatus;

    /**
     * notebookUuid and remindingTime start null and topping starts false; only title and content
     * start as empty strings.
     */
    public Note() {
        uuid = StringUtils.randomUUID();
        title = "";
        content = "";
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    /**
     * Copies content fields and updateTime; uuid, userId and syncStatus are kept.
     */
    public void updateData(Note other) {
        // remindingTime and updateTime are copied as references, so both notes share those Date
        // objects.
        notebookUuid = other.notebookUuid;
        title = other.title;
        content = other.content;
        topping = other.topping;
        remindingTime = other.remindingTime;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNotebookUuid() {
        return notebookUuid;
    }

    public void setNotebookUuid(String notebookUuid) {
        this.notebookUuid = notebookUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Unlike the constructor's default, a null passed here is stored as null.
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getTopping() {
        return topping;
    }

    public void setTopping(boolean topping) {
        this.topping = topping;
    }

    public Date getRemindingTime() {
        return remindingTime;
    }

    public void setRemindingTime(Date remindingTime) {
        this.remindingTime = remindingTime;
    }

    @Override
    public Date getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    @Override
    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }
}
