// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * The SDK's settings for video and audio.
 */
public class ConfigurationManager {

    private boolean previewFeatures;
    private boolean requireWiFiForVideo = true;
    private boolean requireWiFiForAudio = true;
    private long maxVideoChannelCount = 1;
    private boolean videoLicenseAccepted;

    public void enablePreviewFeatures(boolean enable) {
        previewFeatures = enable;
    }

    public void setRequireWiFiForVideo(boolean require) {
        requireWiFiForVideo = require;
    }

    public void setRequireWiFiForAudio(boolean require) {
        requireWiFiForAudio = require;
    }

    public void setMaxVideoChannelCount(long count) {
        maxVideoChannelCount = count;
    }

    public void setEndUserAcceptedVideoLicense() {
        videoLicenseAccepted = true;
    }
}
