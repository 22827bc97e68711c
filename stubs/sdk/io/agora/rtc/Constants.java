/*
 * Stand-in for Agora RTC's constants (the media engine no registry serves; not rebuilt).
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
