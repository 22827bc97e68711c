/*
 * Stores home-screen data in shared preferences through MFSPHelper using two levels. Fixed
 * preference names hold per-section key strings for home, mail, recommend, calendar and
 * fingerprint, and each key string in turn names the entry holding that section's JSON, count or
 * flag. Key setters cache the value in a static field and write it through, and key getters return
 * the field when set, otherwise reading the preference. Data reads and writes do nothing, or
 * return null, 0 or an empty list, when the key is empty, so a key must be set before data can be
 * saved. Community badge counts live as a JSON list under a fixed name with a static cache.
 */
package com.ixvenor.eop.module.home.domain.usercase;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briroza.platform.common.module.user.entities.CommunityResult;
import com.briroza.platform.common.module.user.entities.ConfigInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.home.data.HomeBean;
import com.ixvenor.eop.module.home.data.RecommendBean;
import com.ixvenor.eop.module.schedule.realmmodel.CalendarViewPOListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台SP工具类
 */

public class HomeHelper {
    private static String homeData;
    private static String mailData;

    private static String commendData;

    private static String calendarData;

    private static String fingerKey;

    public static String getHomeKey(){
        // Only null falls through to the preference; a cached empty string is returned as is.
        if(homeData != null){
            return homeData;
        }

         // SP 取值 核心代码
        return MFSPHelper.getString("DEFAULT_HOME_KEY");
    }

    //更新key
    public static void setHomeKey(String key){
        homeData = key;
        MFSPHelper.setString("DEFAULT_HOME_KEY",homeData);
    }

    //更新指纹认证开关key
    public static void setFingerKey(String key){
        fingerKey = key;
        MFSPHelper.setString("default_finger_key",fingerKey);
    }

    // 获取key
    public static String getFingerKey(){
        // Unlike the other key getters this tests emptiness, so an empty cached key also falls
        // back to the stored preference.
        if(!TextUtils.isEmpty(fingerKey)){
            return fingerKey;
        }

        return MFSPHelper.getString("default_finger_key");
    }

    //设置指纹认证开关数据
    public static void setFingerData(boolean flag){
        // The flag is stored under the name the fingerprint key holds, not under a fixed name;
        // with no key the call does nothing.
        String key = getFingerKey();
        if(!TextUtils.isEmpty(key)){
            MFSPHelper.setBoolean(key,flag);
        }
    }

    //获取指纹认证开关数据
    public static boolean getFingerData() {
        String key = getFingerKey();
        if(!TextUtils.isEmpty(key)){
            return MFSPHelper.getBoolean(key,false);
        }

        return false;
    }


    //获取首页邮件key
    public static String getMailKey(){
        if(mailData != null){
            return mailData;
        }
        return MFSPHelper.getString("DEFAULT_MAIL_KEY");
    }

    //更新邮件key
    public static void setMailKey(String key){
        mailData = key;
        MFSPHelper.setString("DEFAULT_MAIL_KEY",mailData);
    }

    //更新推荐公文key
    public static void setCommendKey(String key){
        commendData = key;
        MFSPHelper.setString("DEFAULT_COMMEND_KEY",commendData);
    }

    //获取推荐公文key
    public static String getCommendKey(){
        if(commendData != null){
            return  commendData;
        }else {
            return MFSPHelper.getString("DEFAULT_COMMEND_KEY");
        }
    }

    //获取会议key
    public static String getCalendarKey(){
        if(calendarData != null){
            return calendarData;
        }else {
            return MFSPHelper.getString("DEFAULT_CALENDAR_KEY");
        }
    }

    //更新会议key
    public static void setCalendarKey(String key){
        calendarData = key;
        MFSPHelper.setString("DEFAULT_CALENDAR_KEY",calendarData);
    }


    private static HomeBean mHomeBean;

    private static List<CalendarViewPOListBean> calendarViewPOList;

    private static List<CommunityResult> communityResultList;

    public static HomeBean getHomeInfo(){
        String s = getHomeKey();
        if(!TextUtils.isEmpty(s)){
            // Each call re-reads and re-parses the stored JSON and overwrites mHomeBean rather
            // than returning it from memory.
            mHomeBean = getHomeInfoSP(s);
            return mHomeBean;
        }
        return null;
    }

    public static List<CalendarViewPOListBean> getCalendarInfo(){
        String s = getCalendarKey();
        if(!TextUtils.isEmpty(s)){
            calendarViewPOList = getCalendarInfoSP(s);
            return calendarViewPOList != null ? calendarViewPOList :new ArrayList<>();
        }
        return new ArrayList<>();
    }


    //sp首页信息
    public static HomeBean getHomeInfoSP(String key){
        String str = MFSPHelper.getString(key);
        // For null or empty stored text fastjson's parseObject returns null, which getHomeInfo
        // passes on.
        return JSONObject.parseObject(str, HomeBean.class);
    }

    //更新sp
    public static void setHomeInfoSP(HomeBean homeInfo){
        // toJSONString is the static serializer inherited from JSON, so a single bean becomes a
        // JSON object that getHomeInfoSP reads back with parseObject.
        String string = JSONArray.toJSONString(homeInfo);
        String s = getHomeKey();
        if(!TextUtils.isEmpty(s)){
            MFSPHelper.setString(s,string);
        }
    }

    public static void setCalendarInfoSP(List<CalendarViewPOListBean> list){
        String string = JSONArray.toJSONString(list);
        String s = getCalendarKey();
        if(!TextUtils.isEmpty(s)){
            MFSPHelper.setString(s,string);
        }
    }

    public static List<CalendarViewPOListBean> getCalendarInfoSP(String key){
        String str = MFSPHelper.getString(key);
        List<CalendarViewPOListBean> g = JSON.parseArray(str, CalendarViewPOListBean.class);
        // parseArray returns null for empty text; this substitutes an empty list so calendar
        // callers never get null.
        return g != null ? g : new ArrayList<>();
    }

    private static List<RecommendBean.LabelContentBean> contentBeanList;

    public static List<RecommendBean.LabelContentBean> getCommend(){
        String s = getCommendKey();
        if(!TextUtils.isEmpty(s)){
            contentBeanList = getCommendSP(s);
            return contentBeanList;
        }
        // Null when no key is set; getCommendSP may also return null for empty stored text.
        return null;
    }

    //更新sp
    public static void setCommendSP(List<RecommendBean.LabelContentBean> bean){
        String string = JSONArray.toJSONString(bean);
        String s = getCommendKey();
        if(!TextUtils.isEmpty(s)){
            MFSPHelper.setString(s,string);
        }
    }

    //sp推荐公文信息
    public static List<RecommendBean.LabelContentBean> getCommendSP(String key){
        String str = MFSPHelper.getString(key);
        return JSONObject.parseArray(str, RecommendBean.LabelContentBean.class);
    }

    /**
     * 取首页邮件
     * 缓存
     */
    private static int mailCount;

    public static int getMailCount(){
        String s = getMailKey();
        if(!TextUtils.isEmpty(s)){
             // Returns 0 without a mail key; otherwise the count stored by setInteger under the
             // name the mail key holds.
             mailCount = getMailCountSP(s);
            return mailCount;
        }

        return 0;
    }

    //读取sp
    public static int getMailCountSP(String key){
        return MFSPHelper.getCount(key);
    }

    //更新sp
    public static void setMailCount(int count){
        String s = getMailKey() ;
        if(!TextUtils.isEmpty(s)){
            MFSPHelper.setInteger(s,count);
        }
    }

    public static void setCommunityDetail(List<CommunityResult> list){
        communityResultList = list;
        // The list is cached by reference, then persisted; later changes to its objects show in
        // memory but reach the preference only when this runs again.
        MFSPHelper.setString("COMMUNITYDETAIL",  JSONArray.toJSONString(communityResultList));
    }

    public static List<CommunityResult> getCommunityResultList(){
        // The fallback parse is not stored in the field, so each call without a cache parses again
        // and returns a new list.
        if(communityResultList != null){
            return communityResultList;
        }
        String str = MFSPHelper.getString("COMMUNITYDETAIL");
        List<CommunityResult> g = JSON.parseArray(str, CommunityResult.class);
        return g != null ? g : new ArrayList<>();
    }

    public static int getFindCount() {
        int count = 0;
        List<CommunityResult> list = getCommunityResultList();
        for (CommunityResult communityResult : list) {
            String source = communityResult.getSource();
            // The menu is fetched for every result, and a result counts once per menu entry whose
            // type equals its source, e.g. hd with 3 against menu types hd, qz gives 3.
            List<ConfigInfo.CommunityListBean> communityListBeans = CommunityHelper.getCommonEntities();//获取社区推荐菜单
            for (ConfigInfo.CommunityListBean configInfo : communityListBeans) {
                String type = configInfo.getType();
                if (type.equals(source)) {
                    count += communityResult.getTodoCount();
                }
            }
        }
        return count;
    }

    /**
     * 获取点赞和评论的角标
     *
     * @return
     */
    public static int getLikeAndCommentCount() {
        int count = 0;
        List<CommunityResult> list = getCommunityResultList();
        for (CommunityResult communityResult : list) {
            String source = communityResult.getSource();
            // Matched ignoring case: liked with 2 and commented with 5 give 7.
            if ("commented".equalsIgnoreCase(source) || "liked".equalsIgnoreCase(source)) {
                count = count + communityResult.getTodoCount();
            }
        }
        return count;
    }

    /**
     * 发现模块全部角标(动态,广场,话题)
     *
     * @return
     */
    public static int getFindTotalCount() {
        int count = 0;
        List<CommunityResult> list = getCommunityResultList();
        for (CommunityResult communityResult : list) {
            String source = communityResult.getSource();
            if ("hd".equalsIgnoreCase(source) || "dt".equalsIgnoreCase(source) || "qz".equalsIgnoreCase(source)) {
                count = count + communityResult.getTodoCount();
            }
        }
        return count;
    }

    /**
     * 根据key取值
     *
     * @param fromCode
     * @return
     */
    public static int getCount(String fromCode) {
        for (CommunityResult communityResult : getCommunityResultList()) {
            // Case-sensitive; returns the first matching entry's count, or 0 when none match or
            // the list is empty.
            if (fromCode.equals(communityResult.getSource())) {
                return communityResult.getTodoCount();
            }
        }
        return 0;
    }

    public static void setCount(String source, int count) {
        List<CommunityResult> communityResultList = getCommunityResultList();
        // Every entry with that source is updated, then the whole list is cached and re-saved,
        // even when nothing matched.
        for (CommunityResult communityResult : communityResultList) {
            if (source.equals(communityResult.getSource())) {
                communityResult.setTodoCount(count);
            }
        }
        setCommunityDetail(communityResultList);
    }

    public static void clearRedCount(){
        // Removing the entry and dropping the cache makes later reads stop using the old list in
        // memory.
        MFSPHelper.remove("COMMUNITYDETAIL");
        if (communityResultList != null){
            communityResultList = null;
        }
    }

    public static boolean hasTopEmail(){
        HomeBean homeInfo = getHomeInfo();
        if (homeInfo != null){
             List<HomeBean.TopAppBean> topApp = homeInfo.getTopApp();
             if (topApp != null && !topApp.isEmpty()){
                 for (HomeBean.TopAppBean bean : topApp){
                     // Compared against the Android access url ignoring case; the first match
                     // among top apps returns true.
                     if ("enterpriseEmail".equalsIgnoreCase(bean.getAndroid_access_url())){
                         return true;
                     }
                 }
             }
        }
        return false;
    }
}
