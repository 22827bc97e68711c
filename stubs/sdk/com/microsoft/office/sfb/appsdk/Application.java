// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import android.content.Context;

import java.net.URI;

/**
 * The SDK's entry point: one per process, with its settings and devices; joins meetings as a guest.
 */
public class Application {

    private static Application instance;

    private final ConfigurationManager configurationManager = new ConfigurationManager();
    private final DevicesManager devicesManager = new DevicesManager();

    private Application() {
    }

    public static synchronized Application getInstance(Context context) {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public DevicesManager getDevicesManager() {
        return devicesManager;
    }

    public AnonymousSession joinMeetingAnonymously(String displayName, URI meetingUri) throws SFBException {
        if (meetingUri.getHost() == null) {
            throw new SFBException(8, "not a meeting url: " + meetingUri);
        }
        Conversation conversation = new Conversation(meetingUri, displayName, devicesManager);
        conversation.join();
        return new AnonymousSession(conversation);
    }
}
