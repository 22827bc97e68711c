/*
 * Keeps process-wide static caches of two NewWorkEntity lists and two module flags taken from the
 * work list. Each list is read lazily from MFSPHelper string storage under its own key and parsed
 * as JSON. The getters load a list only while its cache is null. The setters replace a cache
 * outright, and setting null makes the next get reload from storage. setModuleRole must run before
 * the two flag getters can report true, and it only ever sets flags to true. hasTopEmail reaches
 * another class by reflection and falls back to false.
 */
package com.briroza.platform.common.module.work;

import com.alibaba.fastjson.JSON;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 工作台
 */

public class WorkHelper {

    private final static String TAG = "WorkHelper";

    private static List<NewWorkEntity> workEntities;//工作台业务列表
    private static List<NewWorkEntity> commonEntities;//常用组件列表

    private static boolean hasMeetingModule;
    private static boolean hasCloudDiskModule;

    private WorkHelper() {
    }

    public static List<NewWorkEntity> getWorkEntities() {
        if (workEntities == null) {
            // Loaded once under "SP_WORK_REQUEST"; later calls return the same list object until
            // setWorkEntities replaces it.
            workEntities = getList("SP_WORK_REQUEST");
        }
        return workEntities;
    }

    public static List<NewWorkEntity> getCommonEntities() {
        List<NewWorkEntity> commonList = new ArrayList<>();
        // On first use the parsed list is copied item by item into a new ArrayList, so the cache
        // is a separate list from the one the parser returned.
        if (commonEntities == null) {
            commonEntities = new ArrayList<>();
            commonList = getList("SP_WORK_COMMON");
            for(int i = 0;i < commonList.size();i++) {
                NewWorkEntity commonEntity = commonList.get(i);
                commonEntities.add(commonEntity);
            }
        }
        return commonEntities;
    }

    public static void setWorkEntities(List<NewWorkEntity> works) {
        workEntities = works;
    }

    public static void setCommonEntities(List<NewWorkEntity> works) {
        commonEntities = works;
    }

    /**
     * Turns a null parse result into an empty list, so the callers can iterate and call size()
     * without a null check.
     */
    private static List<NewWorkEntity> getList(String key) {
        String workStr = MFSPHelper.getString(key);
        List<NewWorkEntity> works = JSON.parseArray(workStr, NewWorkEntity.class);
        return works == null ? new ArrayList<NewWorkEntity>() : works;
    }

    /**
     * 设置模块权限
     */
    public static void setModuleRole() {
        // Goes through getWorkEntities, so the call triggers the lazy load if the cache is still
        // empty.
        for (NewWorkEntity entity : getWorkEntities()) {
            // A case-sensitive match on the entity's androidAccessUrl. Calling equals on the
            // constant keeps a null URL from throwing.
            if ("skype".equals(entity.getAndroidAccessUrl())) {
                hasMeetingModule = true;
            } else if ("PAN".equals(entity.getAndroidAccessUrl())) {
                hasCloudDiskModule = true;
            }
        }
    }

    /**
     * 是否有任务台会议模块
     */
    public static boolean isHasMeetingModule() {
        XLog.d(TAG, "===WorkHelper.isHasMeetingModule()=" + hasMeetingModule);
        return hasMeetingModule;
    }

    /**
     * 是否有云盘模块
     */
    public static boolean isHasCloudDiskModule() {
        XLog.d(TAG, "===WorkHelper.isHasMeetingModule()=" + hasCloudDiskModule);
        return hasCloudDiskModule;
    }

    /**
     * 通过反射调用 HomeHelper.hasTopEmail()，失败时返回 false
     */
    public static boolean hasTopEmail() {
        try {
            Class<?> clazz = Class.forName("com.ixvenor.eop.module.home.domain.usercase.HomeHelper");
            Method method = clazz.getMethod("hasTopEmail");
            // The target is a static method, so it is invoked with a null receiver and its Boolean
            // result is unboxed.
            return (Boolean) method.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
