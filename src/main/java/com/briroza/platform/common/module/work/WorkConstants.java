/*
 * Holds constant string keys shared by the work module, used as plain lookup names.
 */
package com.briroza.platform.common.module.work;

public class WorkConstants {
    public static final String SP_WORK_COMMON = "SP_WORK_COMMON";
    public static final String SP_WORK_HASHCODE = "WORK_HASHCODE";

    public static final String SP_WORK_REQUEST = "SP_WORK_REQUEST";
}
