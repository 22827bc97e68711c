/*
 * Binds an offline roster row with the participant's name, department, avatar and a creator badge.
 * When the row carries directory user info, the avatar comes from its URL or falls back to an icon
 * chosen by how the person was invited. Without user info the row is blanked and only that icon is
 * shown. The creator test compares the user's EmpAdname with the creator stored in SfbManager's
 * meeting parameters.
 */
package com.jallaza.meeting.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.InvitedPerson;
import com.jallaza.meeting.vo.OfflineRosterVO;
import com.jallaza.meeting.vo.RostersListItemVO;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.StringUtils;

import java.util.List;

public class OfflineRosterViewHolder extends BaseRosterViewHolder {

    private final String TAG = OfflineRosterViewHolder.class.getSimpleName();
    private Context context;
    private final ImageView ivHeader;
    private final ImageView ivIsCreator;
    private final TextView tvName;
    private final TextView tvJobTitle;
    private MeetingRosterAdapter.OnItemClickListener listener;

    public OfflineRosterViewHolder(Context context, View itemView, MeetingRosterAdapter.OnItemClickListener listener) {
        super(itemView);
        this.context = context;
        ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        ivIsCreator = (ImageView) itemView.findViewById(R.id.iv_isCreator);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(List<RostersListItemVO> dates, final int position) {
        RostersListItemVO meetingRostersItemVO = dates.get(position);
        // Items of any other type are skipped, leaving the views as the recycled holder last had
        // them.
        if (meetingRostersItemVO.getType() == MeetingRosterAdapter.OFFLINE_TYPE) {
            OfflineRosterVO offlineRosterVO = (OfflineRosterVO) meetingRostersItemVO.getData();
            initView(offlineRosterVO);
        }
    }

    protected void initView(final OfflineRosterVO offlineRosterVO) {
        if (offlineRosterVO.getUserInfo() != null) {
            tvName.setText(offlineRosterVO.getUserInfo().getDisplayName());
            // The second text line shows the department name, not a position.
            tvJobTitle.setText(offlineRosterVO.getUserInfo().getDepartmentName());
            String avaterUrl = offlineRosterVO.getUserInfo().getAvatar();
            if (StringUtils.notEmpty(avaterUrl)) {
                int radius = (int) context.getResources().getDimension(R.dimen.dp_20);
                MFImageHelper.setRoundImageView(CommConstants.URL_DOWN_HTTP + avaterUrl, ivHeader, radius, R.drawable.default_avatar_icon);
            } else {
                setNotOrgAvatar(offlineRosterVO.getInvitedPerson());
            }
            // The listener is set only when user info exists. getAdapterPosition is read at tap
            // time, so a row that has moved reports its current position. A row without user info
            // keeps whatever listener an earlier binding of this holder set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view, getAdapterPosition());
                    }
                }
            });
            if (isCreator(offlineRosterVO.getUserInfo())) {
                ivIsCreator.setVisibility(View.VISIBLE);
            } else {
                ivIsCreator.setVisibility(View.GONE);
            }
        } else {
            tvName.setText("");
            tvJobTitle.setText("");
            setNotOrgAvatar(offlineRosterVO.getInvitedPerson());
            ivIsCreator.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the user or its EmpAdname is null; otherwise it compares
     * case-insensitively, so "ABC" matches "abc".
     */
    private boolean isCreator(UserInfo userInfo) {
        boolean isCreator = false;
        if (userInfo != null && userInfo.getEmpAdname() != null) {
            String creator = SfbManager.getInstance().getMeetingParam().creator;
            isCreator = userInfo.getEmpAdname().equalsIgnoreCase(creator);
        }
        return isCreator;
    }

    private void setNotOrgAvatar(InvitedPerson invitedPerson) {
        // Putting the literal first means a null add way falls through to the else icon instead of
        // throwing. Only the exact string "1" selects the first drawable.
        if ("1".equals(invitedPerson.getAddWay())) {
            ivHeader.setImageResource(R.drawable.gm_skype_avatar);
        } else {
            ivHeader.setImageResource(R.drawable.gm_phone_avatar);
        }
    }
}
