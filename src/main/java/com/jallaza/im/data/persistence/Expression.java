/*
 * Holds one stored expression image record, which Room maps to the expression table with imgMd as
 * the key. The same object moves between Android components as a Parcelable, writing and reading
 * its four fields in one fixed order. It can also be built from a QueryExpressionBean. Equality
 * and hashing use imgMd alone, matching the table key, and toString renders the fields as JSON
 * through Gson.
 */
package com.jallaza.im.data.persistence;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.jallaza.im.ui.expression.bean.QueryExpressionBean;
import com.google.gson.Gson;

@Entity(tableName = "expression")
public class Expression implements Parcelable {

    /**
     * Primary key, so Room requires it to be non-null. equals and hashCode call methods on it, so
     * every instance that is compared or hashed needs it set.
     */
    @NonNull
    @PrimaryKey
    private String imgMd;
    @ColumnInfo(name = "imgUrl")
    private String  imgUrl;
    @ColumnInfo(name = "id")
    private long    id;
    @ColumnInfo(name = "weight")
    private int     weight;

    public String getImgMd() {
        return imgMd;
    }

    public void setImgMd(String imgMd) {
        this.imgMd = imgMd;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Expression() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering or adding a
     * field on one side without the other shifts every later value.
     */
    protected Expression(Parcel in) {
        imgMd = in.readString();
        imgUrl = in.readString();
        id = in.readLong();
        weight = in.readInt();
    }

    public static final Creator<Expression> CREATOR = new Creator<Expression>() {
        @Override
        public Expression createFromParcel(Parcel in) {
            return new Expression(in);
        }

        @Override
        public Expression[] newArray(int size) {
            return new Expression[size];
        }
    };

    /**
     * Copies id, imgMd and imgUrl from the bean. The stored weight is taken from
     * bean.getSortWeight().
     */
    public static Expression createByBean(QueryExpressionBean bean, int weight) {
        Expression expression = new Expression();
        expression.setId(bean.getId());
        expression.setImgMd(bean.getImgMd());
        expression.setImgUrl(bean.getImgUrl());
        expression.setWeight(bean.getSortWeight());
        return expression;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgMd);
        dest.writeString(imgUrl);
        dest.writeLong(id);
        dest.writeInt(weight);
    }

    @Override
    public boolean equals(Object obj) {
        // Two records with the same imgMd but a different url, id or weight are equal. A null
        // argument or any other type gives false.
        if (obj instanceof Expression) {
            return getImgMd().equals(((Expression) obj).getImgMd());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getImgMd().hashCode();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
