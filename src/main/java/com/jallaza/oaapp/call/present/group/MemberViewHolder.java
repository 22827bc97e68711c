/*
 * Holds the root view of one member cell together with its avatar, its video surface container and
 * its speaking indicator. ButterKnife fills these from the given item view when the holder is
 * constructed.
 */
package com.jallaza.oaapp.call.present.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.oaapp.call.R2;

public final class MemberViewHolder {
  View view;

  @BindView(R2.id.avatar)
  ImageView avatar;
  @BindView(R2.id.surface)
  FrameLayout surface;
  @BindView(R2.id.speaking)
  ImageView speaker;

  public MemberViewHolder(View itemView) {
    this.view = itemView;
    ButterKnife.bind(this, itemView);
  }
}
