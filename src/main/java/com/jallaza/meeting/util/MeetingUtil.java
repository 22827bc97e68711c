/*
 * Helpers for the meeting screens. They read the logged-in user through CommonHelper and pull
 * account names and ids out of display names, SIP URIs and meeting URLs. They also format
 * durations and fill request objects with values taken from SfbManager's current meeting
 * parameters. The request builders read getMeetingParam() at call time, so those parameters must
 * be set before a request is built.
 */
package com.jallaza.meeting.util;

import android.text.TextUtils;

import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.BaseReqDO;
import com.jallaza.meeting.mo.InviteEmailsReq;
import com.jallaza.meeting.mo.InvitedListReqDO;
import com.microsoft.office.lync.proxy.EntityKey;
import com.microsoft.office.sfb.appsdk.Person;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.CommConstants;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.mail.util.MailboxUtil;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;

public class MeetingUtil {


    //点对点SIP 以sip开头
    public static final String SIP_TAG = "sip";
    //SIP 以tel开头
    public static final String TEL_TAG = "tel";


    public final static String BASE_URL = CommConstants.BASE_URL;

    public MeetingUtil() {
    }


    public static String getPtName(){
        CommonHelper commonHelper = new CommonHelper(BaseApplication.getInstance().getApplicationContext());
        UserInfo userInfo = commonHelper.getLoginConfig().getmUserInfo();
        String name = userInfo.getEmpCname();
        String ad = userInfo.getEmpAdname();
        // Builds a display name such as "Name(#abc)", which getAdNameByPtname parses back to
        // "abc".
        return name+"(#"+ad+")";
    }

    public static UserInfo getUserInfo(){
        CommonHelper commonHelper = new CommonHelper(BaseApplication.getInstance().getApplicationContext());
        return commonHelper.getLoginConfig().getmUserInfo();
    }
    public static String getAdNameByPtname(String ptName){
        String adName = null;
        if(!TextUtils.isEmpty(ptName)&&ptName.contains("#")) {
            try {
                // Takes the text after the last '#' and drops the final character, which is taken
                // to be ')': "Name(#abc)" gives "abc". Returns null on empty input or when there
                // is no '#'. It also returns null when '#' is the last character, because the end
                // index then falls below the start and the exception is caught.
                adName = ptName.substring(ptName.lastIndexOf("#") + 1, ptName.length() - 1);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return adName;
    }

    public static String getAdNameBySip(String sip){
        String adName="";
        // Empty input and URIs that do not start with "sip" both return "".
        if(TextUtils.isEmpty(sip)){

        }else if(sip.startsWith("sip")){
            //去掉 "sip:" 前缀后取邮箱@前的部分
            try{
                // Drops the first four characters, "sip:": "sip:abc@host" becomes "abc@host", and
                // getAdFromEmail then gives "abc".
                sip = sip.substring(4);
                adName = getAdFromEmail(sip);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return adName;
    }

    public static String getAdName(){
        String adName = getUserInfo().getEmpAdname();
        // Maps a null account name to "" so callers can compare it without a null check.
        return (adName==null?"":adName);
    }

    public static String getPassword(){
        String password = null;
        try{

            // Returns null if reading the stored value throws.
            password = MFSPHelper.getString("password_aes");
        }catch (Exception e){
            e.printStackTrace();
        }
        return password;
    }

    /**
     * 取邮箱地址中@前的部分
     * @param email
     * @return
     */
    public static String getAdFromEmail(String email){
        String ad = "";
        try {
            // Input without '@' comes back whole. Null input throws, the exception is caught, and
            // the result is "".
            ad = email.split("@")[0];
        }catch (Exception e){
            e.printStackTrace();
        }
        return ad;
    }


    /**
     * 从会议 uri 中取创建者
     * @param uri
     * @return
     */
    public static String getAdFromCuri(String uri){
        String ad = "";
        // Nothing is caught here. An unparsable uri makes URI.create throw
        // IllegalArgumentException. The '/' position is found in the parsed path but applied to
        // the raw uri string, and a path with no '/' gives -1, which substring rejects.
        URI meetingUri = URI.create(uri);
        int start = meetingUri.getPath().indexOf("/");
        ad = uri.substring(0,start);
        return ad;
    }

    /**
     * 取 uri 中倒数第二段
     * @param uri
     * @return
     */
    public static String getAdFromUri(String uri){
        String ad = "";
        try {
            // Cuts at the last '/' and then takes what follows the next '/' back: "a/b/c" becomes
            // "a/b", which gives "b". With no '/', substring(0, -1) throws and the uri is logged,
            // so the method returns "".
            int end = uri.lastIndexOf("/");
            uri = uri.substring(0, end);
            end = uri.lastIndexOf("/");
            ad = uri.substring(end + 1);
        }catch (Exception e){
            e.printStackTrace();
            XLog.e("MeetingUtil","meeting url:"+uri);
        }
        return ad;
    }


    /**
     * 取 uri 中最后一个 / 之后的部分作为会议 id
     * @param uri
     * @return
     */
    public static String getCidFromUri(String uri){
        String ad = "";
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        int start = uri.lastIndexOf("/");
        ad = uri.substring(start+1);
        return ad;
    }

    //将时间由秒转化为 00:00格式的
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input gives "00:00". Under an hour the result is mm:ss, so 125 gives
        // "02:05". Otherwise it is hh:mm:ss, so 3725 gives minute 62, hour 1, minute 2 and second
        // 5, which is "01:02:05". From 360000 seconds, where the hour passes 99, the result is
        // fixed at "99:59:59".
        if (time <= 0) {
            return "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negative values and values from 10 up are returned
        // unpadded.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 通过反射读取 SDK 内部的 personProxy，取其 key 中最后一段
     * @param person
     */
    public static String getSipFromPerson(Person person) {
        String return_value = "";

        try {
            // Reads the private personProxy field of the SDK's PersonImpl through reflection. A
            // person that is not a PersonImpl, or any other failure, is caught and gives "". For a
            // key string, the result is its text after the last '/'.
            Class<?> clazzPerson = Class.forName("com.microsoft.office.sfb.appsdk.PersonImpl");

            Field field = clazzPerson.getDeclaredField("personProxy");
            field.setAccessible(true);
            com.microsoft.office.lync.proxy.Person proxy = (com.microsoft.office.lync.proxy.Person) field.get(person);

            EntityKey key = proxy.getKey();
            return_value = key.getAsString();
            return_value = return_value.substring(return_value.lastIndexOf("/")+1);

        }catch (Exception e){
            e.printStackTrace();
        }
        return return_value;
    }


    /**
     * 管理权限
     * @param creator
     * @param url
     * @return
     */
    public static boolean hasAdminOpt(String creator,String url){
        boolean adminOpt = false;
        // When no creator is given, it is parsed from the meeting URL through getAdFromCuri, which
        // can throw. The match against the logged-in account name ignores case.
        if(TextUtils.isEmpty(creator)){
            creator = getAdFromCuri(url);
        }

        //如果会议创建者是当前用户
        if(creator!=null&&creator.equalsIgnoreCase(getAdName())){
            adminOpt = true;
        }
        return adminOpt;
    }


    public static InviteEmailsReq getInviteEmailDO(ArrayList<String> emailList, ArrayList<String> employeeList) {
        CommonHelper commonHelper = new CommonHelper(BaseApplication.getInstance().getApplicationContext());
        UserInfo userInfo = commonHelper.getLoginConfig().getmUserInfo();

        // getRequestDO first fills the conference id, user name, password and userNameM; the
        // fields below add the invite details.
        InviteEmailsReq req = MeetingUtil.getRequestDO(new InviteEmailsReq());
        req.setEmail(userInfo.getMail());
        req.setType(""+ SfbManager.getInstance().getMeetingParam().type);
        req.setEmpNo(userInfo.getEmpId());
        boolean boxModel = MailboxUtil.getMailboxAddressStatus();
        // The mailbox address status is sent as 1 when true and 0 when false.
        req.setTargetAddress(boxModel?1:0);
        req.setUniqueId(SfbManager.getInstance().getMeetingParam().uniqueId);
        req.setUrl(SfbManager.getInstance().getMeetingParam().meetingUrl);
        req.setListMailJoiner(emailList);
        req.setListEmpNoJoiner(employeeList);
        req.setPassword(MeetingUtil.getPassword());
        return req;
    }

    /**
     * The type parameter lets callers get their own request subtype back. The same object is
     * changed in place and returned.
     */
    public static <T extends BaseReqDO> T getRequestDO(T baseReqDO){
        String cid = SfbManager.getInstance().getMeetingParam().meetingId;
        baseReqDO.setConferenceId(cid);
        baseReqDO.setUserName(getAdName());
        baseReqDO.setPassword(getPassword());
        baseReqDO.setUserNameM(SfbManager.getInstance().getMeetingParam().userNameM);
        return baseReqDO;

    }

    /**
     * Sets only the conference id, type and uniqueId from the meeting parameters; unlike
     * getRequestDO, it adds no user name or password.
     */
    public static InvitedListReqDO getInvitedListReqDO(InvitedListReqDO baseReqDO){
        String cid = SfbManager.getInstance().getMeetingParam().meetingId;
        baseReqDO.setConferenceId(cid);
        baseReqDO.setType(SfbManager.getInstance().getMeetingParam().type);
        baseReqDO.setUniqueId(SfbManager.getInstance().getMeetingParam().uniqueId);
        return baseReqDO;
    }
}
