/*
 * Holds app-wide constants. TASK_STATUS_NAMES is indexed by a status id, so ids must stay 0 to 2.
 */
package com.gartador.focus.common;

import com.gartador.focus.R;

/**
 * 常量
 */
public final class Constant {

    /**
     * 任务（目标、计划）状态名称的字符串资源，下标为Goal.GoalStatus和Plan.PlanStatus的id
     */
    public static final int[] TASK_STATUS_NAMES = {R.string.task_status_planning, R.string.task_status_doing,
            R.string.task_status_done};

    private Constant() {
    }
}
