/*
 * Abstract contract for locally stored entities that carry a uuid, an update time and a sync
 * status; isNew reports whether that status marks a record added locally.
 */
package com.gartador.focus.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public abstract class BaseEntity {

    public abstract String getUuid();

    public abstract void setUuid(String uuid);

    public abstract Date getUpdateTime();

    public abstract void setUpdateTime(Date updateTime);

    public abstract SyncStatus getSyncStatus();

    public abstract void setSyncStatus(SyncStatus syncStatus);

    /**
     * 根据syncStatus判断实体是是否是在本地新增的数据
     * @return
     */
    @JsonIgnore
    public boolean isNew() {
        return getSyncStatus() == SyncStatus.ADD;
    }
}
