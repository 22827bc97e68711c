// Stand-in for the Skype for Business App SDK (com.microsoft.office.sfb.appsdk), which no registry
// serves. Only the members the old meeting module calls; a meeting is joined locally, without a server.
package com.microsoft.office.sfb.appsdk;

/**
 * Someone in a conversation. Property 1 is the display name, 2 the SIP URI.
 */
public interface Person extends Observable {

    String getDisplayName();

    String getSipUri();
}
