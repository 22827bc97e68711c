/*
 * Converts between employee ids and chat ids, where a chat id of the one recognized user type is
 * the employee id with a fixed two-character prefix added. toImId and empIdToIMid add the prefix.
 * getType and isGeelyUser detect it. toEmpId strips it after isGeelyUser's checks. Ids without the
 * prefix pass through unchanged, and toEmpId reports them through ErrorHandler.
 */
package com.jallaza.im.common.utils;

import android.text.TextUtils;

import com.briroza.platform.framework.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我们业务里面，用户 id 是根据用户类型的扩展的
 */
public class UserTypeUtil {
    private static final String TAG = "UserTypeUtil";

    public static final int TYPE_NONE = -1;
    public static final int TYPE_GEELY = 1;

    private static final String PRE_GEELY = "A_";//吉利雇员

    /**
     * 是否是吉利雇员
     */
    public static boolean isGeelyUser(String id) {
        if (isValid(id)) {
            // isValid runs first, so the id must be non-empty and at least three characters. A
            // bare prefix with no employee part, such as "A_", is rejected before getType sees it.
            return getType(id) == TYPE_GEELY;
        }
        return false;
    }

    /**
     * 如果 parId 只是 empId, 由前端拼上一个 tag 生成 imId
     */
    public static String toImId(String empId, int type) {
        if (type == TYPE_GEELY) {
            // Example: empId "123" with TYPE_GEELY gives "A_123"; any other type returns empId as
            // it is.
            return PRE_GEELY.concat(empId);
        } else {
            return empId;
        }

    }

    public static boolean isValid(String id) {
        return !TextUtils.isEmpty(id) && id.length() >= 3;
    }

    /**
     * id 编码规则，前两位是用户类型，后面是 empId
     */
    public static int getType(String id) {
        // Calling this with a null id throws NullPointerException, so isGeelyUser checks isValid
        // before it gets here.
        if (id.startsWith(PRE_GEELY)) {
            return TYPE_GEELY;
        } else {
            return TYPE_NONE;
        }

    }

    /**
     * 将 empId 全部转换为 imId
     */
    public static List<String> empIdToIMid(List<String> empId) {
        List<String> ids = new ArrayList<>();
        for (String id : empId) {
            ids.add(toImId(id, TYPE_GEELY));
        }
        return ids;
    }

    /**
     * 将 imId 转换为 empId
     */
    public static String toEmpId(String imId) {
        if (null == imId || imId.length() < 3) {
            ErrorHandler.deal(TAG, "imId 不对");
            return imId;
        }

        if (isGeelyUser(imId)) {
            // substring(2) drops the two-character prefix, so "A_123" becomes "123".
            return imId.substring(2);
        }

        ErrorHandler.deal(TAG, "没有这种类型的用户");

        return imId;

    }

}
