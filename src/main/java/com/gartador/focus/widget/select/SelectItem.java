/*
 * Holds a selectable entry with a numeric id, a string code and display text, and carries it
 * through intents as a Parcelable. The constructors set two or all three fields; an id left unset
 * stays 0 and a code left unset stays null. writeToParcel and the Parcel constructor handle the
 * fields in the same order (id, code, text), and CREATOR rebuilds items through that constructor.
 */
package com.gartador.focus.widget.select;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择项<br>
 * 编号，代码，文本值
 *
 * @see android.os.Parcelable
 */

public class SelectItem implements Parcelable {
    private long mId;
    private String mCode;
    private String mText;


    public SelectItem(long id, String text) {
        mId = id;
        mText = text;
    }

    public SelectItem(String code, String text) {
        mCode = code;
        mText = text;
    }

    public SelectItem(long id, String code, String text) {
        mId = id;
        mCode = code;
        mText = text;
    }

    /**
     * The reads must keep writeToParcel's order; swapping the two string reads would put the code
     * into text and the text into code.
     */
    public SelectItem(Parcel source) {
        mId = source.readLong();
        mCode = source.readString();
        mText = source.readString();
    }

    public long getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mCode);
        dest.writeString(mText);
    }

    public static final Parcelable.Creator<SelectItem> CREATOR = new Parcelable.Creator<SelectItem>() {
        @Override
        public SelectItem createFromParcel(Parcel source) {
            return new SelectItem(source);
        }

        @Override
        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };
}
