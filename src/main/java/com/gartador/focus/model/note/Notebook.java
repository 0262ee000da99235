/*
 * Describes a container record and how its category is stored. Category gives the three levels
 * fixed ids, and CategoryConverter maps them to integers for the database, with fromId falling
 * back to NOTEBOOK for unknown ids. A new instance gets a random uuid, NOTEBOOK category, ADD sync
 * status and the current time as last focus and update time, and the userId field takes the
 * current user. updateData changes only the name, cover and update time.
 */
package com.gartador.focus.model.note;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Date;

/**
 * 笔记本，parentUuid为null时在顶层
 */
public class Notebook extends BaseEntity {

    /**
     * 类别：笔记本装笔记，笔记箱装笔记本，笔记库装笔记箱；id按此顺序递增
     */
    public enum Category {
        /**
         * The database stores these ids, so renumbering them changes how existing rows are read.
         */
        NOTEBOOK(0),
        NOTE_BOX(1),
        NOTE_LIBRARY(2);

        private final int mId;

        Category(int id) {
            mId = id;
        }

        public int getId() {
            return mId;
        }

        /**
         * Unknown ids map to NOTEBOOK.
         */
        public static Category fromId(int id) {
            // Example: fromId(1) gives NOTE_BOX and fromId(5) gives NOTEBOOK.
            for (Category category : values()) {
                if (category.mId == id) return category;
            }
            return NOTEBOOK;
        }
    }

    public static class CategoryConverter implements PropertyConverter<Category, Integer> {
        @Override
        public Category convertToEntityProperty(Integer databaseValue) {
            // The Integer is unboxed, so the column value must not be null.
            return Category.fromId(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(Category entityProperty) {
            // getId returns an int, which is boxed here to Integer.
            return entityProperty.getId();
        }
    }

    private String uuid;
    /**
     * Read from the current user at creation; may be null.
     */
    private Long userId = UserManager.getCurrentUserId();
    private String parentUuid;
    private String name;
    /**
     * Starts null; only updateData with a non-null value or setCoverUrl changes it.
     */
    private String coverUrl;
    private Category category;
    private Date lastFocusTime;
    private Date updateTime;
    private SyncStatus syncStatus;

    public Notebook() {
        uuid = StringUtils.randomUUID();
        category = Category.NOTEBOOK;
        lastFocusTime = new Date();
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    /**
     * A null coverUrl keeps the current cover.
     */
    public void updateData(String name, String coverUrl, Date updateTime) {
        // name is always replaced, even with null; example: updateData(null, "c.png", t) clears
        // the name but sets the cover.
        this.name = name;
        if (coverUrl != null) {
            this.coverUrl = coverUrl;
        }
        this.updateTime = updateTime;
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

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Date getLastFocusTime() {
        return lastFocusTime;
    }

    public void setLastFocusTime(Date lastFocusTime) {
        this.lastFocusTime = lastFocusTime;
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
