package com.briroza.platform.common.utils;

import android.content.Context;

import java.util.Map;

/**
 * Event ids for usage counting, grouped by page. Several string values differ from their constant
 * names in spelling, case or prefix, so rename constants freely but keep the values exactly as
 * they are.
 */
public class Statistics {

	/** Main page ------ start ***/
	/**tab Click*/
	public static final String HOME_TAB = "home_tab";
	/**
	 * Tab ids all follow the pattern area_tab, matching HOME_TAB above.
	 */
	public static final String CONTACTS_TAB = "contacts_tab";
	public static final String CHAT_TAB = "chat_tab";
	public static final String ME_TAB = "me_tab";

	/**Page Applications click*/
	/**Page Applications Application Shortcut Click*/
	public static final String EVENT_HOME_ENTER_APP = "home_enter_app";
	/**Page Applications news more click*/
	public static final String EVENT_BANNER_MORE = "home_enter_newsMore";
	/**Page Applications Banner Click*/
	public static final String EVENT_BANNER_CLICK = "home_banner_click";
	/**Page Applications Banner swipe*/
	public static final String EVENT_BANNER_SWIPE = "home_banner_swipe";
	/**Page Applications Call Click on the Service Phone*/
	public static final String EVENT_CUSTOMER = "home_customer_server";


	/**
	 * This value starts with main_ rather than home_, unlike the home page ids above it.
	 */
	public static final String EVENT_SWITCH_TAB = "main_switch_tab";

	/***Mail List-------start***/
	/**Mail List Slippage*/
	public static final String MAIL_LIST_SLIPPAGE = "mail_list_slippage";
	/**Mail List Pinch*/
	public static final String MAIL_LIST_PINCH = "mail_list_pinch";
	/***Mail List-------end***/
	/***Mail title------start***/
	/**Mail Title Edit*/
	public static final String MAIL_HOME_EDIT = "mail_home_edit";
	/**Mail title box*/
	public static final String MAIL_HOME_BOX = "mail_home_box";
	/***Mail title------end***/

	/***Mail writing-------start***/
	/**mail_write_addressee*/
	public static final String MAIL_WRITE_ADDRESSEE="mail_write_addressee";
	/**mail_write_CC*/
	public static final String MAIL_WRITE_CC="mail_write_cc";
	/**mail_write_attachment*/
	public static final String MAIL_WRITE_ATTACHMENT="mail_write_attachment";
	/**mail_write_secret*/
	public static final String MAIL_WRITE_SECRET="mail_write_secret";
	/**mail_write_operation*/
	public static final String MAIL_WRITE_OPERATION="mail_write_operation";
	/**Mail Send*/
    public static final String MAIL_SEND = "mail_send";
	/***Mail writing-------end***/

	/***Mail Details-------start***/
	/**mail_detail_page*/
	public static final String MAIL_DETAIL_PAGE="mail_detail_page";
	/**mail_detail_reply_all*/
	public static final String MAIL_DETAIL_REPLY_ALL="mail_detail_reply_all";
	/**mail_detail_forwarding*/
	public static final String MAIL_DETAIL_FORWARDING="mail_detail_forwarding";
	/**mail_detail_delete*/
	public static final String MAIL_DETAIL_DELETE="mail_detail_delete";
	/**mail_detail_cite*/
	public static final String MAIL_DETAIL_CITE="mail_detail_cite";
	/**mail_detail_reply*/
	public static final String MAIL_DETAIL_REPLY="mail_detail_reply";
	/**mail_detail_particulars*/
	public static final String MAIL_DETAIL_PARTICULARS="mail_detail_particulars";
	/**mail_detail_people*/
	public static final String MAIL_DETAIL_PEOPLE="mail_detail_people";
	/***Mail Details-------end***/


	/** chat interface ---------start ***/
	/**Tab chat function  -------start***/
	public static final String CHAT_IDENTIFYQR="chat_identifyQR";
	/**
	 * Values are case-sensitive strings; chat_identifyQR keeps its capital letters while the ids
	 * around it are lower case.
	 */
	public static final String CHAT_NEWPEOPLECHAT="chat_newpeoplechat";
	public static final String CHAT_NEWGROUPCHAT="chat_newgroupchat";
	/**
	 * The seash spelling is used the same way in every search id of this class, in both constant
	 * names and values.
	 */
	public static final String CHAT_SEASH="chat_seash";
	/**
	 * The same mutenotificctions spelling appears in the group and people variants; keep both
	 * identical so the pair still matches.
	 */
	public static final String CHAT_GROUPSET_MUTENOTIFICCTIONS="chat_groupset_mutenotificctions";
	public static final String CHAT_GROUPSET_TOP="chat_groupset_top";
	public static final String CHAT_PEOPLESET_MUTENOTIFICCTIONS="chat_peopleset_mutenotificctions";
	public static final String CHAT_PEOPLESET_TOP="chat_peopleset_top";
	/**
	 * The list, group and people time ids form a set with the same naming scheme; add any new one
	 * in the same form.
	 */
	public static final String CHAT_LISTTIME="chat_listtime";
	public static final String CHAT_GROUPTIME="chat_grouptime";
	public static final String CHAT_PEOPLETIME="chat_peopletime";

	/**Tab chat sessionlist Right-click  ---------start***/
	public static final String CHAT_DELETESESSION="chat_deleteSession";
	/**Tab chat sessionlist Right-click  ---------end***/

	/**chat  MoreChatHistory---------start***/
	public static final String CHAT_MORECHATHISTORY="chat_morechathistory";
	/**
	 * The back, cancel, seash and inquiry suffixes repeat for the moregroup and morepeople blocks
	 * below; a new block should keep the same four suffixes.
	 */
	public static final String CHAT_MORECHATHISTORY_BACK="chat_morechathistory_back";
	public static final String CHAT_MORECHATHISTORY_CANCEL="chat_morechathistory_cancel";
	public static final String CHAT_MORECHATHISTORY_SEASH="chat_morechathistory_seash";
	public static final String CHAT_MORECHATHISTORY_INQUIRY="chat_morechathistory_inquiry";
	/**chat  MoreChatHistory---------end***/

	/**chat  MoreGroup---------start***/
	public static final String CHAT_MOREGROUP="chat_moregroup";
	/**
	 * Same suffix set as the morechathistory block, with the moregroup prefix.
	 */
	public static final String CHAT_MOREGROUP_BACK="chat_moregroup_back";
	public static final String CHAT_MOREGROUP_CANCEL="chat_moregroup_cancel";
	public static final String CHAT_MOREGROUP_SEASH="chat_moregroup_seash";
	public static final String CHAT_MOREGROUP_INQUIRY="chat_moregroup_inquiry";
	/**chat  MoreGroup---------end***/

	/**chat  MorePeople---------start***/
	public static final String CHAT_MOREPEOPLE="chat_morepeople";
	/**
	 * Same suffix set as the morechathistory block, with the morepeople prefix.
	 */
	public static final String CHAT_MOREPEOPLE_BACK="chat_morepeople_back";
	public static final String CHAT_MOREPEOPLE_CANCEL="chat_morepeople_cancel";
	public static final String CHAT_MOREPEOPLE_SEASH="chat_morepeople_seash";
	public static final String CHAT_MOREPEOPLE_INQUIRY="chat_morepeople_inquiry";
	/**chat  MorePeople---------end***/

	/**Tab chat function  -------end***/

	/**Chat ChatDetails  -------start***/
	/**chat_send*/
	public static final String CHAT_SEND = "chat_send";
	/**chat_forward*/
	public static final String CHAT_FORWARD = "chat_forward";
	/**chat_copy*/
	public static final String CHAT_COPY = "chat_copy";
	/**chat_delete*/
	public static final String CHAT_DELETE = "chat_delete";
	/**chat_disk*/
	public static final String CHAT_DISK = "chat_disk";
	/**chat_disk_send*/
	public static final String CHAT_DISK_SEND = "chat_disk_send";
	/**chat_recall*/
	public static final String CHAT_RECALL = "chat_recall";
	/**chat_seash_group*/
	public static final String CHAT_SEASH_GROUP = "chat_seash_group";
	/**chat_seash_peopel*/
	public static final String CHAT_SEASH_PEOPEL = "chat_seash_peopel";
	/**chat_seash_chathistory*/
	public static final String CHAT_SEASH_CHATHISTORY = "chat_seash_chathistory";
	/**chat_group_leave*/
	public static final String CHAT_GROUP_LEAVE = "chat_group_leave";
	/**chat_group_noread*/
	public static final String CHAT_GROUP_NOREAD = "chat_group_noread";

	// ---------- Group Session History--------------
	/**chat_groupmembers_profile*/
	public static final String CHAT_GROUPMEMBERS_PROFILE="chat_groupmembers_profile";
	/**chat_groupmembers_sendmessage*/
	public static final String CHAT_GROUPMEMBERS_SENDMESSAGE="chat_groupmembers_sendmessage";
	/**chat_groupmembers_remove*/
	public static final String CHAT_GROUPMEMBERS_REMOVE="chat_groupmembers_remove";
	/**chat_dissolution*/
	public static final String CHAT_DISSOLUTION="chat_dissolution";
	/**Chat ChatDetails  -------end***/

	/**Main page ------ end ***/


	/** Notify me ---------start ***/
	/**me_notifications_nochatmessages*/
	public static final String ME_NOTIFICATIONS_NOCHATMESSAGES="me_notifications_nochatmessages";
	/** Notify me ---------end ***/



	/** Personal profile  ---------start***/
	public static final String PROFILE_MOBILE="profile_mobile";
	/**
	 * PROFILE_NOFOCUS and PROFILE_FOCUS are a pair for the two states of the same profile action.
	 */
	public static final String PROFILE_MAIL="profile_mail";
	public static final String PROFILE_CHAT="profile_chat";
	public static final String PROFILE_SAVE="profile_save";
	public static final String PROFILE_NOFOCUS="profile_nofocus";
	public static final String PROFILE_FOCUS="profile_focus";
	/** Personal profile  --------end ***/


	/**Contact information  -----start***/

	public static final String CONTACTS_ORGANIZATION_PROFILE="contacts_organization_profile";
	/**
	 * Each id ends in _profile, like CONTACTS_ORGANIZATION_PROFILE above.
	 */
	public static final String CONTACTS_COMPANY_PROFILE="contacts_company_profile";
	public static final String CONTACTS_FOCUS_PROFILE="contacts_focus_profile";

	/**Contacts information------end***/

	public static final String CONTACTS_SEACH = "contacts_seach";//The Contact Information page - a full search
	public static final String CONTACTS_INQUIRY_GROUP = "contacts_inquiry_group";//The Contact Information page - group inquiry
	public static final String CONTACTS_INQUIRY_PEOPLE = "contacts_inquiry_people";//The Contact Information page - People inquiry
	/**
	 * The value has no underscore between more and people, unlike the constant name.
	 */
	public static final String CONTACTS_MORE_PEOPLE = "contacts_morepeople";//Contact information - More People
	/**
	 * The value has no underscore between more and group, unlike the constant name.
	 */
	public static final String CONTACTS_MORE_GROUP = "contacts_moregroup";//Contact list - more team
	public static final String CONTACTS_MORE_PEOPLE_INQUIRY = "contacts_morepeople_inquiry";//Contact information - More people  - Query
	public static final String CONTACTS_MORE_GROUP_INQUIRY = "contacts_moregroup_inquiry";//Contact list - more team - query
	/**
	 * The value writes morechathistory as one word, unlike the constant name.
	 */
	public static final String CONTACTS_MORE_CHAT_HISTORY = "contacts_morechathistory";//Contact information - More Chat History
	public static final String CONTACTS_INQUIRY_CHAT_HISTORY = "contacts_inquiry_chathistory";//Contact information in the page
	public static final String CONTACTS_MORE_CHAT_HISTORY_INQUIRY = "contacts_morechathistory_inquiry";//Contact information - More Chat History - Query

	/**
	 * The value has no contacts_ prefix even though it sits among the contact ids.
	 */
	public static final String NEWS_ALL = "news_all";//View all announcements


	/** Settings  ---------start***/
	public static final String NOTICE_SETTING = "my_notification";
	/**Message Notification**/
	public static final String NOTICE = "notification";



	/** Settings  ---------- end***/

	/** meeting APP -------start***/
	/**Call the conference list item*/
	public static final String MEETING_CAL_PARTICIPANTSNUMBER="meeting_cal_participantsNumber";
	/**Call the conference list within [waiting to be officially joined] ID*/
	public static final String MEETING_CAL_JOIN="meeting_cal_join";
	/**Call the conference list to remind the start of the meeting*/
	public static final String MEETING_CAL_REMIND="meeting_cal_remind";
	/**Call the conference list within item [participate / Abort]*/
	public static final String MEETING_CAL_WANTMEETING="meeting_cal_wantmeeting";
	/**Call the conference list to cancel the meeting*/
	public static final String MEETING_CAL_CANCELMEETING="meeting_cal_cancelmeeting";
	/**Call the conference about the ID of the meeting is over*/
	public static final String MEETING_CAL_COMPLETEMEETING="meeting_cal_completeMeeting";
	/**The ongoing] ID for the day-all-day meeting calls*/
	public static final String MEETING_CAL_ALLDAY="meeting_cal_allday";

	/**Premeeting page-to-create meeting buttons*/
	public static final String MEETING_CREATEMEETING="meeting_createMeeting";
	/**The button in the left corner of the premeeting page-cancel*/
	public static final String MEETING_CREAT_CANCEL="mt_createmt_cancelcreatemt";

	/**Premeeting page-General list of IMs*/
	public static final String MEETING_IM="meeting_IM";
	/**Pre Conference Public Conference Name Click*/
	public static final String MEETING_WILLCREATE="meeting_willCreate";
	/**Premeeting page-mini meetings*/
	public static final String MEETING_MINIMEETING="meeting_miniMeeting";
	/**The pre-meeting page is more*/
	public static final String MEETING_MORE="meeting_more";
	/**Pre-meeting page-more-cancel*/
	public static final String MEETING_MORE_CANCEL="meeting_more_cancel";
	/**End meeting page-more-end meeting*/
	public static final String MEETING_END="meeting_end";
	/**End meeting page-more-cancel conference*/
	public static final String MEETING_REMOVE="meeting_remove";
	/**End meeting page-more-leave meeting*/
	public static final String MEETING_EXIT="meeting_exit";

	/**In-meeting page-Participants*/
	public static final String MEETING_PARTICIPANTS="meeting_participants";
	/***Meeting page-Participants-Add a participant***/
	public static final String MEETING_ADDPARTICIPANT="meeting_addParticipant";
	/***Meeting page-Participants-All Silence***/
	public static final String MEETING_ALLSILENCE="meeting_allSilence";
	/***Meeting page-Participants-Cancel All Silence***/
	public static final String MEETING_CANCELALLSILENCE="meeting_cancelAllSilence";
	/***Meeting page-Participants-Single Slot***/
	public static final String MEETING_PARTICIPANTS_ONESILENCE="meeting_participants_oneSilence";
	/***Meeting page-Participants-Cancel a single Silence***/
	public static final String MEETING_PARTICIPANTS_CANCELONESILENCE="meeting_participants_cancelOneSilence";
	/***Meeting page-Participants-Participant exits video session***/
	public static final String MEETING_PARTICIPANTS_REMOVE="meeting_participants_remove";
	/***Meeting page-Participants-Full silence***/
	public static final String MEETING_PARTICIPANTS_ALLSILENCE="meeting_participants_allSilence";
	/***Meeting page-Participants-Cancel all silence***/
	public static final String MEETING_PARTICIPANTS_CANCELALLSILENCE="meeting_participants_cancelAllSilence";

	/***Meeting page-keyboard-Invite user***/
	public static final String MEETING_KEYBOARD_INVITE="meeting_keyboard_Invite";
	/***Meeting page-click keyboard***/
	public static final String MEETING_KEYBOARD="meeting_keyboard";
	/***Meeting page-Left Keyboard*/
	public static final String MEETING_KEYBOARD_LOCAL="meeting_keyboard_local";
	/***Meeting page-Organizational structure of keyboard***/
	public static final String MEETING_KEYBOARD_ORGANIZATION="meeting_keyboard_organization";

	/**In-meeting page-To close or open camera*/
	public static final String MEETING_CLOSEOROPENCAMERA="meeting_closeOrOpenCamera";
	/**In-meeting page-To close or open voice*/
	public static final String MEETING_CLOSEOROPENVOICE="meeting_closeOrOpenVoice";
	/**Meeting Phone-To close or open videos*/
	public static final String MEETING_CLOSEOROPENVIDEOSTREAM="meeting_closeOrOpenVideoStream";

	/** meeting APP -------end***/


	// ---------- Contacts ----------------------
	/**contact_selector_done*/
	public static final String CONTACT_SELECTOR_DONE = "contact_selector_done";
	/**contact_selector_search*/
	public static final String CONTACT_SELECTOR_SEARCH = "contact_selector_search";
	/**contact_selector_myfocus*/
	public static final String CONTACT_SELECTOR_MYFOCUS = "contact_selector_myfocus";
	/**contact_selector_chosen*/
	public static final String CONTACT_SELECTOR_CHOSEN = "contact_selector_chosen";
	/**contact_selector_chosen_determine*/
	public static final String CONTACT_SELECTOR_CHOSEN_DETERMINE = "contact_selector_chosen_determine";
	/**contact_selector_chosen_delete*/
	public static final String CONTACT_SELECTOR_CHOSEN_DELETE = "contact_selector_chosen_delete";
	/**contact_selector_cancel*/
	public static final String CONTACT_SELECTOR_CANCEL = "contact_selector_cancel";
	/**contact_selector_mycompany*/
	public static final String CONTACT_SELECTOR_MYCOMPANY = "contact_selector_mycompany";
	/**contact_selector_organizational*/
	public static final String CONTACT_SELECTOR_ORGANIZATIONAL = "contact_selector_organizational";
	/**
	 * Follows the contact_selector_ prefix shared by the selector ids above.
	 */
	public static final String CONTACT_SELECTOR_INQUIRY="contact_selector_inquiry";

	public static void onCountEvent(String eventId, String eventValue) {
    }

    public static void onCountEvent(Context context, String eventId, String eventValue) {
    }

    /**
     * The map is a raw type, so any key and value types are accepted at compile time.
     */
    public static void onCountEvent(Context context, String eventId, Map hashMap) {
    }

    public static void onCountTimeResume(Context context) {
    }

    public static void onCountTimePause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context ctx, String eventId) {
    }

    public static void onEvent(String eventId) {
    }

    public static void stopDefaultCount() {
    }
}
