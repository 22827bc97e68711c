/*
 * Keeps the community entries and the find entries in static fields mirrored to shared preferences
 * as JSON. Each getter returns the in-memory list or, on first use, restores it from its key,
 * falling back to an empty list when nothing parses. Setters replace the field and rewrite the
 * stored JSON together. setCommunity also rotates the stored login timestamps, moving the previous
 * loginTime into lastLoginTime before saving the new one, then stores the config's community list
 * when present.
 */
package com.ixvenor.eop.module.find.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.briroza.platform.common.module.user.entities.ConfigInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.find.data.FindResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityHelper {
    private static List<ConfigInfo.CommunityListBean> mCommonEntities;
    private static List<FindResponseBean> mFindList;

    public static void setCommunityList(List<ConfigInfo.CommunityListBean> list) {
        mCommonEntities = list;
        MFSPHelper.setString("CommunityList", JSONArray.toJSONString(list));
    }

    public static List<ConfigInfo.CommunityListBean> getCommonEntities() {
        List<ConfigInfo.CommunityListBean> mCommonEntities = new ArrayList<>();
        // Only the first call after process start reads preferences; later calls return the same
        // list object.
        if (CommunityHelper.mCommonEntities == null) {
            CommunityHelper.mCommonEntities = CommunityHelper.getListSP("CommunityList");
            return CommunityHelper.mCommonEntities;
        } else {
            return CommunityHelper.mCommonEntities;
        }
    }

    private static List<ConfigInfo.CommunityListBean> getListSP(String key) {
        // When parsing yields null, an empty list takes its place so callers never receive null
        // from here.
        List<ConfigInfo.CommunityListBean> arrays = JSON.parseArray(MFSPHelper.getString(key),ConfigInfo.CommunityListBean.class);
        if (arrays == null) {
            arrays = new ArrayList<>();
        }
        return arrays;
    }

    public static void setFindList(List<FindResponseBean> mFindList) {
        CommunityHelper.mFindList = mFindList;
        MFSPHelper.setString("FINDLIST", JSONArray.toJSONString(CommunityHelper.mFindList));
    }

    public static List<FindResponseBean> getmFindList() {
        if (mFindList == null) {
            // Same lazy restore as the community list, under the FINDLIST key.
            CommunityHelper.mFindList = CommunityHelper.getFindListSP("FINDLIST");
            return CommunityHelper.mFindList;
        } else {
            return CommunityHelper.mFindList;
        }
    }

    private static List<FindResponseBean> getFindListSP(String key) {
        List<FindResponseBean> arrays = JSON.parseArray(MFSPHelper.getString(key),FindResponseBean.class);
        if (arrays == null) {
            arrays = new ArrayList<>();
        }
        return arrays;
    }

    public static void setCommunity(ConfigInfo configInfo) {
        // isfault defaults to true, so the first call ever takes this branch and clears the flag
        // for later calls.
        boolean isfault = MFSPHelper.getBoolean("isfault",true);
        if (isfault) {
            MFSPHelper.setBoolean("isfault", false);
            // On that first run lastLoginTime gets a fixed constant because no earlier login time
            // is stored.
            MFSPHelper.setLong("lastLoginTime", 1532613433000L);
            MFSPHelper.setLong("loginTime", configInfo.getTimeStamp());
        } else {
            // Later runs shift the old loginTime into lastLoginTime; for example stored 1000 and a
            // new timestamp 2000 end as lastLoginTime 1000 and loginTime 2000.
            MFSPHelper.setLong("lastLoginTime", MFSPHelper.getLong("loginTime"));
            MFSPHelper.setLong("loginTime", configInfo.getTimeStamp());
        }
        MFSPHelper.setLong("loginTime", configInfo.getTimeStamp());

        // A null community list leaves both the cached and the stored list as they were.
        if (configInfo.getCommunityList() != null) {
            setCommunityList(configInfo.getCommunityList());
        }
    }
}
