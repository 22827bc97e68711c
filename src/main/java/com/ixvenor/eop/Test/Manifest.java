package com.ixvenor.EOP.Test;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Generated permission names, scoped under the application id. They must match the permission
   * entries declared in the manifest.
   */
  public static final class permission {
    /** Permission required to read allow Remote control. */
    public static final String REMOTE_CONTROL="com.jallaza.oaapp.permission.REMOTE_CONTROL";
    /** Permission required to read your mail. */
    public static final String READ_MESSAGES="com.jallaza.oaapp.permission.READ_MESSAGES";
    /** Permission required to delete your mail. */
    public static final String DELETE_MESSAGES="com.jallaza.oaapp.permission.DELETE_MESSAGES";
    /** Permission required to read your attachments. */
    public static final String READ_ATTACHMENT="com.jallaza.oaapp.permission.READ_ATTACHMENT";
  }
}
