/*
 * Supplies a fixed twelve-key dial pad to a RecyclerView: positions 0 to 8 show the digits 1 to 9,
 * then come "#", "0" and "*". Each bound item view gets a click listener that reports the holder's
 * position at click time to the registered listener, if one is set.
 */
package com.jallaza.meeting.gmeeting.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.meeting.R;

public class NumberKeyboardAdapter extends RecyclerView.Adapter<NumberKeyboardAdapter.NumberItemHolderView> {
    private static final int INDEX_9 = 9;
    private static final int INDEX_10 = 10;
    private static final int INDEX_11 = 11;
    /**
     * May be null; clicks are then ignored.
     */
    private OnItemClickListener onItemClicklistener;

    public void setOnItemClickListener(OnItemClickListener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }

    @Override
    public NumberItemHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.gm_num_item, parent, false);
        return new NumberItemHolderView(view);
    }


    @Override
    public void onBindViewHolder(final NumberItemHolderView vh, final int position) {
        View convertView = vh.itemView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClicklistener != null){
                    // Reads the position when the click happens rather than using the bound
                    // position, so it stays correct if items shift after binding.
                    onItemClicklistener.onItemClick(vh.getAdapterPosition());
                }
            }
        });

        TextView name = (TextView) convertView.findViewById(R.id.gm_nkt_text);
        switch (position) {
            case INDEX_9:
                name.setText("#");
                break;
            case INDEX_10:
                name.setText("0");
                break;
            case INDEX_11:
                name.setText("*");
                break;
            default:
                // Digit keys show position plus one; for example, position 4 shows "5".
                String text = position + 1 + "";
                name.setText(text);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at twelve so that positions 0 to 11 match the switch in onBindViewHolder exactly.
        return 12;
    }

    class NumberItemHolderView extends RecyclerView.ViewHolder {

        NumberItemHolderView(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
