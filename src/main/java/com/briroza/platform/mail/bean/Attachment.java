package com.briroza.platform.mail.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file picked for the compose screen. It is loaded in two steps: first its name, size and type
 * (METADATA), then its content copied into a file of the app (COMPLETE).
 */
public class Attachment implements Parcelable {
    public enum LoadingState {
        URI_ONLY,
        METADATA,
        COMPLETE,
        CANCELLED
    }

    public LoadingState state;
    public int loaderId;
    public Uri uri;
    public String contentType;
    public String name;
    public long size;
    /** Path of the copied content, once COMPLETE. */
    public String filename;

    public Attachment() {
    }

    private Attachment(Parcel in) {
        state = LoadingState.valueOf(in.readString());
        loaderId = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        contentType = in.readString();
        name = in.readString();
        size = in.readLong();
        filename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state.name());
        dest.writeInt(loaderId);
        dest.writeParcelable(uri, flags);
        dest.writeString(contentType);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(filename);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
