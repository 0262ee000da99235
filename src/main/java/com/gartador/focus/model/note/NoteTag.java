/*
 * Represents a named tag with a random uuid, the current user as owner, ADD sync status and a
 * creation timestamp; clone makes a field-by-field copy that keeps the same uuid.
 */
package com.gartador.focus.model.note;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import java.util.Date;

/**
 * 笔记标签
 */
public class NoteTag extends BaseEntity implements Cloneable {

    private String uuid;
    /**
     * Read from the current user at creation; may be null.
     */
    private Long userId = UserManager.getCurrentUserId();
    private String name;
    private Date updateTime;
    private SyncStatus syncStatus;

    public NoteTag() {
        uuid = StringUtils.randomUUID();
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    /**
     * A tag typed by the user: isNew() stays true until it is saved and synced.
     */
    public NoteTag(String name) {
        this();
        this.name = name;
    }

    /**
     * A shallow copy with the same uuid, so edits to the copy leave the original alone.
     */
    @Override
    public NoteTag clone() {
        // super.clone copies every field by reference, so replacing a field on the copy through
        // its setter leaves the original alone, but the updateTime Date object stays shared until
        // one side gets a new one.
        try {
            return (NoteTag) super.clone();
        } catch (CloneNotSupportedException e) {
            // NoteTag implements Cloneable, so this branch cannot be reached; it becomes an error
            // instead of a checked exception.
            throw new AssertionError(e);
        }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
