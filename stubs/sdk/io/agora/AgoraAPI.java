/*
 * Stand-in for Agora's signalling SDK base (no registry serves the SDK): the callback type the app's
 * SimpleCallBack extends. Every event is ignored unless overridden.
 */
package io.agora;

public class AgoraAPI {

    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelLeaved(String channelID, int ecode) {
        }

        public void onError(String name, int ecode, String desc) {
        }
    }
}
