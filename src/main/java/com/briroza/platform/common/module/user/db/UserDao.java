/*
 * Keeps the organisation in a SQLite database opened through one process-wide instance and serves
 * it as UserInfo objects and tree Nodes. ContactTask's writes go through replaceUsers,
 * deleteUsers, replaceOrgunit, deleteOrgunits and clearAll; reads go through queryUser,
 * queryUsers, queryStrings, queryUserNodes and queryOrgNodes, each closing its cursor before
 * returning. Lookups that must yield one row per person take the row with the lowest sort, and
 * searches collapse rows with GROUP BY empId. Column names are written in several places that must
 * agree: the column arrays, toValues, toUserInfo and the node mappers.
 */
package com.briroza.platform.common.module.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local copy of the organisation: table User (one row per position of a person, so one empId
 * can have several rows, each with its own user id) and table Orgunit (companies and departments,
 * linked by parentId; the top level has parentId "-1"). All values go into the SQL as parameters.
 */
public class UserDao extends SQLiteOpenHelper {
    private static final String TAG = "UserDao";
    private static final String DB_NAME = "eop_org.db";
    /**
     * SQLiteOpenHelper runs onCreate only for a new database file and onUpgrade only when this
     * number rises, so an installed database otherwise keeps its old tables.
     */
    private static final int DB_VERSION = 1;
    /**
     * Rows returned by getLimitUserInfoBySearch.
     */
    private static final int SEARCH_LIMIT = 20;

    /**
     * These arrays only build CREATE TABLE; toValues and toUserInfo name the columns again by
     * hand, and firstNameSpell is appended separately in onCreate.
     */
    private static final String[] USER_TEXT_COLUMNS = {"id", "empId", "empAdname", "empCname", "displayName",
            "avatar", "gender", "mail", "phone", "mphone", "orgId", "positionName", "companyName",
            "departmentName", "fullNameSpell", "userCenterCompanyId", "deltaFlag", "actype", "signature",
            "workLongPhone", "workShortPhone", "updateDate"};
    /**
     * Created as INTEGER DEFAULT 0; getInt also reads a NULL as 0.
     */
    private static final String[] USER_INT_COLUMNS = {"sort", "grade", "hide", "userType", "userCenterAllSort",
            "userCenterOfficeSort", "positionLevel", "cloudStatus"};
    /**
     * The columns a search text is matched against.
     */
    private static final String SEARCH_WHERE = "(User.empAdname LIKE ? OR User.empCname LIKE ? OR User.displayName LIKE ?"
            + " OR User.fullNameSpell LIKE ? OR User.firstNameSpell LIKE ? OR User.phone LIKE ? OR User.mphone LIKE ? OR User.mail LIKE ?)";
    /**
     * Must equal the count of ? in SEARCH_WHERE: searchNodes appends its own argument after these,
     * so a wrong count shifts it onto the wrong placeholder.
     */
    private static final int SEARCH_ARGS = 8;
    /**
     * A person row with its department name from Orgunit.
     */
    private static final String USER_NODE_SELECT = "SELECT User.*, Orgunit.objName AS orgName FROM User"
            + " LEFT JOIN Orgunit ON User.orgId = Orgunit.orgId";

    private static volatile UserDao sInstance;

    private UserDao(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field creates one instance per process; the context
     * of the first call is the one used.
     */
    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserDao.class) {
                if (sInstance == null) {
                    sInstance = new UserDao(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens (and on first use creates) the database; false when it can't be opened.
     */
    public static boolean initDb(Context context) {
        try {
            // The first writable open creates the file and runs onCreate.
            getInstance(context).getWritableDatabase();
            return true;
        } catch (Exception e) {
            XLog.e(TAG, e);
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS User (");
        for (String column : USER_TEXT_COLUMNS) {
            sql.append(column).append(" TEXT, ");
        }
        for (String column : USER_INT_COLUMNS) {
            sql.append(column).append(" INTEGER DEFAULT 0, ");
        }
        // id is the primary key, so CONFLICT_REPLACE in replaceUsers swaps rows by user id, not by
        // empId.
        sql.append("firstNameSpell TEXT, PRIMARY KEY(id))");
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing.
        db.execSQL(sql.toString());
        // These indexes serve the empId lookups, the orgId join and listing, and the parentId tree
        // walk.
        db.execSQL("CREATE INDEX IF NOT EXISTS user_empId ON User(empId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS user_orgId ON User(orgId)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Orgunit (orgId TEXT PRIMARY KEY, objName TEXT, parentId TEXT,"
                + " sort INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX IF NOT EXISTS orgunit_parentId ON Orgunit(parentId)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- writing (org download)

    /**
     * Inserts the users, or replaces the rows with the same id.
     */
    public void replaceUsers(List<UserInfo> users) {
        SQLiteDatabase db = getWritableDatabase();
        // All rows commit together; an exception skips setTransactionSuccessful, so endTransaction
        // rolls every row back.
        db.beginTransaction();
        try {
            for (UserInfo user : users) {
                db.insertWithOnConflict("User", null, toValues(user), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteUsers(Collection<String> userIds) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String id : userIds) {
                // An id with no row deletes nothing and raises no error.
                db.delete("User", "id = ?", new String[]{id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts a company or department, or replaces the one with the same orgId.
     */
    public void replaceOrgunit(String orgId, String objName, String parentId, int sort) {
        ContentValues values = new ContentValues();
        values.put("orgId", orgId);
        values.put("objName", objName);
        values.put("parentId", parentId);
        values.put("sort", sort);
        // No transaction of its own, so each call commits separately unless a caller wraps it.
        getWritableDatabase().insertWithOnConflict("Orgunit", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteOrgunits(Collection<String> orgIds) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String id : orgIds) {
                db.delete("Orgunit", "orgId = ?", new String[]{id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties both tables, before a full download.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; the two deletes are separate commits.
        db.delete("User", null, null);
        db.delete("Orgunit", null, null);
    }

    // ---------------------------------------------------------------- users

    public int getUserCount() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM User", null)) {
            // COUNT(*) always yields one row, so the 0 fallback only covers an unexpected empty
            // cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public Cursor ExecSQLForCursor(String sql, String[] args) {
        // The caller owns the returned cursor and must close it; args fill the ? placeholders of
        // sql in order.
        return getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * The main position of a person: the row with the lowest sort; null when unknown.
     */
    public UserInfo getUserInfoByEmpid(String empId) {
        if (TextUtils.isEmpty(empId)) {
            return null;
        }
        // For rows of empId 1001 with sort 2 and 5, the sort 2 row is returned; a null or empty
        // empId returns null without a query.
        return queryUser("SELECT * FROM User WHERE empId = ? ORDER BY sort LIMIT 1", empId);
    }

    public UserInfo getMainUsersByEmpId(String empId) {
        return getUserInfoByEmpid(empId);
    }

    public UserInfo getUserInfoById(String id) {
        // Selection arguments can't be null in rawQuery, so id must not be null.
        return queryUser("SELECT * FROM User WHERE id = ?", id);
    }

    /**
     * Every position of the person who has this user id, main position first.
     */
    public List<UserInfo> getUsersById(String id) {
        // An unknown id makes the subquery NULL, and empId = NULL matches nothing, so the list is
        // empty.
        return queryUsers("SELECT * FROM User WHERE empId = (SELECT empId FROM User WHERE id = ?) ORDER BY sort", id);
    }

    /**
     * The user ids of all positions of the person.
     */
    public List<String> getUsersByEmpId(String empId) {
        // Ordered by sort, so the main position's id comes first.
        return queryStrings("SELECT id FROM User WHERE empId = ? ORDER BY sort", empId);
    }

    /**
     * One user per known user id, in the order of the ids; unknown ids are left out.
     */
    public List<UserInfo> getUserInfoListById(List<String> ids) {
        List<UserInfo> list = new ArrayList<>();
        // One query per id; a repeated id appears twice in the result.
        for (String id : ids) {
            UserInfo info = getUserInfoById(id);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The main position of each known empId, in the order of the empIds.
     */
    public List<UserInfo> getUserInfoListByEmpid(List<String> empIds) {
        // LinkedHashMap keeps first-seen order, so a repeated empId appears once, at its first
        // place.
        return new ArrayList<>(getUserInfosByEmpid(empIds).values());
    }

    /**
     * The main position of each known empId, by empId.
     */
    public Map<String, UserInfo> getUserInfosByEmpid(List<String> empIds) {
        Map<String, UserInfo> map = new LinkedHashMap<>();
        for (String empId : empIds) {
            UserInfo info = getUserInfoByEmpid(empId);
            if (info != null) {
                map.put(empId, info);
            }
        }
        return map;
    }

    /**
     * The empIds of the known user ids.
     */
    public HashSet<String> getempIdByuserId(List<String> userIds) {
        // The set drops duplicates and keeps no order; unknown ids add nothing.
        HashSet<String> empIds = new HashSet<>();
        for (String id : userIds) {
            empIds.addAll(queryStrings("SELECT empId FROM User WHERE id = ?", id));
        }
        return empIds;
    }

    /**
     * The user ids of all positions of the given people.
     */
    public List<String> getUseridsByEmps(List<String> empIds) {
        List<String> ids = new ArrayList<>();
        for (String empId : empIds) {
            // A repeated empId adds its ids again; within each person the ids come in sort order.
            ids.addAll(getUsersByEmpId(empId));
        }
        return ids;
    }

    public UserInfo getUserByMail(String mail) {
        // NOCASE ignores the case of ASCII letters only; other letters must match exactly.
        return queryUser("SELECT * FROM User WHERE mail = ? COLLATE NOCASE ORDER BY sort LIMIT 1", mail);
    }

    public UserInfo getUserInfoByEmail(String mail) {
        return getUserByMail(mail);
    }

    public String getEmpIdByMail(String mail) {
        UserInfo info = getUserByMail(mail);
        // null both for an unknown mail and for a row whose empId is NULL.
        return info == null ? null : info.getEmpId();
    }

    public String getUserIdByMail(String mail) {
        UserInfo info = getUserByMail(mail);
        return info == null ? null : info.getId();
    }

    /**
     * Matches the mobile or the office phone.
     */
    public UserInfo getUserInfoByPhone(String phone) {
        // phone is passed twice because the SQL has two placeholders.
        return queryUser("SELECT * FROM User WHERE mphone = ? OR phone = ? ORDER BY sort LIMIT 1", phone, phone);
    }

    public UserInfo getUserInfoByEmpAdname(String empAdname) {
        // Same NOCASE and lowest-sort rules as getUserByMail.
        return queryUser("SELECT * FROM User WHERE empAdname = ? COLLATE NOCASE ORDER BY sort LIMIT 1", empAdname);
    }

    /**
     * People with a mail address whose names or phones contain the text, one row per person.
     */
    public List<UserInfo> getUserInfoListBySearch(String text) {
        // Rows without mail are dropped before grouping, and GROUP BY empId leaves one row per
        // person.
        return queryUsers("SELECT * FROM User WHERE mail IS NOT NULL AND mail != '' AND " + SEARCH_WHERE
                + " GROUP BY empId ORDER BY sort", searchArgs(text));
    }

    // ---------------------------------------------------------------- nodes

    public Node getUserNodeByEmpid(String empId) {
        // At level 0 like every search node; null when the empId has no row.
        List<Node> nodes = queryUserNodes(USER_NODE_SELECT + " WHERE User.empId = ? ORDER BY User.sort LIMIT 1", 0, empId);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * Every person whose names or phones contain the text, one node per person; the logged-in user
     * only with includeSelf.
     */
    public ArrayList<Node> getAllUserInfoBySearch(String text, boolean includeSelf) {
        // includeHidden true and limit 0, so hidden accounts are found and the count is unbounded.
        return searchNodes(text, includeSelf, true, 0);
    }

    public ArrayList<Node> getAllNodesBySearch(String text, boolean includeSelf) {
        return getAllUserInfoBySearch(text, includeSelf);
    }

    /**
     * Like getAllUserInfoBySearch, at most SEARCH_LIMIT people and never the logged-in user. Hidden
     * (not opened) accounts only with includeNotOpen.
     */
    public ArrayList<Node> getLimitUserInfoBySearch(String text, boolean includeNotOpen) {
        // includeNotOpen decides whether rows with hide other than 0 are searched.
        return searchNodes(text, false, includeNotOpen, SEARCH_LIMIT);
    }

    /**
     * A company (or any org unit) as a node of level 0; null when unknown.
     */
    public Node getCompanyNodeById(String companyId) {
        // Any orgId works here, department ids too, since nothing checks parentId.
        List<Node> nodes = queryOrgNodes("SELECT * FROM Orgunit WHERE orgId = ?", 0, companyId);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * The departments below the unit, as nodes of the given level.
     */
    public List<Node> getNextOrgNodes(String parentId, int level) {
        // queryOrgNodes returns an ArrayList, which getNextNodes relies on to append people.
        return queryOrgNodes("SELECT * FROM Orgunit WHERE parentId = ? ORDER BY sort", level, parentId);
    }

    /**
     * The departments below the unit, then the visible people in it, all as nodes of the given
     * level.
     */
    public List<Node> getNextNodes(String parentId, int level) {
        List<Node> nodes = getNextOrgNodes(parentId, level);
        // People follow all departments and only rows with hide 0 appear, so hidden accounts never
        // show while browsing.
        nodes.addAll(queryUserNodes(USER_NODE_SELECT + " WHERE User.orgId = ? AND User.hide = 0 ORDER BY User.sort",
                level, parentId));
        return nodes;
    }

    // ---------------------------------------------------------------- helpers

    private ArrayList<Node> searchNodes(String text, boolean includeSelf, boolean includeHidden, int limit) {
        // The eight search arguments come first because SEARCH_WHERE opens the WHERE clause; the
        // optional empId argument follows in the same order as its placeholder.
        StringBuilder sql = new StringBuilder(USER_NODE_SELECT).append(" WHERE ").append(SEARCH_WHERE);
        List<String> args = new ArrayList<>();
        for (String arg : searchArgs(text)) {
            args.add(arg);
        }
        if (!includeHidden) {
            // Without this condition hidden accounts are found too, which is the case for
            // getAllUserInfoBySearch.
            sql.append(" AND User.hide = 0");
        }
        String selfEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        // With no empId for the logged-in user nothing is excluded.
        if (!includeSelf && !TextUtils.isEmpty(selfEmpId)) {
            sql.append(" AND User.empId != ?");
            args.add(selfEmpId);
        }
        sql.append(" GROUP BY User.empId ORDER BY User.sort");
        if (limit > 0) {
            // limit is an int appended as text; 0 or less means no LIMIT clause.
            sql.append(" LIMIT ").append(limit);
        }
        return queryUserNodes(sql.toString(), 0, args.toArray(new String[0]));
    }

    private static String[] searchArgs(String text) {
        String[] args = new String[SEARCH_ARGS];
        for (int i = 0; i < SEARCH_ARGS; i++) {
            // Wraps the text for a contains match, e.g. 138 becomes %138%, matching any phone or
            // mphone containing 138.
            args[i] = "%" + text + "%";
        }
        return args;
    }

    /**
     * Each key must be a column of User; a key missing from the table makes insertWithOnConflict
     * throw, which rolls back the whole replaceUsers batch.
     */
    private static ContentValues toValues(UserInfo user) {
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("empId", user.getEmpId());
        values.put("empAdname", user.getEmpAdname());
        values.put("empCname", user.getEmpCname());
        values.put("displayName", user.getDisplayName());
        values.put("avatar", user.getAvatar());
        values.put("gender", user.getGender());
        values.put("mail", user.getMail());
        values.put("phone", user.getPhone());
        values.put("mphone", user.getMphone());
        values.put("orgId", user.getOrgId());
        values.put("positionName", user.getPositionName());
        values.put("companyName", user.getCompanyName());
        values.put("departmentName", user.getDepartmentName());
        values.put("fullNameSpell", user.getFullNameSpell());
        values.put("firstNameSpell", user.getFirstNameSpell());
        values.put("userCenterCompanyId", user.getUserCenterCompanyId());
        values.put("deltaFlag", user.getDeltaFlag());
        values.put("actype", user.getActype());
        values.put("signature", user.getSignature());
        values.put("workLongPhone", user.getWorkLongPhone());
        values.put("workShortPhone", user.getWorkShortPhone());
        values.put("updateDate", user.getUpdateDate());
        values.put("sort", user.getSort());
        values.put("grade", user.getGrade());
        values.put("hide", user.getHide());
        values.put("userType", user.getUserType());
        values.put("userCenterAllSort", user.getUserCenterAllSort());
        values.put("userCenterOfficeSort", user.getUserCenterOfficeSort());
        values.put("positionLevel", user.getPositionLevel());
        values.put("cloudStatus", user.getCloudStatus());
        return values;
    }

    /**
     * getColumnIndexOrThrow throws when a column is missing, so every query feeding this must
     * select all User columns, as SELECT * does.
     */
    private static UserInfo toUserInfo(Cursor c) {
        UserInfo user = new UserInfo();
        user.setId(text(c, "id"));
        user.setEmpId(text(c, "empId"));
        user.setEmpAdname(text(c, "empAdname"));
        user.setEmpCname(text(c, "empCname"));
        user.setDisplayName(text(c, "displayName"));
        user.setAvatar(text(c, "avatar"));
        user.setGender(text(c, "gender"));
        user.setMail(text(c, "mail"));
        user.setPhone(text(c, "phone"));
        user.setMphone(text(c, "mphone"));
        user.setOrgId(text(c, "orgId"));
        user.setPositionName(text(c, "positionName"));
        user.setCompanyName(text(c, "companyName"));
        user.setDepartmentName(text(c, "departmentName"));
        user.setFullNameSpell(text(c, "fullNameSpell"));
        user.setFirstNameSpell(text(c, "firstNameSpell"));
        user.setUserCenterCompanyId(text(c, "userCenterCompanyId"));
        user.setDeltaFlag(text(c, "deltaFlag"));
        user.setActype(text(c, "actype"));
        user.setSignature(text(c, "signature"));
        user.setWorkLongPhone(text(c, "workLongPhone"));
        user.setWorkShortPhone(text(c, "workShortPhone"));
        user.setUpdateDate(text(c, "updateDate"));
        user.setSort(number(c, "sort"));
        user.setGrade(number(c, "grade"));
        user.setHide(number(c, "hide"));
        user.setUserType(number(c, "userType"));
        user.setUserCenterAllSort(number(c, "userCenterAllSort"));
        user.setUserCenterOfficeSort(number(c, "userCenterOfficeSort"));
        user.setPositionLevel(number(c, "positionLevel"));
        user.setCloudStatus(number(c, "cloudStatus"));
        return user;
    }

    private static String text(Cursor c, String column) {
        // A NULL column comes back as null.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private UserInfo queryUser(String sql, String... args) {
        List<UserInfo> users = queryUsers(sql, args);
        // First row or null; callers that need one definite answer order and limit their SQL.
        return users.isEmpty() ? null : users.get(0);
    }

    private List<UserInfo> queryUsers(String sql, String... args) {
        List<UserInfo> users = new ArrayList<>();
        // try-with-resources closes the cursor even when mapping a row throws.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                users.add(toUserInfo(c));
            }
        }
        return users;
    }

    private List<String> queryStrings(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Only the first column is read, so callers select a single column.
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * Person nodes: id and userId are the user id, objname the department.
     */
    private ArrayList<Node> queryUserNodes(String sql, int level, String... args) {
        ArrayList<Node> nodes = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Node node = new Node();
                node.setId(text(c, "id"));
                // Both id and userId carry User.id, so a person node's id is a user id, not an
                // empId.
                node.setUserId(text(c, "id"));
                node.setEmpId(text(c, "empId"));
                node.setEmpAdname(text(c, "empAdname"));
                node.setEmpCname(text(c, "empCname"));
                node.setDisplayName(text(c, "displayName"));
                node.setAvatar(text(c, "avatar"));
                node.setGender(text(c, "gender"));
                node.setUpdateDate(text(c, "updateDate"));
                node.setMail(text(c, "mail"));
                node.setMobile(text(c, "mphone"));
                String orgName = text(c, "orgName");
                // orgName is NULL when the LEFT JOIN found no Orgunit row for the user's orgId,
                // and then the departmentName stored on the user is shown instead.
                node.setObjname(TextUtils.isEmpty(orgName) ? text(c, "departmentName") : orgName);
                // Every node of one query gets the same level; callers pass the depth below the
                // root.
                node.setLevel(level);
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * Company and department nodes: id is the orgId, empId stays empty.
     */
    private List<Node> queryOrgNodes(String sql, int level, String... args) {
        List<Node> nodes = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Node node = new Node();
                node.setId(text(c, "orgId"));
                node.setObjname(text(c, "objName"));
                node.setLevel(level);
                nodes.add(node);
            }
        }
        return nodes;
    }
}
