/*
 * Describes a plan record, which carries the uuid of a goal, and how its status is stored.
 * PlanStatus has only DOING and DONE, with the same ids as the matching goal states, and
 * PlanStatusConverter maps them to integers for the database and back. A new plan gets a random
 * uuid, DOING status, ADD sync status and the current time, and the userId field takes the current
 * user. updateData copies another plan's content while keeping identity, owner and sync status.
 */
package com.gartador.focus.model.goal;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Date;

/**
 * 目标下的计划
 */
public class Plan extends BaseEntity {

    /**
     * 计划状态，id与Goal.GoalStatus相同，是Constant.TASK_STATUS_NAMES的下标；按id升序时DOING在DONE前
     */
    public enum PlanStatus {
        /**
         * No constant has id 0, the id GoalStatus uses for PLANNING.
         */
        DOING(1),
        DONE(2);

        private final int mId;

        PlanStatus(int id) {
            mId = id;
        }

        public Integer getId() {
            return mId;
        }

        /**
         * Unknown ids map to DOING.
         */
        public static PlanStatus fromId(int id) {
            // Any id other than 2 gives DOING: fromId(2) is DONE, while fromId(0), fromId(1) and
            // fromId(9) are all DOING.
            return id == DONE.mId ? DONE : DOING;
        }
    }

    public static class PlanStatusConverter implements PropertyConverter<PlanStatus, Integer> {
        @Override
        public PlanStatus convertToEntityProperty(Integer databaseValue) {
            // The Integer is unboxed, so a null column value cannot be read.
            return PlanStatus.fromId(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(PlanStatus entityProperty) {
            return entityProperty.getId();
        }
    }

    private String uuid;
    /**
     * Set from the current user when the object is created, before the constructor body runs; may
     * be null.
     */
    private Long userId = UserManager.getCurrentUserId();
    private String goalUuid;
    private String planName;
    private String description;
    /**
     * 排序号
     */
    private Integer sequence;
    private PlanStatus status;
    /**
     * 完成日期
     */
    private Date endDate;
    private Date updateTime;
    private SyncStatus syncStatus;

    /**
     * A new plan is DOING, so it shows in the to-do list, with ADD status.
     */
    public Plan() {
        // description, sequence and endDate stay null.
        uuid = StringUtils.randomUUID();
        status = PlanStatus.DOING;
        syncStatus = SyncStatus.ADD;
        updateTime = new Date();
    }

    public Plan(String goalUuid, String planName) {
        this();
        this.goalUuid = goalUuid;
        this.planName = planName;
    }

    /**
     * Copies content fields and updateTime; uuid, userId and syncStatus are kept.
     */
    public void updateData(Plan other) {
        // goalUuid is copied too, so applying another plan's data can move this plan under a
        // different goal.
        goalUuid = other.goalUuid;
        planName = other.planName;
        description = other.description;
        sequence = other.sequence;
        status = other.status;
        // endDate is copied as the same Date reference.
        endDate = other.endDate;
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

    public String getGoalUuid() {
        return goalUuid;
    }

    public void setGoalUuid(String goalUuid) {
        this.goalUuid = goalUuid;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public PlanStatus getStatus() {
        return status;
    }

    public void setStatus(PlanStatus status) {
        this.status = status;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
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
