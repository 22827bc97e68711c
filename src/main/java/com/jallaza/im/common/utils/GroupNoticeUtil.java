/*
 * Turns group notice payloads into display text. A JSON string is parsed into GroupNotice, and its
 * numeric type is mapped onto the SDK's ECGroupMessageType by enum position. Each type dispatches
 * to a helper that picks a localized string depending on whether the acting or the affected member
 * is the logged-in user. isMe decides that by comparing employee ids with the one stored under
 * "empId" in MFSPHelper. Other entry points format NoticeMessage objects, test whether a notice
 * counts as a system notice, and pass a timestamped role-change message to IMChattingProxy.
 */
package com.jallaza.im.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.data.persistence.GroupNotice;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.data.remote.sdkproxy.IMChattingProxy;
import com.jallaza.im.expand.ECChangeMemberRoleWithAdminMsg;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public class GroupNoticeUtil {
	private static final String TAG = "GroupNoticeUtil";

	/**
	 * Ideographic enumeration comma used to join invited names in noticeJoinAll.
	 */
	private static final String SEPARATOR_DOT = "、";

	/**
	 * Returns the fixed unknown text when the JSON parses to null or the type has no matching
	 * constant or case. Null names are replaced with "" so the formatted text never shows "null".
	 */
	public static String getDisplayGroupNotice(String content, Context context) {
		GroupNotice groupNotice = JSON.parseObject(content, GroupNotice.class);
		XLog.d(TAG, "groupNotice:" + content);
		if (groupNotice == null) {
			return "未知的通知消息";
		}
		String manipulator = groupNotice.getManipulator();
		String manipulated = groupNotice.getManipulated();

		String manipulatorName = groupNotice.getManipulatorName();
		String manipulatedName = groupNotice.getManipulatedName();
		int nGroupRole = groupNotice.getRole();

		if (manipulatorName == null) {
			manipulatorName = "";
		}

		if (manipulatedName == null) {
			manipulatedName = "";
		}

		// manipulatedMe refers to the affected member and isMe to the acting one; the helpers
		// choose first-person wording from these two flags.
		boolean manipulatedMe = isMe(manipulated);
		boolean isMe = isMe(manipulator);

		// getType() is used as an index into the SDK enum's declaration order. A value outside
		// that range is shown as an unknown notice.
		ECGroupNoticeMessage.ECGroupMessageType[] types = ECGroupNoticeMessage.ECGroupMessageType.values();
		if (groupNotice.getType() < 0 || groupNotice.getType() >= types.length) {
			return "未知的通知消息";
		}
		ECGroupNoticeMessage.ECGroupMessageType type = types[groupNotice
				.getType()];
		switch (type) {
		// Example: with role Contants.GROUP_MANAGER and me as the affected member, this returns
		// group_notice_me_set_manager.
		case CHANGE_MEMBER_ROLE:
			return noticeGroupOwner(context, manipulatedMe, manipulatedName,
					nGroupRole);
		case DISMISS:
			return noticeDismiss(context, isMe, manipulatorName);
		case INVITE:
			return noticeJoin(context, isMe, manipulatorName, manipulatedMe,
					manipulatedName);
		case REMOVE_MEMBER:
			return noticeRemoveMember(context, manipulatedMe, manipulatedName);
		case INVITE_ALL:
			return noticeJoinAll(context, isMe, manipulatorName, groupNotice);
		case JOIN:
			return noticeActivelyJoin(context, isMe, manipulatorName,
					manipulatedMe, manipulatedName);
		case QUIT:
			return noticeQuit(context, manipulatorName);
		// REPLY_INVITE uses the same wording as INVITE.
		case REPLY_INVITE:
			return noticeJoin(context, isMe, manipulatorName, manipulatedMe,
					manipulatedName);
		default:
			break;
		}
		return "未知的通知消息";
	}

	/**
	 * Handles only DISMISS and REMOVE_MEMBER, naming just the group. Any other type gives the
	 * unknown text, and a null or empty group name becomes "".
	 */
	public static String getDisplayAssistantNotice(String content,
			Context context) {
		GroupNotice groupNotice = JSON.parseObject(content, GroupNotice.class);
		XLog.d(TAG, "groupNotice:" + content);
		if (groupNotice == null) {
			return "未知的通知消息";
		}

		String groupName = "";
		if (!TextUtils.isEmpty(groupNotice.getGroupName())) {
			groupName = groupNotice.getGroupName();
		}
		ECGroupNoticeMessage.ECGroupMessageType type = ECGroupNoticeMessage.ECGroupMessageType
				.values()[groupNotice.getType()];
		switch (type) {
		case DISMISS:
			return context.getString(R.string.system_notice_dismiss, groupName);
		case REMOVE_MEMBER:
			return context
					.getString(R.string.system_notice_removed, groupName);
		default:
			break;
		}
		return "未知的通知消息";
	}

	/**
	 * Uses NoticeMessage's own numeric codes instead of the SDK enum. 5 gives the dismiss text and
	 * 3 the removed text, both naming only the group; any other value gives an unknown-type
	 * message.
	 */
	public static String getDisplayGroupNotice(NoticeMessage noticeMessage,
			Context context) {
		int nNoticeType = noticeMessage.getType();
		switch (nNoticeType) {
		case 5:
			return sysNoticeDismiss(context, noticeMessage);
		case 3:
			return sysNoticeRemoveMember(context, noticeMessage);
		default:
			return "未知的通知类型";
		}
	}

	private static String sysNoticeRemoveMember(Context context,
			NoticeMessage noticeMessage) {
		String memberId = noticeMessage.getMemberId();
		String memberName = noticeMessage.getMemberName();
		String groupName = noticeMessage.getGroupName();

		return context.getString(R.string.system_notice_removed, groupName);
	}

	private static String sysNoticeDismiss(Context context,
			NoticeMessage noticeMessage) {
		String adminId = noticeMessage.getAdminId();
		String adminName = noticeMessage.getAdminName();
		String groupName = noticeMessage.getGroupName();

		return context.getString(R.string.system_notice_dismiss, groupName);
	}

	private static String noticeDismiss(Context context, boolean isMe,
			String manipulatorName) {
		if (isMe) {
			return context.getString(R.string.group_notice_owner_dimiss);
		} else {
			return context.getString(R.string.group_notice_dismiss,
					manipulatorName);
		}
	}

	private static String noticeJoin(Context context, boolean isManipulatorMe,
			String manipulatorName, boolean isManipulatedMe,
			String manipulatedName) {
		// The actor check comes first, so when both flags hold, the inviter wording wins.
		if (isManipulatorMe) {
			// 我 邀请manipulatedName加入了群聊
			return context.getString(R.string.group_notice_join_manipulator,
					manipulatedName);
		} else if (isManipulatedMe) {
			// manipulatorName邀请我加入了群聊
			return context.getString(R.string.group_notice_join_manipulated,
					manipulatorName);
		}
		// manipulatorName邀请manipulatedName加入了群聊
		return context.getString(R.string.group_notice_join, manipulatorName,
				manipulatedName);
	}

	private static String noticeActivelyJoin(Context context,
			boolean isManipulatorMe, String manipulatorName,
			boolean isManipulatedMe, String manipulatedName) {
		if (isManipulatorMe) {
			// 我 加入了群聊
			return context.getString(
					R.string.group_notice_join_actively_manipulated,
					manipulatedName);
		} else if (isManipulatedMe) {
			// manipulatorName主动加入了群聊
			return context.getString(
					R.string.group_notice_join_actively_manipulator,
					manipulatorName);
		}
		return context.getString(R.string.group_notice_actively_join,
				manipulatorName, manipulatedName);
	}

	private static String noticeQuit(Context context, String manipulatorName) {
		return context.getString(R.string.group_notice_quit,
				manipulatorName);
	}

	private static String noticeRemoveMember(Context context,
			boolean manipulatedMe, String manipulatedName) {
		// Being removed myself uses a text without a name; otherwise the removed member is named.
		if (manipulatedMe) {
			return context.getString(R.string.group_notice_removed);
		}
		return context.getString(R.string.group_notice_remove,
				manipulatedName);
	}

	private static String noticeGroupOwner(Context context,
			boolean manipulatedMe, String manipulatedName, int nGroupRole) {
		// A role matching none of the three Contants values falls through to the same owner
		// wording as GROUP_OWNER.
		if (nGroupRole == Contants.GROUP_OWNER) {
			if (manipulatedMe) {
				return context.getString(R.string.group_notice_group_owner);
			}
			return context.getString(R.string.group_notice_owner,
					manipulatedName);
		} else if (nGroupRole == Contants.GROUP_MANAGER) { // 任命（管理员）
			if (manipulatedMe) {
				return context.getString(R.string.group_notice_me_set_manager);
			} else {
				return context.getString(R.string.group_notice_other_set_manager, manipulatedName);
			}
		} else if (nGroupRole == Contants.GROUP_MEMBER) { // 解任（管理员）
			if (manipulatedMe) {
				return context.getString(R.string.group_notice_me_cancel_manager);
			} else {
				return context.getString(R.string.group_notice_other_cancel_manager, manipulatedName);
			}
		} else {
			if (manipulatedMe) {
				return context.getString(R.string.group_notice_group_owner);
			}
			return context.getString(R.string.group_notice_owner,
					manipulatedName);
		}
	}
	
    /**
     * True only for a DISMISS performed by someone else or a REMOVE_MEMBER that removed me.
     * Unparsable JSON or an out-of-range type returns false.
     */
    public static boolean isSystemNotice(String content){
        GroupNotice groupNotice = JSON.parseObject(content, GroupNotice.class);
        if (groupNotice == null) {
            XLog.w(TAG, "groupNotice:" + content);
            return false;
        }
        ECGroupNoticeMessage.ECGroupMessageType[] types = ECGroupNoticeMessage.ECGroupMessageType.values();
        if (groupNotice.getType() < 0 || groupNotice.getType() >= types.length) {
            return false;
        }
        ECGroupNoticeMessage.ECGroupMessageType type = types[groupNotice.getType()];
        switch (type) {
            case DISMISS:
                return !isMe(groupNotice.getManipulator());
            case REMOVE_MEMBER:
                return isMe(groupNotice.getManipulated());
            default:
        }
        return false;
    }

    /**
     * Stamps the message with the calibrated clock time before passing it to
     * IMChattingProxy.OnReceiveGroupNoticeMessage, so it carries a creation time when handled.
     */
    public static void sendTransferGroupMessage(ECChangeMemberRoleWithAdminMsg message) {
		message.setDateCreated(TimeCalibrator.getIntance().getTime());
        IMChattingProxy.getInstance().OnReceiveGroupNoticeMessage(message);
    }

    /**
     * An id that fails the UserTypeUtil user check is never me. Otherwise the converted employee
     * id is compared with the stored "empId", and TextUtils.equals treats two nulls as equal.
     */
    public static boolean isMe(String manipulator) {
        if(UserTypeUtil.isGeelyUser(manipulator)) {
            String empId = UserTypeUtil.toEmpId(manipulator);
            String myEmpId = MFSPHelper.getString("empId");
            return TextUtils.equals(empId, myEmpId);
        }
        return false;
    }

    private static String noticeJoinAll(Context context, boolean isMe,
			String manipulatorName, GroupNotice groupNotice) {
		// Example: names [A, B] build "A、B、", and cutting at the last separator gives "A、B". A
		// null or empty list gives "".
		List<String> manipulatedNameList = groupNotice.getManipulatedNameList();
		StringBuilder sb = new StringBuilder();
		if (manipulatedNameList != null) {
			for (String manipulatedName : manipulatedNameList) {
				sb.append(manipulatedName).append(SEPARATOR_DOT);
			}
		}
		String allName = sb.toString();
		// 去除最后一个分隔符
		int lastDot = allName.lastIndexOf(SEPARATOR_DOT);
		if (lastDot != -1) {
			allName = allName.substring(0, lastDot);
		}

		if (isMe) {
			// 我 邀请allName加入了群聊
			return context.getString(R.string.group_notice_join_manipulator,
					allName);
		} else {
			// This check uses the IM id built from the login config's employee id via
			// UserTypeUtil.toImId, which is a different source from isMe's stored "empId".
			List<String> manipulatedList = groupNotice.getManipulatedList();
			// 被邀请者中包含我
			if (manipulatedList != null
					&& manipulatedList.contains(UserTypeUtil.toImId(
							CommonHelper.getLoginConfig().getmUserInfo()
									.getEmpId(), 1))) {
				return context.getString(
						R.string.group_notice_join_manipulated,
						manipulatorName);
			}
		}
		// manipulator 邀请 allName加入了群聊
		return context.getString(R.string.group_notice_join, manipulatorName,
				allName);
	}
}
