/*
 * Holds a user's note and diary counts and rank, and keeps one copy for the current user cached in
 * a static field and stored through SharedPreferencesManager under a fixed key. init replaces the
 * cached copy and stores it. getMyFocusPower returns the cache, falling back first to the stored
 * bean and then to a zero-filled instance. The class also implements Parcelable: id, userId, both
 * counts and rank are each written as a presence byte followed by the value, and are read back in
 * the same order.
 */
package com.gartador.focus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartador.core.utils.SharedPreferencesManager;

import java.util.Date;

/**
 * 用户的积分，包括笔记数、工作日志数及排名等。
 */
public class UserFocusPower implements Parcelable {

    private static final String KEY_MY_FOCUS_POWER = "MY_FOCUS_POWER";
    /**
     * Shared cache for the current user's record; null until init or the first getMyFocusPower
     * call fills it.
     */
    private static UserFocusPower mMyFocusPower;

    /**
     * Overwrites both the cache and the stored copy, so later getMyFocusPower calls return this
     * object without reading preferences.
     */
    public static void init(UserFocusPower userFocusPower) {
        mMyFocusPower = userFocusPower;
        SharedPreferencesManager.getInstance().putBean(KEY_MY_FOCUS_POWER, mMyFocusPower);
    }

    public static UserFocusPower getMyFocusPower() {
        // Preferences are read only while the cache is empty. If nothing is stored yet, a new
        // zero-filled instance is cached, so this method never returns null.
        if (mMyFocusPower == null) {
            mMyFocusPower = SharedPreferencesManager.getInstance().getBean(KEY_MY_FOCUS_POWER, UserFocusPower.class);
            if (mMyFocusPower == null) {
                mMyFocusPower = new UserFocusPower();
            }
        }
        return mMyFocusPower;
    }

    private Long id;
    /**
     * 最后更新时间
     */
    private Date updateTime;
    private Long userId;
    private Long workDiaryCount;
    private Long noteCount;
    private Integer rank;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getWorkDiaryCount() {
        return workDiaryCount;
    }

    public void setWorkDiaryCount(Long workDiaryCount) {
        this.workDiaryCount = workDiaryCount;
    }

    public Long getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(Long noteCount) {
        this.noteCount = noteCount;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Numeric fields start at zero rather than null, so a fresh record reports no notes, no
     * diaries and rank 0; updateTime stays null.
     */
    public UserFocusPower() {
        this.id = 0L;
        this.userId = 0L;
        this.workDiaryCount = 0L;
        this.noteCount = 0L;
        this.rank = 0;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A flag byte of 0 means the
     * value was null and no number follows: a null userId is written as the single byte 0, so
     * reading it here sets userId to null without consuming a long.
     */
    protected UserFocusPower(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readLong();
        }
        if (in.readByte() == 0) {
            workDiaryCount = null;
        } else {
            workDiaryCount = in.readLong();
        }
        if (in.readByte() == 0) {
            noteCount = null;
        } else {
            noteCount = in.readLong();
        }
        if (in.readByte() == 0) {
            rank = null;
        } else {
            rank = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is preceded by a flag byte: 1 followed by the value when it is present, or 0
     * alone when it is null. This lets the boxed types keep null through the round trip. The order
     * must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userId);
        }
        if (workDiaryCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(workDiaryCount);
        }
        if (noteCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(noteCount);
        }
        if (rank == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(rank);
        }
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<UserFocusPower> CREATOR = new Creator<UserFocusPower>() {
        @Override
        public UserFocusPower createFromParcel(Parcel in) {
            return new UserFocusPower(in);
        }

        @Override
        public UserFocusPower[] newArray(int size) {
            return new UserFocusPower[size];
        }
    };
}
