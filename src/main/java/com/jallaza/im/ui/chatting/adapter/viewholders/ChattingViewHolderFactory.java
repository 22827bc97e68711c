/*
 * Turns a RecyclerView view type into a chat item holder. The view type packs a direction and a
 * message type. The message type picks the layout and the holder class, and the direction picks
 * the outgoing (to) or incoming (from) variant. Types without direction variants always get a
 * single layout and holder. Any unrecognised type falls back to the incoming text bubble. Each
 * holder is built with the MessagesAdapter and its freshly inflated view.
 */
package com.jallaza.im.ui.chatting.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;

public class ChattingViewHolderFactory {

    /**
     * Every branch inflates with attachToRoot false. The parent supplies layout params, and
     * RecyclerView attaches the returned item view itself; attaching here as well would add it
     * twice.
     */
    public static BaseChattingItemHolder getChattingItemViewHolder(MessagesAdapter messagesAdapter, ViewGroup parent,
        int viewType) {
        View view;
        BaseChattingItemHolder holder;

        // bits 28-30 hold the direction (0 = sent), the low 14 bits the message type
        int direction = (viewType >> 28) & 7;
        int chattingType = viewType & 0x3FFF;
        switch (chattingType) {
            case Contants.MSG_TYPE_TXT:
                // Only 0 selects the outgoing variant; any direction from 1 to 7 takes the
                // incoming branch.
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_text_to, parent, false);
                    holder = new SendTextItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_text_from, parent, false);
                    holder = new ReceiveTextItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_VOICE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_voice_to, parent, false);
                    holder = new SendVoiceItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_voice_from, parent, false);
                    holder = new ReceiveVoiceItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_IMAGE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_image_to, parent, false);
                    holder = new SendImageItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_image_from, parent, false);
                    holder = new ReceiveImageItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_VIDEO:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_video_to, parent, false);
                    holder = new SendVideoItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_video_from, parent, false);
                    holder = new ReceiveVideoItemHolder(messagesAdapter, view);
                }
                break;
            // The header row is keyed by an adapter constant instead of a Contants message type.
            // Duplicate case labels do not compile, so it cannot equal any message type listed
            // here. Direction is ignored.
            case MessagesAdapter.ITEM_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_header, parent, false);
                holder = new HeaderItemHolder(messagesAdapter, view);
                break;
            // Revoke notices use one layout and holder in both directions.
            case Contants.MSG_TYPE_REVOKE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_revoke_notify, parent, false);
                holder = new RevokeItemHolder(messagesAdapter, view);
                break;
            // Group notices share the chatting_item_sys_notify layout with custom notices but use
            // SysNotifyItemHolder. Direction is ignored.
            case Contants.MSG_TYPE_GROUP_NOTICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_sys_notify, parent, false);
                holder = new SysNotifyItemHolder(messagesAdapter, view);
                break;
            case Contants.MSG_TYPE_NET_DISK:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_net_disk_to, parent, false);
                    holder = new SendNetDiskItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_net_disk_from, parent, false);
                    holder = new ReceiveNetDiskItemHolder(messagesAdapter, view);
                }
                break;
            // Graphic messages get the base graphic holder directly, whatever the direction.
            case Contants.MSG_TYPE_GRAPHIC:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_graphic, parent, false);
                holder = new BaseGraphicItemHolder(messagesAdapter, view);
                break;
            // This type always gets the incoming layout and holder, even when direction is 0. The
            // same holder also serves received MSG_TYPE_ALL_NOTICE messages.
            case Contants.MSG_TYPE_NOTICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_notice_from, parent, false);
                holder = new ReceiveNoticeItemHolder(messagesAdapter, view);
                break;
            // Multi-graphic messages use one layout and the base holder in both directions.
            case Contants.MSG_TYPE_MULTI_GRAPHIC:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_multi_graphic, parent, false);
                holder = new BaseMultiGraphicItemHolder(messagesAdapter, view);
                break;
            case Contants.MSG_TYPE_TOPIC:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_topic_to, parent, false);
                    holder = new SendTopicItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_topic_from, parent, false);
                    holder = new ReceiveTopicItemHolder(messagesAdapter, view);
                }
                break;
            // Unlike MSG_TYPE_NOTICE, this type has an outgoing variant. Its incoming side reuses
            // the notice_from layout and ReceiveNoticeItemHolder.
            case Contants.MSG_TYPE_ALL_NOTICE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_notice_to, parent, false);
                    holder = new SendNoticeItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_notice_from, parent, false);
                    holder = new ReceiveNoticeItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_URL_SHARE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_url_share_to, parent, false);
                    holder = new SendUrlShareItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_url_share_from, parent, false);
                    holder = new ReceiveUrlShareItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_USER_CARD:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_user_card_to, parent, false);
                    holder = new SendUserCardItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_user_card_from, parent, false);
                    holder = new ReceiveUserCardItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_VOTE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_vote_to, parent, false);
                    holder = new SendVoteItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_vote_from, parent, false);
                    holder = new ReceiveVoteItemHolder(messagesAdapter, view);
                }
                break;
            // Media-to-H5 messages have a single layout and use the base holder for both
            // directions.
            case Contants.MSG_TYPE_MEDIA_TO_H5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_media_to_h5, parent, false);
                holder = new BaseMediaToH5ItemHolder(messagesAdapter, view);
                break;
            // Emotion messages reuse the image layouts with their own holders. The emotion holders
            // therefore look up the same view ids as the image holders, such as downloading_pb.
            case Contants.MSG_TYPE_EMOTION:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_image_to, parent, false);
                    holder = new SendEmotionItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_image_from, parent, false);
                    holder = new ReceiveEmotionItemHolder(messagesAdapter, view);
                }
                break;
            // Custom notices share the sys_notify layout with group notices but bind through
            // BaseCustomNoticeItemHolder.
            case Contants.MSG_TYPE_CUSTOM_NOTICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_sys_notify, parent, false);
                holder = new BaseCustomNoticeItemHolder(messagesAdapter, view);
                break;
            case Contants.MSG_TYPE_REPLY:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_reply_to, parent, false);
                    holder = new SendReplyItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_reply_from, parent, false);
                    holder = new ReceiveReplyItemHolder(messagesAdapter, view);
                }
                break;
            case Contants.MSG_TYPE_CONFERENCE:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_conference_to, parent, false);
                    holder = new SendConferenceItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_conference_from, parent, false);
                    holder = new ReceiveConferenceItemHolder(messagesAdapter, view);
                }
                break;
            // Peer-to-peer video calls split by direction like most message types.
            case Contants.MSG_TYPE_P2P_VIDEO_CALL:
                if (direction == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_p2p_video_call_to, parent, false);
                    holder = new SendP2PVideoCallItemHolder(messagesAdapter, view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_p2p_video_call_from, parent, false);
                    holder = new ReceiveP2PVideoCallItemHolder(messagesAdapter, view);
                }
                break;
            // Any type not matched above, including unknown future ones, is drawn as a received
            // text bubble instead of failing.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_text_from, parent, false);
                holder = new ReceiveTextItemHolder(messagesAdapter, view);
                break;

        }
        // Every case, including the default, assigns holder, so the method never returns null.
        return holder;
    }
}
