/*
 * Holds one push message as six strings, one per KEYS entry in the same order. The getters,
 * toContentValues and the Parcel form all index the same array. A message is built from its data
 * map, stored as a MESSAGE_INFO row and passed between components as a Parcelable string array.
 */
package com.velsavio.ldcc.wave.downstream;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** A push message, built from the message's data. */
public class MessageEntity implements Parcelable {
    /** The data's keys, which are MESSAGE_INFO's columns too, in the order of the values. */
    public static final String[] KEYS = {"doc_id", "title", "content", "notification_image_link",
            "dialog_image_link", "application_link"};

    private final String[] values;

    /**
     * A key that is absent from data leaves its slot null; for example, data with only doc_id and
     * content gives a null title and null links. Extra keys are ignored.
     */
    public MessageEntity(Map<String, String> data) {
        values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            values[i] = data.get(KEYS[i]);
        }
    }

    /**
     * Reads back the array that writeToParcel wrote. Its length comes from the parcel, so the
     * getters rely on it holding all six entries.
     */
    private MessageEntity(Parcel in) {
        values = in.createStringArray();
    }

    public String getDocId() { return values[0]; }

    public String getTitle() { return values[1]; }

    public String getContent() { return values[2]; }

    public String getNotificationImageLink() { return values[3]; }

    public String getDialogImageLink() { return values[4]; }

    public String getApplicationLink() { return values[5]; }

    /**
     * Puts each key with its value, nulls included, so the row gets one column per key.
     */
    public ContentValues toContentValues() {
        ContentValues row = new ContentValues();
        for (int i = 0; i < KEYS.length; i++) {
            row.put(KEYS[i], values[i]);
        }
        return row;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(values);
    }

    public static final Creator<MessageEntity> CREATOR = new Creator<MessageEntity>() {
        @Override
        public MessageEntity createFromParcel(Parcel in) { return new MessageEntity(in); }

        @Override
        public MessageEntity[] newArray(int size) { return new MessageEntity[size]; }
    };
}
