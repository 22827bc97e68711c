// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

import com.microsoft.office.lync.proxy.EntityKey;

/**
 * The SDK's Person; personProxy holds the engine's record with the person's key (read by
 * reflection in the app).
 */
class PersonImpl extends ObservableBase implements Person {

    static final int DISPLAY_NAME_PROPERTY_ID = 1;
    static final int SIP_URI_PROPERTY_ID = 2;

    private final com.microsoft.office.lync.proxy.Person personProxy;
    private String displayName;
    private String sipUri;

    PersonImpl(String displayName, String sipUri) {
        this.displayName = displayName;
        this.sipUri = sipUri;
        this.personProxy = new com.microsoft.office.lync.proxy.Person(new EntityKey("person/" + sipUri));
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getSipUri() {
        return sipUri;
    }
}
