/*
 * Plain holder for four strings per participant, each with a getter and setter; nothing is parsed
 * or checked here.
 */
package quamelio.webrtcsdk.jni.http.pexip;

/**
 * One conference participant as the pexip event stream describes it.
 */
public class Participant {

    private String uuid;
    private String displayName;
    private String role;
    /**
     * Mute state stays text rather than a boolean, so readers compare strings and may see null.
     */
    private String is_muted;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIs_muted() {
        return is_muted;
    }

    public void setIs_muted(String is_muted) {
        this.is_muted = is_muted;
    }
}
