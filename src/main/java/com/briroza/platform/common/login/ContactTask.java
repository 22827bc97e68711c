/*
 * Fills the local org database from the server, choosing between a full and a delta download and
 * blocking on the service call. start decides by the saved KEY_LAST_UPDATE time and the user
 * count, then hands the answer to saveFull or saveDelta, which write through UserDao and store the
 * new server time. A failed answer or an exception is only logged and leaves the saved time as it
 * was, so the next start repeats the same download.
 */
package com.briroza.platform.common.login;

import android.content.Context;
import android.text.TextUtils;

import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.CommonService;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the organisation into the local UserDao database: the whole org the first time (or
 * when the database is empty), afterwards only the changes since the last download. Runs on the
 * calling thread, which callers keep off the main thread.
 */
public class ContactTask {
    private static final String TAG = "ContactTask";
    /**
     * The server time of the last download, where the next delta starts.
     */
    public static final String KEY_LAST_UPDATE = "org_last_update_time";
    private static final String FLAG_DELETE = "D";

    /**
     * One download at a time: login and the splash's token login may both start one.
     */
    public static synchronized void start(Context context) {
        UserDao dao = UserDao.getInstance(context);
        String lastUpdateTime = MFSPHelper.getString(KEY_LAST_UPDATE);
        CommonService service = ServiceFactory.create(CommonService.class);
        try {
            // The whole org is fetched when no time is saved, or when the User table is empty even
            // though a time is saved, so an emptied database is refilled rather than patched.
            if (TextUtils.isEmpty(lastUpdateTime) || dao.getUserCount() == 0) {
                BaseResponse<FullOrg> response = service.getFullOrgList().blockingGet();
                if (response.isSussess() && response.getData() != null) {
                    saveFull(dao, response.getData());
                } else {
                    XLog.e(TAG, "full org: " + response.getMessage());
                }
            } else {
                BaseResponse<DeltaOrg> response = service.getDeltaOrgList(lastUpdateTime).blockingGet();
                if (response.isSussess() && response.getData() != null) {
                    saveDelta(dao, response.getData());
                } else {
                    XLog.e(TAG, "delta org: " + response.getMessage());
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }

    private static void saveFull(UserDao dao, FullOrg org) {
        // Both tables are emptied first so units and people missing from the full answer don't
        // survive.
        dao.clearAll();
        if (org.getOrgunits() != null) {
            for (Orgunit unit : org.getOrgunits()) {
                dao.replaceOrgunit(unit.getOrgId(), unit.getObjName(), unit.getParentId(), unit.getSort());
            }
        }
        if (org.getUsers() != null) {
            dao.replaceUsers(org.getUsers());
        }
        // Stored only after all rows are written; an exception before here leaves the old time.
        MFSPHelper.setString(KEY_LAST_UPDATE, org.getLastUpdateTime());
        XLog.i(TAG, "full org saved, users: " + dao.getUserCount());
    }

    private static void saveDelta(UserDao dao, DeltaOrg delta) {
        if (delta.getOrgunits() != null) {
            List<String> removedUnits = new ArrayList<>();
            for (Orgunit unit : delta.getOrgunits()) {
                if (FLAG_DELETE.equals(unit.getDeltaFlag())) {
                    removedUnits.add(unit.getOrgId());
                } else {
                    dao.replaceOrgunit(unit.getOrgId(), unit.getObjName(), unit.getParentId(), unit.getSort());
                }
            }
            // Runs after the replacements, so a unit sent both as changed and as removed in one
            // delta ends up deleted.
            dao.deleteOrgunits(removedUnits);
        }
        if (delta.getUsers() != null) {
            List<UserInfo> changed = new ArrayList<>();
            List<String> removed = new ArrayList<>();
            for (UserInfo user : delta.getUsers()) {
                if (FLAG_DELETE.equals(user.getDeltaFlag())) {
                    removed.add(user.getId());
                } else {
                    changed.add(user);
                }
            }
            dao.replaceUsers(changed);
            // Deleting after replacing makes removal win when one id comes both changed and
            // removed in the same delta.
            dao.deleteUsers(removed);
        }
        // An empty time keeps the old one, so the next delta starts from the same point again.
        if (!TextUtils.isEmpty(delta.getLastUpdateTime())) {
            MFSPHelper.setString(KEY_LAST_UPDATE, delta.getLastUpdateTime());
        }
    }
}
