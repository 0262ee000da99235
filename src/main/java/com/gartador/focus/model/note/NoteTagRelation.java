/*
 * Links one note to one tag by their uuids as its own synced record, with a random uuid, ADD
 * status and the current time.
 */
package com.gartador.focus.model.note;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import java.util.Date;

/**
 * 笔记与标签的关联
 */
public class NoteTagRelation extends BaseEntity {

    private String uuid;
    private String noteUuid;
    private String tagUuid;
    private Date updateTime;
    private SyncStatus syncStatus;

    /**
     * Unlike the other entities, this record has no userId field.
     */
    public NoteTagRelation() {
        uuid = StringUtils.randomUUID();
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    /**
     * Neither uuid is checked, so null values are stored as given.
     */
    public NoteTagRelation(String noteUuid, String tagUuid) {
        this();
        this.noteUuid = noteUuid;
        this.tagUuid = tagUuid;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNoteUuid() {
        return noteUuid;
    }

    public void setNoteUuid(String noteUuid) {
        this.noteUuid = noteUuid;
    }

    public String getTagUuid() {
        return tagUuid;
    }

    public void setTagUuid(String tagUuid) {
        this.tagUuid = tagUuid;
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
