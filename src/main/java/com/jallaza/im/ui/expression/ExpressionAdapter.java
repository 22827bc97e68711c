/*
 * Shows saved expressions in a grid with a fixed add tile at position 0, so each adapter position
 * is its data index plus one. In edit mode every item shows a checkbox, and checked items collect
 * in selectedExpressions. Its size is reported to the presenter after each change. Load, delete
 * and pin-to-front requests go to the presenter, and their results come back through the view as
 * setData, deleteComplete, addComplete and topComplete.
 */
package com.jallaza.im.ui.expression;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.Expression;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter
        extends RecyclerView.Adapter<ExpressionAdapter.ExpressionViewHolder> {

    private ExpressionPresenter mPresenter;
    /**
     * Null until the first setData; getItemCount still reports the add tile meanwhile.
     */
    private List<Expression> mData;
    private boolean isEditSchema = false;
    /**
     * Held outside the holders so checked state survives recycling. It is cleared when edit mode
     * ends and after a delete or pin completes.
     */
    private List<Expression> selectedExpressions;

    public ExpressionAdapter(ExpressionPresenter presenter) {
        this.mPresenter = presenter;
        selectedExpressions = new ArrayList<>();
        updateData();
    }

    public void updateData() {
        mPresenter.updateExpressions();
    }

    public void setData(List<Expression> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void deleteExpressions() {
        mPresenter.deleteExpressions(selectedExpressions);
    }

    /**
     * Each removal is notified at its old data index plus one for the add tile; for example,
     * removing data index 2 notifies position 3. Indexes are looked up one at a time, so each one
     * reflects the earlier removals.
     */
    public void deleteComplete(List<Expression> list) {
        for (Expression expression : list) {
            int position = mData.indexOf(expression);
            mData.remove(expression);
            notifyItemRemoved(position + 1);
        }
        selectedExpressions.clear();
        mPresenter.onSelectExpNumChange(selectedExpressions.size());
    }

    /**
     * New expressions go to the front of the data, which shows at position 1, just after the add
     * tile.
     */
    public void addComplete(Expression expression) {
        mData.add(0, expression);
        notifyItemInserted(mData.indexOf(expression) + 1);
    }


    public void topExpressions() {
        mPresenter.topExpressions(selectedExpressions);
    }

    /**
     * Only clears the selection; this method does not reorder the list.
     */
    public void topComplete() {
        selectedExpressions.clear();
        mPresenter.onSelectExpNumChange(selectedExpressions.size());
    }

    /**
     * Leaving edit mode drops the selection and reports zero. The full rebind then shows or hides
     * every checkbox.
     */
    public void changeSchema(boolean isEditSchema) {
        this.isEditSchema = isEditSchema;
        if (!isEditSchema) {
            selectedExpressions.clear();
            mPresenter.onSelectExpNumChange(selectedExpressions.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public ExpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expression_manager_item, parent, false);
        return new ExpressionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpressionViewHolder viewHolder, int i) {
        // Position 0 is always the add tile: padded by 16dp, no checkbox, and a tap opens the
        // gallery through the presenter.
        if (i == 0) {
            viewHolder.checkBox.setVisibility(View.GONE);
            int padding = ScreenUtils.dp2px(viewHolder.itemView.getContext(), 16);
            viewHolder.imageView.setPadding(padding, padding, padding, padding);
            MFImageHelper.setImageView(R.drawable.expression_add, viewHolder.imageView);
            viewHolder.itemView.setOnClickListener(v -> {
                mPresenter.openGallery();
            });

        } else {
            Expression expression = mData.get(i - 1);
            // drop the recycled holder's listener so restoring the checked state doesn't touch its old item
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            if (isEditSchema) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(selectedExpressions.contains(expression));
                // In edit mode a tap anywhere on the item toggles the checkbox, which fires the
                // listener set below.
                viewHolder.itemView.setOnClickListener(v -> {
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                });
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
            }

            // Installed after setChecked, so restoring the state does not fire it. In normal mode
            // it is still set, but the checkbox is hidden.
            viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b)
                    selectedExpressions.add(expression);
                else
                    selectedExpressions.remove(expression);
                mPresenter.onSelectExpNumChange(selectedExpressions.size());
            });
            // Padding is reset because a recycled holder may come from the padded add tile.
            viewHolder.imageView.setPadding(0, 0, 0, 0);
            MFImageHelper.setImageView(expression.getImgUrl(), viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile, even when the data is empty or not yet loaded.
        if (mData != null)
            return mData.size() + 1;
        else return 1;
    }

    class ExpressionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;

        public ExpressionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.expression);
            checkBox = itemView.findViewById(R.id.select);
        }
    }

}
