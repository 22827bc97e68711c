package com.briroza.platform.framework.manager.audiocamera;

/**
 * A low priority holder (voice message, recording, scan) gives way to any later user; a high
 * priority holder (call, meeting) keeps the device and later users are denied.
 */
public enum AudioCameraPriority {
    LOW_PRIORITY,
    HIGH_PRIORITY
}
