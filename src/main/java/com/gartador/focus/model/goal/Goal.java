/*
 * Describes a goal record and how its status is stored. GoalStatus gives each state a fixed
 * integer id. GoalStatusConverter turns the enum into that id for the database and reads it back
 * through fromId, which falls back to PLANNING. The constructor gives a goal a random uuid,
 * PLANNING status, an empty description and the current time for last focus and update, while the
 * userId field picks up the current user. updateData copies another goal's content onto this one
 * without changing its identity, owner or sync status.
 */
package com.gartador.focus.model.goal;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Date;

/**
 * 目标，包含若干计划，可按天数周期提醒
 */
public class Goal extends BaseEntity {

    /**
     * 目标状态，id存入数据库，也是Constant.TASK_STATUS_NAMES的下标
     */
    public enum GoalStatus {
        /**
         * The database stores these ids, so renumbering them changes how existing rows are read.
         */
        PLANNING(0),
        DOING(1),
        DONE(2);

        private final int mId;

        GoalStatus(int id) {
            mId = id;
        }

        /**
         * Returns a boxed Integer to match the converter's database type.
         */
        public Integer getId() {
            return mId;
        }

        /**
         * Unknown ids map to PLANNING.
         */
        public static GoalStatus fromId(int id) {
            // A linear scan over the three constants.
            for (GoalStatus status : values()) {
                if (status.mId == id) return status;
            }
            // Example: fromId(7) and fromId(-1) both give PLANNING.
            return PLANNING;
        }
    }

    public static class GoalStatusConverter implements PropertyConverter<GoalStatus, Integer> {
        @Override
        public GoalStatus convertToEntityProperty(Integer databaseValue) {
            // databaseValue is unboxed to int here, so the column value must not be null.
            return GoalStatus.fromId(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(GoalStatus entityProperty) {
            // entityProperty must not be null, because a null status has no id to store.
            return entityProperty.getId();
        }
    }

    private String uuid;
    /**
     * The initializer runs before each constructor body, so every new goal takes the user logged
     * in at that moment, or null when getCurrentUserId returns null.
     */
    private Long userId = UserManager.getCurrentUserId();
    private String goalName;
    private String description;
    private Date startDate;
    private GoalStatus status;
    /**
     * 置顶
     */
    private boolean topping;
    private String currentPlanUuid;
    private Date lastFocusTime;
    /**
     * 提醒间隔天数，0表示不周期提醒
     */
    private int remindInternalDays;
    private Date updateTime;
    private SyncStatus syncStatus;

    /**
     * A new goal is PLANNING, focused now, with ADD status.
     */
    public Goal() {
        // startDate and currentPlanUuid stay null and topping stays false.
        uuid = StringUtils.randomUUID();
        status = GoalStatus.PLANNING;
        description = "";
        lastFocusTime = new Date();
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    public Goal(String goalName) {
        this();
        this.goalName = goalName;
    }

    /**
     * Copies content fields and updateTime; uuid, userId and syncStatus are kept.
     */
    public void updateData(Goal other) {
        // The Date fields are copied as references, so both goals share the same Date objects
        // afterwards.
        goalName = other.goalName;
        description = other.description;
        startDate = other.startDate;
        status = other.status;
        topping = other.topping;
        currentPlanUuid = other.currentPlanUuid;
        lastFocusTime = other.lastFocusTime;
        remindInternalDays = other.remindInternalDays;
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

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public GoalStatus getStatus() {
        return status;
    }

    public void setStatus(GoalStatus status) {
        this.status = status;
    }

    public boolean getTopping() {
        return topping;
    }

    public void setTopping(boolean topping) {
        this.topping = topping;
    }

    public String getCurrentPlanUuid() {
        return currentPlanUuid;
    }

    public void setCurrentPlanUuid(String currentPlanUuid) {
        this.currentPlanUuid = currentPlanUuid;
    }

    public Date getLastFocusTime() {
        return lastFocusTime;
    }

    public void setLastFocusTime(Date lastFocusTime) {
        this.lastFocusTime = lastFocusTime;
    }

    public int getRemindInternalDays() {
        return remindInternalDays;
    }

    public void setRemindInternalDays(int remindInternalDays) {
        this.remindInternalDays = remindInternalDays;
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
