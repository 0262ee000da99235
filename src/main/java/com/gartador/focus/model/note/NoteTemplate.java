/*
 * Holds a note template: a name and HTML content under a uuid, with the usual update time and sync
 * status accessors.
 */
package com.gartador.focus.model.note;

import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import java.util.Date;

/**
 * 笔记模板，只从服务器下载，本地不修改
 */
public class NoteTemplate extends BaseEntity {

    /**
     * The constructor does not generate a uuid, so it stays null until setUuid is called.
     */
    private String uuid;
    private String name;
    /**
     * 模板内容（HTML）
     */
    private String content;
    private Date updateTime;
    private SyncStatus syncStatus;

    /**
     * Templates come from the server and are stored as they are, so they start as OK.
     */
    public NoteTemplate() {
        // There is no owner field and no random uuid; only the sync status and the time get
        // defaults.
        syncStatus = SyncStatus.OK;
        updateTime = new Date();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
