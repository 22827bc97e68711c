package com.ixvenor.eop.module.workbench;

import android.app.Application;

import com.briroza.platform.common.module.work.NewWorkEntity;
import com.briroza.platform.common.module.work.WorkHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.workbench.workmodule.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal module list comes from the server and is cached; an unchanged list (same hashCode) keeps the cache. */
@RunWith(RobolectricTestRunner.class)
public class WorkManagerTest {

    private static List<String> ids(List<NewWorkEntity> list) {
        List<String> ids = new ArrayList<>();
        for (NewWorkEntity e : list) {
            ids.add(e.isHeader() ? "#" + e.getHeaderName() : e.getId());
        }
        return ids;
    }

    @Test
    public void syncsModulesAndKeepsTheCacheWhileTheListIsUnchanged() throws Exception {
        WorkbenchSupport.signInZhangSan();
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.getNewPersonalModules(app);
        // both lists are stored after the hashCode
        WorkbenchSupport.waitUntil(() -> !WorkHelper.getWorkEntities().isEmpty() && !WorkHelper.getCommonEntities().isEmpty());

        List<String> work = ids(WorkHelper.getWorkEntities());
        // groups with headers; a hidden module (status 3) and an app that is not installed are left out
        assertTrue(work.contains("#办公"));
        assertTrue(work.contains("m-calendar"));
        assertTrue(work.contains("m-car"));
        assertFalse(work.contains("m-old"));
        assertFalse(work.contains("m-app"));
        // the common list: its header, then the modules the server marks as default ("0")
        List<String> common = ids(WorkHelper.getCommonEntities());
        assertEquals("#常用应用", common.get(0));
        assertTrue(common.contains("m-mail"));
        assertFalse(common.contains("m-field"));

        // the user drops a common module; the same hashCode brings no data, so the edit stays
        long hashCode = MFSPHelper.getLong("SP_WORK_HASHCODE_NEW");
        WorkHelper.getCommonEntities().remove(1);
        int edited = WorkHelper.getCommonEntities().size();
        WorkManager.getNewPersonalModules(app);
        Thread.sleep(800);
        WorkbenchSupport.waitUntil(() -> true);
        assertEquals(hashCode, MFSPHelper.getLong("SP_WORK_HASHCODE_NEW"));
        assertEquals(edited, WorkHelper.getCommonEntities().size());
    }
}
