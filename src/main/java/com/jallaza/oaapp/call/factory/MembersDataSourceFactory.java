package com.jallaza.oaapp.call.factory;

import com.briroza.platform.framework.helper.MFSPHelper;

import java.util.List;

/**
 * Where the member lists of group calls are kept: the app's preferences, so a running call's members
 * are known again after a restart.
 */
public class MembersDataSourceFactory {

    public interface MembersDataSource {
        List<String> getMembers(String key);

        void setMembers(String key, List<String> members);
    }

    private static final MembersDataSource PREFERENCES = new MembersDataSource() {
        @Override
        public List<String> getMembers(String key) {
            return MFSPHelper.getStringList(key);
        }

        @Override
        public void setMembers(String key, List<String> members) {
            MFSPHelper.setStringList(key, members);
        }
    };

    public static MembersDataSource create() {
        return PREFERENCES;
    }
}
