/*
 * Builds and carries a binary tree of search conditions. Each and or or call wraps the current
 * tree as the left child of a new root whose right child is a fresh leaf, so a chain of calls
 * grows a tree leaning left with the newest condition as its rightmost leaf. Callers must keep the
 * root each call returns, because the old root becomes a child. getLeafSet walks the tree depth
 * first, and the Parcelable code writes it in preorder, operator ordinal first, so another
 * component can rebuild it.
 */
package com.briroza.platform.mail.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A node of a search's condition tree: a leaf holds one condition, an inner node joins its two
 * children with AND or OR.
 */
public class ConditionsTreeNode implements Parcelable {
    public enum Operator {
        AND, OR, CONDITION
    }

    /**
     * mLeft and mRight are set only on AND and OR nodes and stay null on leaves; mCondition is set
     * only on leaves.
     */
    public ConditionsTreeNode mLeft;
    public ConditionsTreeNode mRight;
    public Operator mValue;
    public SearchSpecification.SearchCondition mCondition;

    public ConditionsTreeNode(SearchSpecification.SearchCondition condition) {
        mValue = Operator.CONDITION;
        mCondition = condition;
    }

    /**
     * Private, so inner nodes come only from or, and, and unparceling, and each of them gets two
     * children.
     */
    private ConditionsTreeNode(ConditionsTreeNode left, ConditionsTreeNode right, Operator operator) {
        mLeft = left;
        mRight = right;
        mValue = operator;
    }

    /** A new root joining this tree and the condition with OR. */
    public ConditionsTreeNode or(SearchSpecification.SearchCondition condition) {
        // Example: from a leaf A, or(B) gives OR(A, B), and calling or(C) on that root gives
        // OR(OR(A, B), C).
        return new ConditionsTreeNode(this, new ConditionsTreeNode(condition), Operator.OR);
    }

    /** A new root joining this tree and the condition with AND. */
    public ConditionsTreeNode and(SearchSpecification.SearchCondition condition) {
        return new ConditionsTreeNode(this, new ConditionsTreeNode(condition), Operator.AND);
    }

    /** The leaves, left to right. */
    public Set<ConditionsTreeNode> getLeafSet() {
        Set<ConditionsTreeNode> leaves = new LinkedHashSet<>();
        collectLeaves(leaves);
        return leaves;
    }

    /**
     * A leaf adds itself, and an inner node visits left before right, so earlier conditions come
     * first. Nodes compare by identity, so two leaves holding equal conditions are both kept.
     */
    private void collectLeaves(Set<ConditionsTreeNode> leaves) {
        if (mValue == Operator.CONDITION) {
            leaves.add(this);
        } else {
            mLeft.collectLeaves(leaves);
            mRight.collectLeaves(leaves);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal goes first because createFromParcel reads it to choose between a leaf and an
        // inner node, so the order of the Operator constants is part of the parcel format.
        dest.writeInt(mValue.ordinal());
        if (mValue == Operator.CONDITION) {
            dest.writeParcelable(mCondition, flags);
        } else {
            dest.writeParcelable(mLeft, flags);
            dest.writeParcelable(mRight, flags);
        }
    }

    public static final Creator<ConditionsTreeNode> CREATOR = new Creator<ConditionsTreeNode>() {
        @Override
        public ConditionsTreeNode createFromParcel(Parcel in) {
            // Reads back in the same preorder that writeToParcel wrote: the ordinal, then either
            // the condition or the left and right subtrees.
            Operator operator = Operator.values()[in.readInt()];
            ClassLoader loader = ConditionsTreeNode.class.getClassLoader();
            if (operator == Operator.CONDITION) {
                return new ConditionsTreeNode((SearchSpecification.SearchCondition) in.readParcelable(loader));
            }
            ConditionsTreeNode left = in.readParcelable(loader);
            ConditionsTreeNode right = in.readParcelable(loader);
            return new ConditionsTreeNode(left, right, operator);
        }

        @Override
        public ConditionsTreeNode[] newArray(int size) {
            return new ConditionsTreeNode[size];
        }
    };
}
