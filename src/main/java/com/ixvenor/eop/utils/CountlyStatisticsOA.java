package com.ixvenor.eop.utils;

import java.util.Map;

/**
 * Event ID strings for usage tracking, grouped by tab: work, contacts, and find/me. Callers pass
 * only the string values to onCountEvent. Renaming a constant leaves recorded events unchanged,
 * but editing a value reports under a new event name.
 */
public class CountlyStatisticsOA
{
	private static final String TAG = "CountlyStatisticsOA";

	//MARK: ---埋点 -- 工作 --begin
	public static final String WORK_EMAIL="work_email"; //Email
	public static final String WORK_BPMNEW="work_bpmnew"; //表单新建件数

	public static final String WORK_SCAN_OUTBARCODE="work_scan_outbarcode"; //外部扫码登录次数
	public static final String WORK_SCAN_OK="work_scan_ok"; //扫码成功次数
	public static final String WORK_SCAN_FAIL="work_scan_fail"; //扫码失败次数

	public static final String WORK_DYNAMIC="work_dynamic"; //我的动态
	public static final String WORK_GEELYNEWS="work_geelynews"; //公司动态
	public static final String WORK_GEELYNEWS_MORE="work_geelynews_more"; //公司动态更多

	public static final String WORK_CLOCK="work_clock"; //考勤打卡总次数


	public static final String WORK_EXTRASCOPE_MORE = "work_extrascope_more"; //作用域外的更多
	public static final String WORK_EXTRASCOPE_READING = "work_extrascope_reading"; //作用域外查看电子阅读器的次数
	//MARK: ---埋点 -- 工作 --end

	//MARK: ---埋点 -- 通讯 --begin
	public static final String CONTACTS_GROUP_SEARCH = "contacts_group_search";
	/**
	 * The contacts keys have no inline description and follow the same tab_feature naming as the
	 * rest.
	 */
	public static final String CONTACTS_COMPANYGROUP = "contacts_companygroup";
	public static final String CONTACTS_COMPANY = "contacts_company";

	public static final String CONTACTS_FOCUS_ADDTO = "contacts_focus_addto";
	public static final String CONTACTS_FOCUS_ADDTO_OK="contacts_focus_addto_ok";
	public static final String CONTACTS_FOCUS_PERSONCLICK="contacts_focus_personclick";
	//MARK: ---埋点 -- 通讯 --end


	//MARK: ---埋点 -- 发现 --begin
	public static final String FIND_LEARN_PROJECT="find_learn_project"; //学习项目点击数
	public static final String FIND_LEARN_COURSE="find_learn_course"; //课程点击数
	public static final String FIND_LEARN_TEACHER="find_learn_teacher"; //老师点击数
	/**
	 * Unlike the other keys, this value has a capital T, and it is sent exactly as written.
	 */
	public static final String FIND_LEARN_TRAINING="find_learn_Training"; // 查看培训

    public static final String FIND_ACTIVITY_ADVERTISING="find_activity_advertising"; //查看其他页面时，APP位于后台，点击进入的广告次数

	//首页
	public static final String FIND_INDYNAMIC_LATEST = "find_indynamic_latest"; //最新
	public static final String FIND_INDYNAMIC_RECOMMENDED = "find_indynamic_recommended"; //推荐
	public static final String FIND_INDYNAMIC_HOT = "find_indynamic_hot"; //热门
	public static final String FIND_INDYNAMIC_ME = "find_indynamic_me"; //我的

	//问卷调查
	public static final String ME_QUESTIONNAIRE = "me_questionnaire"; //问卷调查-待填写
	public static final String ME_ONLINE_SEND = "me_online_send"; // 问卷调查-待发起

	//课程
	public static final String ME_COURSE = "me_course"; //课程

	//考试
	public static final String ME_EXAMINATION = "me_examination"; //考试

	//我的培训
	public static final String ME_TRAINING = "me_training"; //我的培训

	//设置系统
	public static final String ME_SETSYS_SETFONT = "me_setsys_setfont"; //设置系统-设置字体
	public static final String ME_MESSAGE_CLOSED = "me_message_closed"; //设置系统-消息免打扰功能开启次数

	public static final String ME_LANGUAGE = "me_language"; //多语言开关次数
	public static final String ME_LANGUAGE_EN = "me_language_en";//多语言英文切换次数
	public static final String ME_LANGUAGE_SCN = "me_language_scn";//多语言中文切换次数

	public static final String ME_DELETECACHE = "me_deletecache"; //清理缓存次数
	public static final String ME_NEWVERSION_NOW = "me_newversion_now"; //检查新版本立即更新
	public static final String ME_NEWVERSION_CANCEL = "me_newversion_cancel"; //检查新版本取消更新
	//个人中心
	public static final String ME_SHARE_SWEEP = "me_share_sweep"; //扫码

	//MARK: ---埋点 -- 发现 --end

	public static void onCountEvent(String eventID)
	{
	}

	/**
	 * Overload that carries extra key/value segments along with the event ID.
	 */
	public static void onCountEvent(String eventID, Map<String, String> segments)
	{
	}
}
