/*
 * Carries one boolean flag across a Parcel. writeToParcel stores it as a single byte, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads that byte back.
 */
package com.jallaza.im.ui.conversation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of ConversationFragment: whether it shows the subscription list instead of the
 * normal conversation list.
 */
public class ConversationConfig implements Parcelable {
    private final boolean subscription;

    public ConversationConfig(boolean subscription) {
        this.subscription = subscription;
    }

    protected ConversationConfig(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        // Reads must stay in the same order as writes if fields are added.
        subscription = in.readByte() != 0;
    }

    public boolean isSubscription() {
        return subscription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (subscription ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConversationConfig> CREATOR = new Creator<ConversationConfig>() {
        @Override
        public ConversationConfig createFromParcel(Parcel in) {
            return new ConversationConfig(in);
        }

        @Override
        public ConversationConfig[] newArray(int size) {
            return new ConversationConfig[size];
        }
    };
}
