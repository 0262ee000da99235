/*
 * Entity for one day's work diary entry, linked to a goal and a plan. It records hours worked,
 * completion percentage, the reason for not finishing, a summary and the plan text, along with the
 * uuid, update time and sync status that BaseEntity requires. A new instance gets a random uuid,
 * ADD status and default content, so isNew holds until its status changes. updateData copies
 * content from another diary while this object keeps its uuid, userId and syncStatus.
 */
package com.gartador.focus.model.goal;

import com.gartador.core.utils.StringUtils;
import com.gartador.focus.common.UserManager;
import com.gartador.focus.model.BaseEntity;
import com.gartador.focus.model.SyncStatus;

import java.util.Date;

/**
 * 工作日志，记录每天的计划和完成情况
 */
public class WorkDiary extends BaseEntity {

    private String uuid;
    /**
     * Filled from UserManager when the object is constructed, so a diary belongs to whichever user
     * is current at creation time.
     */
    private Long userId = UserManager.getCurrentUserId();

    private String goalUuid;
    /**
     * 计划Uuid
     */
    private String planUuid;
    /**
     * 工作日期
     */
    private Date workDate;
    /**
     * 今天工作时间
     */
    private Float workingHours;
    /**
     * 目标完成情况
     */
    private Integer donePercentage;
    /**
     * 未完成原因
     */
    private Integer undoneReason;
    /**
     * 目标完成情况描述
     */
    private String workSummary;
    /**
     * 工作计划描述
     */
    private String planContent;

    /**
     * 最后更新时间
     */
    private Date updateTime;
    /**
     * 本地记录标识，SyncStatus.ADD：本地新增的数据，SyncStatus.EDIT：本地修改的数据，
     * SyncStatus.DELETE：本地删除的数据
     */
    private SyncStatus syncStatus;

    /**
     * Defaults are today as the work date, empty plan text, 1.0 hours and 100 percent done.
     * goalUuid, planUuid, workSummary and undoneReason stay null.
     */
    public WorkDiary() {
        uuid = StringUtils.randomUUID();
        syncStatus = SyncStatus.ADD;
        workDate = new Date();
        planContent = "";
        workingHours = 1.0F;
        donePercentage = 100;
        updateTime = new Date();
    }

    /**
     * Copies the content fields and updateTime from newWorkDiary. uuid, userId and syncStatus keep
     * this object's values, so the record keeps its identity, and any change of sync status has to
     * be set separately.
     */
    public void updateData(WorkDiary newWorkDiary) {
        goalUuid = newWorkDiary.goalUuid;
        planUuid = newWorkDiary.planUuid;
        workDate = newWorkDiary.workDate;
        workingHours = newWorkDiary.workingHours;
        planContent = newWorkDiary.planContent;
        workSummary = newWorkDiary.workSummary;
        donePercentage = newWorkDiary.donePercentage;
        undoneReason = newWorkDiary.undoneReason;
        updateTime = newWorkDiary.updateTime;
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

    public String getPlanUuid() {
        return planUuid;
    }

    public void setPlanUuid(String planUuid) {
        this.planUuid = planUuid;
    }

    public Date getWorkDate() {
        return workDate;
    }

    public void setWorkDate(Date workDate) {
        this.workDate = workDate;
    }

    public Float getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(Float workingHours) {
        this.workingHours = workingHours;
    }

    public String getPlanContent() {
        return planContent;
    }

    public void setPlanContent(String planContent) {
        this.planContent = planContent;
    }

    public String getWorkSummary() {
        return workSummary;
    }

    public void setWorkSummary(String workSummary) {
        this.workSummary = workSummary;
    }

    public Integer getDonePercentage() {
        return donePercentage;
    }

    public void setDonePercentage(Integer donePercentage) {
        this.donePercentage = donePercentage;
    }

    public Integer getUndoneReason() {
        return undoneReason;
    }

    public void setUndoneReason(Integer undoneReason) {
        this.undoneReason = undoneReason;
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
