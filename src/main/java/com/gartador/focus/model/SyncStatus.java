/*
 * Enum of sync states, each paired with an integer id used for storage; fromId maps a stored id
 * back to a state.
 */
package com.gartador.focus.model;

/**
 * 表示实体数据的同步状态，分为四种：
 * ADD--新增，
 * EDIT--编辑，
 * DELETE--删除，
 * OK--数据与服务器同步
 */
public enum  SyncStatus {

    OK(0),
    /**
     * 新增
     */
    ADD(1),
    /**
     * 编辑
     */
    EDIT(2),
    /**
     * 删除
     */
    DELETE(3);

    private int mId;

    SyncStatus(int id) {
        mId = id;
    }

    public Integer getId() {
        return mId;
    }

    /**
     * Any id other than 1, 2 or 3 maps to OK, so an unknown stored value reads back as synced.
     */
    public static SyncStatus fromId(int id) {
        switch (id) {
            case 1:
                return ADD;
            case 2:
                return EDIT;
            case 3:
                return DELETE;
            default:
                return OK;
        }
    }
}
