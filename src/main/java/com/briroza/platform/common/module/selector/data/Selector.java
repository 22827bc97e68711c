/*
 * Holds an unchangeable set of options for the contact selection screen. It is built through
 * Builder and passed to SelectActivity as a Parcelable intent extra named SELECT_PARAM. Builder
 * fields start at defaults: self-selection allowed, limit MAX_MEMBER and dataMode 204. build
 * copies them into final fields. The Parcel constructor reads fields in the exact order
 * writeToParcel writes them, and the text getters fall back to string resources when the stored
 * text is null or empty.
 */
package com.briroza.platform.common.module.selector.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briroza.platform.common.R;
import com.briroza.platform.common.module.selector.activity.SelectActivity;

/**
 * 选择控制
 */

public class Selector implements Parcelable {

    /**
     * Default upper limit for maxMembers when Builder.setMaxMembers is not called.
     */
    public static final int MAX_MEMBER = 200;

    private final boolean canSelectMe;

    private final boolean justShow;

    private final String title;

    private final String searchContent;

    private final String sureContent;

    private final int maxMembers;

    private final boolean singleSelect;

    /**
     * Bit mask combined by Builder.addDataFlag; the readers of getDataMode decide what each bit
     * means.
     */
    private final int dataMode;

    private final boolean outsider;

    private final boolean showHeader;

    private final boolean isForward;

    private final boolean hideAttention;

    /**
     * Starts SelectActivity for a result with this object as the SELECT_PARAM extra. The result
     * arrives in the caller's onActivityResult under requestCode.
     */
    public void select(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectActivity.class);
        intent.putExtra("SELECT_PARAM", this);
        context.startActivityForResult(intent, requestCode);
    }

    public boolean isCanSelectMe() {
        return canSelectMe;
    }

    public boolean isJustShow() {
        return justShow;
    }

    public boolean isHideAttention() {
        return hideAttention;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so an unset title shows select_contact_title; the
     * two getters below work the same way with their own resources.
     */
    public String getTitle(Context context){
        if(TextUtils.isEmpty(title)){
            return context.getString(R.string.select_contact_title);
        }
        return title;
    }

    public String getSearchContent(Context context){
        if(TextUtils.isEmpty(searchContent)){
            return context.getString(R.string.search);
        }
        return searchContent;
    }

    public String getSureContent(Context context){
        if(TextUtils.isEmpty(sureContent)){
            return context.getString(R.string.select_sure);
        }
        return sureContent;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public int getDataMode() {
        return dataMode;
    }

    public boolean allowOutsider() {
        return outsider;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isForward() { return isForward; }

    public static final class Builder{

        private boolean canSelectMe = true;

        private boolean justShow = false;

        private String title;

        private String searchContent;

        private String sureContent;

        /**
         * setMaxMembers stores its argument as given, with no range check.
         */
        private int maxMembers = MAX_MEMBER;

        private boolean singleSelect = false;

        private boolean outsider = false;

        private boolean showHeader = false;

        private boolean isForward = false;

        private boolean hideAttention = false;

        /**
         * Starting mask. addDataFlag can only OR bits onto it, so bits set here cannot be cleared
         * through the Builder; for example, addDataFlag(1) turns 204 into 205.
         */
        private int dataMode = 204;
        
        public Builder(){

        }

        public Selector build(){
            return new Selector(this);
        }

        public Builder canSelectMe(boolean canSelectMe){
            this.canSelectMe = canSelectMe;
            return this;
        }

        public Builder justShow(boolean justShow){
            this.justShow = justShow;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setHideAttention(boolean hideAttention) {
            this.hideAttention = hideAttention;
            return this;
        }

        public Builder setSearchContent(String searchContent){
            this.searchContent = searchContent;
            return this;
        }

        public Builder setSureContent(String sureContent){
            this.sureContent = sureContent;
            return this;
        }

        public Builder setMaxMembers(int maxMembers){
            this.maxMembers = maxMembers;
            return this;
        }

        public Builder singleSelect(boolean singleSelect){
            this.singleSelect = singleSelect;
            return this;
        }

        /**
         * ORs the flag into the mask. Adding the same flag twice changes nothing, because OR is
         * idempotent.
         */
        public Builder addDataFlag(int dataFlag){
            this.dataMode |= dataFlag;
            return this;
        }

        public Builder allowOutsider(boolean support){
            this.outsider = support;
            return this;
        }

        public Builder showHeader(boolean show){
            this.showHeader = show;
            return this;
        }
        public Builder setIsForward(boolean isForward){
            this.isForward = isForward;
            return this;
        }
    }

    /**
     * Copies every Builder field into final fields, so later changes to the Builder do not affect
     * a Selector already built.
     */
    public Selector(Builder builder){
        canSelectMe = builder.canSelectMe;
        justShow = builder.justShow;
        title = builder.title;
        searchContent = builder.searchContent;
        sureContent = builder.sureContent;
        maxMembers = builder.maxMembers;
        singleSelect = builder.singleSelect;
        outsider = builder.outsider;
        showHeader = builder.showHeader;
        dataMode = builder.dataMode;
        isForward = builder.isForward;
        hideAttention = builder.hideAttention;
    }

    /**
     * Must read in the same order writeToParcel writes. Each boolean is one byte, with any
     * non-zero value meaning true, and the strings may come back null.
     */
    protected Selector(Parcel in) {
        canSelectMe = in.readByte() != 0;
        justShow = in.readByte() != 0;
        title = in.readString();
        searchContent = in.readString();
        sureContent = in.readString();
        maxMembers = in.readInt();
        singleSelect = in.readByte() != 0;
        dataMode = in.readInt();
        outsider = in.readByte() != 0;
        showHeader = in.readByte() != 0;
        isForward = in.readByte() != 0;
        hideAttention = in.readByte() !=0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canSelectMe ? 1 : 0));
        dest.writeByte((byte) (justShow ? 1 : 0));
        dest.writeString(title);
        dest.writeString(searchContent);
        dest.writeString(sureContent);
        dest.writeInt(maxMembers);
        dest.writeByte((byte) (singleSelect ? 1 : 0));
        dest.writeInt(dataMode);
        dest.writeByte((byte) (outsider ? 1 : 0));
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (isForward ? 1 : 0));
        dest.writeByte((byte) (hideAttention ? 1 : 0));
    }

    public static final Parcelable.Creator<Selector> CREATOR = new Parcelable.Creator<Selector>() {
        @Override
        public Selector createFromParcel(Parcel in) {
            return new Selector(in);
        }

        @Override
        public Selector[] newArray(int size) {
            return new Selector[size];
        }
    };
}
