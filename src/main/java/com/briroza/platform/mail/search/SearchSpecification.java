/*
 * Defines what a search condition is made of: the message field tested, whether the test is
 * equality or substring, and the value. SearchCondition cannot change after it is built. It is
 * parceled as two enum ordinals followed by the value; ConditionsTreeNode puts it inside its own
 * parcel, and SqlQueryBuilder turns it into SQL.
 */
package com.briroza.platform.mail.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parts a mail search is made of: conditions on a message field.
 */
public interface SearchSpecification {

    /**
     * The ordinals of both enums are written into parcels, so the order of their constants is part
     * of the format.
     */
    enum Attribute {
        CONTAINS,
        EQUALS
    }

    enum SearchField {
        FOLDER,
        THREAD_ID,
        SUBJECT,
        SENDER
    }

    /** One test of a field: the field equals, or contains, the value. */
    class SearchCondition implements Parcelable {
        public final String value;
        public final Attribute attribute;
        public final SearchField field;

        public SearchCondition(SearchField field, Attribute attribute, String value) {
            this.value = value;
            this.attribute = attribute;
            this.field = field;
        }

        private SearchCondition(Parcel in) {
            // Arguments of this(...) are evaluated left to right, which matches the write order:
            // field, then attribute, then value.
            this(SearchField.values()[in.readInt()], Attribute.values()[in.readInt()], in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(field.ordinal());
            dest.writeInt(attribute.ordinal());
            dest.writeString(value);
        }

        public static final Creator<SearchCondition> CREATOR = new Creator<SearchCondition>() {
            @Override
            public SearchCondition createFromParcel(Parcel in) {
                return new SearchCondition(in);
            }

            @Override
            public SearchCondition[] newArray(int size) {
                return new SearchCondition[size];
            }
        };
    }
}
