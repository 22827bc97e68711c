/*
 * Checks how CommunityHelper stores a login config's community list and how CommunityPresenterImpl
 * returns it. setCommunity records the config's time stamp as loginTime and moves the previous
 * loginTime into lastLoginTime. getCommunitys returns a separate list on each call, so clearing
 * one copy leaves the stored list whole.
 */
package com.ixvenor.eop.module.find;

import com.briroza.platform.common.module.user.entities.ConfigInfo;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.ixvenor.eop.module.find.presenter.CommunityPresenterImpl;
import com.ixvenor.eop.module.find.util.CommunityHelper;
import com.ixvenor.eop.module.mine.MineTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The community list a login's config brings, as the find leftovers keep and hand it out. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void theCommunityListOfTheConfigIsKeptAndHandedOutAsACopy() {
        MineTestSupport.signInZhangSan();
        ConfigInfo config = new ConfigInfo();
        config.setTimeStamp(1700000000000L);
        List<ConfigInfo.CommunityListBean> list = new ArrayList<>();
        ConfigInfo.CommunityListBean dt = new ConfigInfo.CommunityListBean();
        dt.setType("dt");
        list.add(dt);
        config.setCommunityList(list);
        CommunityHelper.setCommunity(config);
        // the first login stands in a fixed earlier login time
        assertEquals(1532613433000L, MFSPHelper.getLong("lastLoginTime"));
        assertEquals(1700000000000L, MFSPHelper.getLong("loginTime"));

        List<ConfigInfo.CommunityListBean> copy = new CommunityPresenterImpl().getCommunitys();
        assertEquals("dt", copy.get(0).getType());
        copy.clear();
        // A fresh call still returns the one item after the first copy was cleared.
        assertEquals(1, new CommunityPresenterImpl().getCommunitys().size());

        config.setTimeStamp(1800000000000L);
        CommunityHelper.setCommunity(config);
        // Worked step: loginTime was 1700000000000, so the second call with 1800000000000 moves
        // that earlier value into lastLoginTime.
        assertEquals(1700000000000L, MFSPHelper.getLong("lastLoginTime"));
    }
}
