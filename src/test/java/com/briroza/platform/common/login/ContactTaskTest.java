/*
 * Tests the contact store after sign-in: setUp signs in and takes the UserDao, and each test reads
 * data the sign-in download is expected to have stored. The first test changes people on the test
 * server and reruns ContactTask.start, which must apply the change before returning; the others
 * check tree paging by parent id and level, and the search rules.
 */
package com.briroza.platform.common.login;

import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.module.ContactTestSupport;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.view.tree.Node;
import com.google.gson.JsonObject;
import com.standin.server.ContactRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The org download into the local database, and the tree and search rules the screens read from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactTaskTest {
    private UserDao dao;

    @Before
    public void setUp() throws Exception {
        ContactTestSupport.signInZhangSan();
        dao = UserDao.getInstance(BaseApplication.getInstance());
    }

    /**
     * A node without an employee id is a unit and is listed by its unit name; a person is listed
     * by display name.
     */
    private static List<String> names(List<Node> nodes) {
        List<String> names = new ArrayList<>();
        for (Node node : nodes) {
            names.add(node.getEmpId() == null ? node.getObjname() : node.getDisplayName());
        }
        return names;
    }

    @Test
    public void loginDownloadsTheWholeOrgThenOnlyItsChanges() throws Exception {
        assertEquals("Qian Jiu", dao.getUserInfoByEmpid("2001").getDisplayName());
        int count = dao.getUserCount();
        assertTrue(count >= 11);
        // The first download records a last-update time, later compared as a number.
        String firstTime = MFSPHelper.getString(ContactTask.KEY_LAST_UPDATE);
        assertFalse(firstTime.isEmpty());

        JsonObject newcomer = new JsonObject();
        newcomer.addProperty("id", "92005");
        newcomer.addProperty("empId", "2005");
        newcomer.addProperty("empCname", "吴一");
        newcomer.addProperty("displayName", "Wu Yi");
        newcomer.addProperty("orgId", "org-40");
        ContactRoutes.putPerson(newcomer);
        // Rerunning after one person is added on the server adds exactly that one row.
        ContactTask.start(BaseApplication.getInstance());
        assertEquals("Wu Yi", dao.getUserInfoById("92005").getDisplayName());
        assertEquals(count + 1, dao.getUserCount());

        ContactRoutes.removePerson("92005");
        // A person removed on the server is removed locally too, and the stored time moves
        // forward.
        ContactTask.start(BaseApplication.getInstance());
        assertNull(dao.getUserInfoById("92005"));
        assertEquals(count, dao.getUserCount());
        assertTrue(Long.parseLong(MFSPHelper.getString(ContactTask.KEY_LAST_UPDATE)) > Long.parseLong(firstTime));
    }

    @Test
    public void orgTreeOpensLevelByLevel() {
        // "-1" is the parent id of the top level; each returned node carries the level passed in.
        List<Node> top = dao.getNextNodes("-1", 1);
        assertEquals("[Stand-in Motors, Stand-in Parts]", names(top).toString());
        assertEquals(1, top.get(0).getLevel());

        List<Node> departments = dao.getNextNodes("org-1", 2);
        assertEquals("[IT Department, Finance, Sales, HR]", names(departments).toString());
        assertEquals(2, departments.get(0).getLevel());

        // units first, then the people of the unit; the hidden account is not listed
        List<Node> it = dao.getNextNodes("org-10", 3);
        assertEquals("[App Team, Zhang San]", names(it).toString());
        // A person node under a unit carries the person's id and the unit's name as its object
        // name.
        assertEquals("91001", it.get(1).getUserId());
        assertEquals("IT Department", it.get(1).getObjname());
        assertEquals("Stand-in Motors", dao.getCompanyNodeById("org-1").getObjname());
    }

    @Test
    public void searchFindsPeopleByNamePinyinPhoneAndMail() {
        for (String text : new String[]{"Qian", "钱", "qianjiu", "qj", "13900002001", "qianjiu@jallaza"}) {
            // One person must be found by display name, Chinese name, full pinyin, pinyin
            // initials, phone number and part of the mail address; the search text doubles as the
            // assertion message.
            assertEquals(text, "[Qian Jiu]", names(dao.getAllUserInfoBySearch(text, false)).toString());
        }
        // two positions of one person give one result
        assertEquals("[Wang Wu]", names(dao.getAllUserInfoBySearch("wangwu", false)).toString());
        // The dao keeps one row per position, so this person has two rows while search returned
        // one.
        assertEquals(2, dao.getUsersById("91003").size());
        // the signed-in user only when asked for
        assertTrue(dao.getAllUserInfoBySearch("zhangsan", false).isEmpty());
        assertEquals(1, dao.getAllUserInfoBySearch("zhangsan", true).size());
        // accounts not opened are found only by the full search
        assertEquals(1, dao.getAllUserInfoBySearch("robot", false).size());
        // The limited search leaves out the account that the full search finds.
        assertTrue(dao.getLimitUserInfoBySearch("robot", false).isEmpty());
        // The mail lookup is made with an upper-case local part.
        assertNotNull(dao.getUserByMail("ANNA@jallaza.com"));
    }
}
