/*
 * Identifies a stored message by account uuid, folder name and uid, and carries an optional Flag
 * alongside. Only the three identifying fields decide equality and hash, so the reference works as
 * a map key or set member whatever flag it carries. It travels between components as a Parcelable,
 * with the flag written by its enum name.
 */
package com.briroza.platform.mail.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fsck.k9.mail.Flag;

/**
 * Points at one stored message: account, folder and uid, plus the flag to set when it is answered
 * or forwarded (or null).
 */
public class MessageReference implements Parcelable {
    private final String accountUuid;
    private final String folderName;
    private final String uid;
    private final Flag flag;

    public MessageReference(String accountUuid, String folderName, String uid, Flag flag) {
        this.accountUuid = accountUuid;
        this.folderName = folderName;
        this.uid = uid;
        this.flag = flag;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUid() {
        return uid;
    }

    public Flag getFlag() {
        return flag;
    }

    /**
     * The flag is left out, so two references to the same message, one with a flag and one with
     * null, are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageReference)) {
            return false;
        }
        MessageReference other = (MessageReference) o;
        return equal(accountUuid, other.accountUuid) && equal(folderName, other.folderName)
                && equal(uid, other.uid);
    }

    /**
     * Two null fields count as equal here.
     */
    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Uses the same three fields as equals, with 0 for a null field, so equal references always
     * share a hash.
     */
    @Override
    public int hashCode() {
        int result = accountUuid == null ? 0 : accountUuid.hashCode();
        result = 31 * result + (folderName == null ? 0 : folderName.hashCode());
        return 31 * result + (uid == null ? 0 : uid.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountUuid);
        dest.writeString(folderName);
        dest.writeString(uid);
        // Null stands for no flag.
        dest.writeString(flag == null ? null : flag.name());
    }

    public static final Creator<MessageReference> CREATOR = new Creator<MessageReference>() {
        @Override
        public MessageReference createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes. An unknown flag name makes
            // Flag.valueOf throw IllegalArgumentException.
            String accountUuid = in.readString();
            String folderName = in.readString();
            String uid = in.readString();
            String flag = in.readString();
            return new MessageReference(accountUuid, folderName, uid, flag == null ? null : Flag.valueOf(flag));
        }

        @Override
        public MessageReference[] newArray(int size) {
            return new MessageReference[size];
        }
    };
}
