/*
 * Static helpers that build JSON bodies for MailService, run the calls on RxJava's io scheduler,
 * and mirror the results into the local store through EWSRealmManager or report them through a
 * SingleEmitter the caller supplies. The helpers share one lazily created service, a folder-name
 * filter loaded at class init, and preference keys: a one-time folder-wipe flag and two star-view
 * timestamps. syncEmails writes each page locally, then fires folder sync and, for some folder
 * types, recipient-address sync, without waiting for either. Star-view behaviour depends on the
 * global Filter state read by checkFlagAndFolder each time it is called.
 */
package com.jallaza.email.http.userCase;

import com.jallaza.email.R;
import com.jallaza.email.constant.Filter;
import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.request.BatchReadBean;
import com.jallaza.email.http.bean.request.DeleteBean;
import com.jallaza.email.http.bean.request.EmailsIdsBean;
import com.jallaza.email.http.bean.request.FolderBatchReadBean;
import com.jallaza.email.http.bean.request.FolderEmptyBean;
import com.jallaza.email.http.bean.request.ParamsEamils;
import com.jallaza.email.http.bean.request.RespondAppointmentBean;
import com.jallaza.email.http.bean.request.ResponseShrdClndrBean;
import com.jallaza.email.http.bean.request.StarSettingBean;
import com.jallaza.email.http.bean.response.EmailAddressesBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.bean.response.EmailRecipientsAddrBean;
import com.jallaza.email.http.bean.response.EmailsBean;
import com.jallaza.email.http.bean.response.FoldersBean;
import com.jallaza.email.http.service.MailService;
import com.jallaza.email.ui.searchEmail.SearchType;
import com.google.gson.Gson;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.badge.BadgeCount;
import com.briroza.platform.framework.core.badge.RedDotRefreshEvent;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MailUserCase {
    public static final String TAG = "MailUserCase";
    /**
     * Display names of server folders that syncAllFolders skips. It is filled from a string-array
     * resource when the class is first loaded, so BaseApplication's instance must exist by then.
     * Arrays.asList gives a fixed-size list, so add or remove on it throws.
     */
    public static List<String> FOLDER_FILTER;
    static {
        FOLDER_FILTER = Arrays.asList(BaseApplication.getInstance().getResources().getStringArray(R.array.folder_filter));
    }

    /**
     * Created on the first getService call and reused afterwards, so ServerConfig.getMailUrl is
     * read only once, at creation.
     */
    private static MailService mService;

    private static MailService getService() {
        if (mService == null) {
            mService = ServiceFactory.create(MailService.class, "mail", ServerConfig.getMailUrl());
        }
        return mService;
    }

    /**
     * 同步所有文件夹
     */
    public static void syncAllFolders() {
        XLog.i(TAG, "[syncAllFolders] start");
        long start = System.currentTimeMillis();
        // start is captured before the request so that the success log can report the elapsed
        // round-trip time in milliseconds.
        getService()
                .folders()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((response) -> {
                    // Both callbacks run on the io scheduler because of
                    // observeOn(Schedulers.io()), so the database writes below stay off the main
                    // thread.
                    XLog.i(TAG, "[syncAllFolders] " + response.isSuccess() + " 耗时:" + (System.currentTimeMillis() - start));
                    if (response.isSuccess()) {
                        XLog.i(TAG, "success " + response.getData().size());
                        EWSRealmManager manager = new EWSRealmManager();
                        // The key is read with default true, so on a device that has never stored
                        // it the first successful sync wipes every local folder once. The key is
                        // then stored as false, and later syncs only reconcile.
                        boolean clearfolderold = MFSPHelper.getBoolean("clearfoldernew", true);
                        //首次同步时清理所有本地文件夹
                        if (clearfolderold) {
                            manager.detetedAllFolders();
                            MFSPHelper.setBoolean("clearfoldernew", false);
                        }
                        // Collects every id that insertFolder1 returns for the kept remote
                        // folders. This set is what survives the deletion pass below.
                        Set<String> localfolders = new HashSet<>();
                        for (FoldersBean remote : response.getData()) {
                            //不想要的文件夹丢弃
                            if (FOLDER_FILTER.contains(remote.getDisplayName())) {
                                continue;
                            }
                            // insertFolder1 returns a collection of ids that are all added to the
                            // keep set. Folders skipped by FOLDER_FILTER add nothing to it.
                            localfolders.addAll(manager.insertFolder1(remote));
                        }
                        //本地有而远程没有的文件夹删除
                        Set<String> deleteids = new HashSet<>();
                        // Any local folder whose id is not in the keep set is deleted. For
                        // example, local {A, B, C} with kept ids {A, C} deletes B. A filtered-out
                        // folder that already exists locally is deleted too, because its id never
                        // enters the set.
                        for (EWSFolderModel local : manager.getAllFolders()) {
                            String id = local.getId();
                            if (!localfolders.contains(id)) {
                                deleteids.add(id);
                            }
                        }
                        // The set is converted to an array for deletedFolders. An empty set yields
                        // a zero-length array.
                        manager.deletedFolders(deleteids.toArray(new String[deleteids.size()]));
                        // The manager is created per callback and must be released after its last
                        // use. It is only created on the success branch.
                        manager.release();
                    } else {
                        XLog.i(TAG, "[syncAllFolders] failed." + response.getMessage());
                    }
                }, (error) -> {
                    // Network or parse errors are only logged; there is no retry and no caller to
                    // notify.
                    XLog.i(TAG, "[syncAllFolders] err:" + error);
                });
    }

    /**
     * Fetches the same folder list as syncAllFolders but stores nothing locally. It hands the
     * Single to the caller, which receives the result on the Android main thread once it
     * subscribes. Nothing happens until the caller subscribes.
     */
    public static Single<MailResponse<List<FoldersBean>>> syncAllFoldersRX() {
        XLog.i(TAG, "[syncAllFolders] start");
        return getService()
                .folders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步邮件
     *
     * @param folderId
     * @param emitter
     * @param page
     * @param rows
     * @param clearfolderold 是否清理原来的文件夹数据
     */
    public static void syncEmails(String folderId, SingleEmitter<MailResponse<EmailsBean>> emitter, int page, int rows, boolean clearfolderold) {
        XLog.i(TAG, "[syncEmails] start page:" + page + ";rows:" + rows);
        long start = System.currentTimeMillis();
        ParamsEamils body = new ParamsEamils();
        ParamsEamils.DataBean data = new ParamsEamils.DataBean();
        ParamsEamils.DataBean.QueryDataBean querydata = new ParamsEamils.DataBean.QueryDataBean();
        querydata.setParentFolderId(folderId);
        // Flag 1 is sent only when checkFlagAndFolder is true. That test reads the globally
        // selected folder from Filter, not the folderId parameter, so the flag follows the current
        // filter state.
        if (checkFlagAndFolder()) {
            querydata.setFlag(1);
        } else {
            querydata.setFlag(0);
        }
        data.setQueryData(querydata);
        data.setPage(page);
        data.setRows(rows);
        // Sorting by DateTimeReceived descending makes row 0 the newest mail of the page and the
        // last row the oldest. The star timestamps below depend on this ordering.
        data.setSidx("DateTimeReceived");
        data.setSord("desc");
        body.setData(data);
        Gson gson = new Gson();
        // Gson serializes the nested ParamsEamils object into the JSON body posted to emails.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        getService()
                .emails(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((response) -> {
                    XLog.i(TAG, "[syncEmails] " + response.isSuccess() + " 耗时:" + (System.currentTimeMillis() - start));
                    if (response.isSuccess()) {
                        XLog.i(TAG, "ews耗时:" + response.getTiming());
                        // Each successful page also starts a full folder sync, which runs as a
                        // separate request and is not awaited.
                        syncAllFolders();
                        List<EmailItemBean> rowsRemote = response.getData().getRows();
                        EWSRealmManager manager = new EWSRealmManager();
                        // Only a non-empty page is written; each row is stored under the requested
                        // folderId and its id collected for the follow-up steps.
                        if (rowsRemote != null && rowsRemote.size() > 0) {
                            List<String> ids = new ArrayList<>();
                            for (EmailItemBean itemBean : rowsRemote) {
                                manager.insertMessageItem(itemBean, folderId);
                                ids.add(itemBean.getId());
                            }
                            //类型为3或2的文件夹同步收件人地址
                            if (Filter.getFolderType(folderId) == 3 || Filter.getFolderType(folderId) == 2) {
                                // Fetches recipient addresses for just this page's ids. It runs
                                // asynchronously and its result is not awaited before the emitter
                                // fires.
                                syncRecipientsAddress(ids);
                            }
                            //星标文件夹反查不到已删除的邮件
                            if (Filter.getFolderType(folderId) != 2 && !checkFlagAndFolder()) {
                                // Passes this page's ids and the clearfolderold flag to
                                // syncDeleted. It is skipped for folder type 2 and for the star
                                // view.
                                manager.syncDeleted(ids, clearfolderold);
                            }
                            //星标文件夹
                            if (checkFlagAndFolder()) {
                                //最新拉去的邮件在本地都设置为星标，如果服务器拉取的数量<第一页的时候页码，则不进行修改操作
                                if (response.getData().getTotal() >= response.getData().getPage()) {
                                    // Compares the server's total with the page number. For
                                    // example, total 35 on page 2 marks the rows, while total 1 on
                                    // page 2 skips marking. A non-empty star page with total below
                                    // its page number leaves local star status unchanged.
                                    ArrayList<String> idsStar = new ArrayList<>();
                                    for (EmailItemBean itemBean : rowsRemote) {
                                        idsStar.add(itemBean.getId());
                                    }
                                    manager.setMessagesStarStatus(idsStar);
                                }
                                //拉取最后一封的时间记录做上拉加载的操作的依据
                                MFSPHelper.setString("mail_star_lasttime", rowsRemote.get(rowsRemote.size() - 1).getDateTimeSent());
                                //拉取最前面一封的时间记录做后续更新的操作的依据
                                if (page == 1) {
                                    // mail_star_lasttime is overwritten on every non-empty star
                                    // page, including page 1, so it holds the oldest sent time of
                                    // the latest page fetched. This first-time key is written only
                                    // on page 1, from the newest row.
                                    MFSPHelper.setString("mail_star_firsttime", rowsRemote.get(0).getDateTimeSent());
                                }
                            }

                        } else {
                            //星标文件夹，远程没有数据，本地有数据，刷新时间
                            if (response.getData().getTotal() == 0) {
                                // Reached only when the page has no rows and the server total is
                                // exactly 0. In the star view every local message is then
                                // unstarred and both timestamps are cleared. An empty page with a
                                // total above 0, such as a page past the end, changes nothing.
                                if (checkFlagAndFolder()) {
                                    manager.setMessagesUnStar();
                                    resetStarTime();
                                }
                            }
                        }

                        // The manager is released whether or not rows were written.
                        manager.release();
                    } else {
                        XLog.i(TAG, "[syncEmails] failed." + response.getMessage());
                    }
                    // The emitter receives the response even when isSuccess is false, so callers
                    // must check the flag themselves. emitter may be null for fire-and-forget
                    // syncs.
                    if (emitter != null) {
                        emitter.onSuccess(response);
                    }

                }, (error) -> {

                    XLog.i(TAG, "[syncEmails] err:" + error);
                    if (emitter != null) {
                        // tryOnError returns false instead of raising an undeliverable-error
                        // signal when the emitter's subscriber has already been disposed.
                        emitter.tryOnError(error);
                    }
                });
    }

    /**
     * 重置时间
     */
    public static void resetStarTime() {
        // Clears both star-view timestamps to empty strings. syncEmails calls this when the star
        // view has no remote mail at all.
        MFSPHelper.setString("mail_star_lasttime", "");
        MFSPHelper.setString("mail_star_firsttime", "");
    }

    /**
     * 搜索email
     *
     * @param folderId
     * @param searchType
     * @param key
     * @param page
     * @param emitter
     */
    public static void search(String folderId, SearchType searchType, String key, int page, SingleEmitter<MailResponse<EmailsBean>> emitter) {
        // Reuses the emails endpoint with search fields. A null searchType makes the enum switch
        // throw NullPointerException before any request is built.
        XLog.i(TAG, "[search] start");
        long start = System.currentTimeMillis();
        ParamsEamils body = new ParamsEamils();
        ParamsEamils.DataBean data = new ParamsEamils.DataBean();
        ParamsEamils.DataBean.QueryDataBean querydata = new ParamsEamils.DataBean.QueryDataBean();
        querydata.setParentFolderId(folderId);
        // Exactly one query field receives key: fuzzy for ALL, otherwise subject, display-to or
        // sender. Any other enum value sends only the folder id.
        switch (searchType) {
            case ALL:
                //全部搜索
                querydata.setFuzzyCondition(key);
                break;
            case SUBJECT:
                //主题搜索
                querydata.setSubject(key);
                break;
            case RECIPIENT:
                //收件人搜索
                querydata.setDisplayTo(key);
                break;
            case SENDER:
                //发件人搜索
                querydata.setSender(key);
                break;
            default:
                break;
        }
        data.setQueryData(querydata);
        data.setPage(page);
        // A fixed page size of 20 is used. Unlike syncEmails, no sort field is set, only the
        // descending order.
        data.setRows(20);
        data.setSord("desc");
        body.setData(data);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));

        getService()
                .emails(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[search] " + response.isSuccess() + " 耗时:" + (System.currentTimeMillis() - start));
                            if (response.isSuccess()) {
                                List<EmailItemBean> rowsRemote = response.getData().getRows();
                                // Search hits are written into the local store under folderId. A
                                // failed response or an empty page writes nothing and never
                                // creates a manager.
                                if (rowsRemote != null && rowsRemote.size() > 0) {
                                    List<String> ids = new ArrayList<>();
                                    EWSRealmManager manager = new EWSRealmManager();
                                    for (EmailItemBean itemBean : rowsRemote) {
                                        manager.insertMessageItem(itemBean, folderId);
                                        ids.add(itemBean.getId());
                                    }
                                    manager.release();
                                }
                            } else {
                                XLog.i(TAG, "[search] failed." + response.getMessage());
                            }
                            // As in syncEmails, the raw response goes to the emitter whatever its
                            // success flag.
                            if (emitter != null) {
                                emitter.onSuccess(response);
                            }
                        }, (error) -> {
                            XLog.i(TAG, "[search] err:" + error);
                            if (emitter != null) {
                                emitter.tryOnError(error);
                            }
                        }
                );
    }

    /**
     * 获取邮件地址
     *
     * @param ids
     */
    public static void syncSenderAddress(List<String> ids) {
        // Fetches sender addresses for the given mail ids and writes each returned bean through
        // updateSender. There is no observeOn, so the callback runs off the main thread on
        // whichever thread delivers the response.
        XLog.i(TAG, "[syncSenderAddress] start");
        long start = System.currentTimeMillis();
        EmailsIdsBean data = new EmailsIdsBean();
        data.setEmailIds(ids);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
        getService()
                .emailaddresses(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[syncSenderAddress] " + response.isSuccess() + " 耗时:" + (System.currentTimeMillis() - start));
                            // A successful response with an empty list takes the else branch and
                            // is logged as failed. Nothing is written in that case.
                            if (response.isSuccess() && response.getData().size() > 0) {
                                EWSRealmManager manager = new EWSRealmManager();
                                for (EmailAddressesBean bean : response.getData()) {
                                    manager.updateSender(bean);
                                }
                                manager.release();
                            } else {
                                XLog.i(TAG, "[syncSenderAddress] failed." + response.getMessage());
                            }

                        }, (error) -> {
                            XLog.i(TAG, "[syncSenderAddress] err:" + error);
                        }
                );

    }

    /**
     * 获取收件人邮件地址
     *
     * @param ids
     */
    public static void syncRecipientsAddress(List<String> ids) {
        // Called by syncEmails for folder types 2 and 3. It mirrors syncSenderAddress but uses the
        // recipients endpoint and updateRecipient.
        XLog.i(TAG, "[syncRecipientsAddress] start");
        long start = System.currentTimeMillis();
        EmailsIdsBean data = new EmailsIdsBean();
        data.setEmailIds(ids);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
        getService()
                .recipientsAddr(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[syncRecipientsAddress] " + response.isSuccess() + " 耗时:" + (System.currentTimeMillis() - start));
                            // An empty list on a successful response is treated like a failure and
                            // only logged.
                            if (response.isSuccess() && response.getData().size() > 0) {
                                EWSRealmManager manager = new EWSRealmManager();
                                for (EmailRecipientsAddrBean bean : response.getData()) {
                                    manager.updateRecipient(bean);
                                }
                                manager.release();
                            } else {
                                XLog.i(TAG, "[syncRecipientsAddress] failed." + response.getMessage());
                            }

                        }, (error) -> {
                            XLog.i(TAG, "[syncRecipientsAddress] err:" + error);
                        }
                );
    }


    /**
     * 批量标记已读/未读
     *
     * @param ids
     * @param read
     */
    public static void batchRead(List<String> ids, boolean read) {
        // Sends the read flag and ids in one request without waiting for the result. Only the
        // message and data are logged; the local store is not updated here, and the caller never
        // learns the outcome.
        XLog.i(TAG, "[batchRead] start");
        long start = System.currentTimeMillis();
        BatchReadBean data = new BatchReadBean();
        data.setRead(read);
        data.setEmailIds(ids);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
        getService()
                .batchRead(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[batchRead] " + response.getMessage() + ";" + response.getData() + " 耗时:" + (System.currentTimeMillis() - start));
                        }, (error) -> {
                            XLog.i(TAG, "[batchRead] err:" + error);
                        }
                );
    }

    /**
     * 对该文件夹进行已读/未读的操作
     *
     * @param emitter
     * @param folderId
     * @param setUnRead
     */
    public static void batchAllRead(SingleEmitter<Boolean> emitter, String folderId, boolean setUnRead) {
        // Marks a whole folder read or unread on the server using setUnRead. The emitter gets
        // response.isSuccess() rather than the response, and no local data is changed.
        FolderBatchReadBean data = new FolderBatchReadBean();
        data.setSetUnRead(setUnRead);
        data.setFolderId(folderId);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
        getService()
                .batchAllRead(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[batchAllRead]" + response.getMessage() + "  " + response.getData());
                            if (emitter != null) {
                                emitter.onSuccess(response.isSuccess());
                            }
                        }, (error) -> {
                            XLog.i(TAG, "[batchAllRead] err:" + error);
                            if (emitter != null) {
                                emitter.tryOnError(error);
                            }
                        }
                );
    }

    /**
     * 删除邮件
     *
     * @param ids
     */
    public static void delete(List<String> ids, String folderId) {
        // Folder type 4 uses delete mode 0 and every other type uses mode 2; for example, a folder
        // whose type is 1 sends mode 2. The request is fire-and-forget, and local rows are not
        // removed here.
        DeleteBean data = new DeleteBean();
        //类型为4的文件夹用删除模式0，其余用2
        data.setDeleteMode(Filter.getFolderType(folderId) == 4 ? 0 : 2);
        data.setEmailIds(ids);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(data));
        getService()
                .delete(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[delete]" + response.getMessage() + "  " + response.getData());
                        }, (error) -> {
                            XLog.i(TAG, "[delete] err:" + error);
                        }
                );
    }

    /**
     * 清空文件夹
     *
     * @param emitter
     * @param folderId
     */
    public static void emptyFolder(SingleEmitter<Boolean> emitter, String folderId) {
        FolderEmptyBean body = new FolderEmptyBean();
        FolderEmptyBean.DataBean data = new FolderEmptyBean.DataBean();
        // Always sends delete mode 0 and keeps subfolders, whatever the folder type, unlike
        // delete.
        data.setDeleteMode(0);
        data.setDeleteSubFolders(false);
        data.setFolderId(folderId);
        body.setData(data);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        getService()
                .empty(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                            XLog.i(TAG, "[emptyFolder]" + response.getMessage() + "  " + response.getData());
                            // Local contents are cleared only after the server reports success, so
                            // a failed empty leaves the local copy intact. The emitter then gets
                            // the success flag.
                            if (response.isSuccess()) {
                                EWSRealmManager manager = new EWSRealmManager();
                                manager.emptyFolders(folderId);
                                manager.release();
                            }
                            if (emitter != null) {
                                emitter.onSuccess(response.isSuccess());
                            }
                        }, (error) -> {
                            XLog.i(TAG, "[emptyFolder] err:" + error);
                            if (emitter != null) {
                                emitter.tryOnError(error);
                            }
                        }
                );
    }

    /**
     * 获取未读邮箱数/发送广播事件
     *
     * @param isRefresh
     */
    public static void syncUnreadEmailCnt(boolean isRefresh) {

        // Updates the app badge from the server's unread count. The count arrives as a string in
        // data, and a failed response does nothing.
        getService()
                .unreadEmailsCount(isRefresh)
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                    if (response.isSuccess()) {
                        int cnt;
                        try {
                            // Integer.valueOf throws NumberFormatException for null as well as for
                            // non-numeric text. Either case is logged and returns without touching
                            // the badge.
                            cnt = Integer.valueOf(response.getData());
                        } catch (NumberFormatException e) {
                            XLog.i(TAG, "[syncUnreadEmailCnt] err:" + e);
                            return;
                        }
                        // A negative count is ignored. For example, "5" sets the badge to 5 and
                        // then posts RedDotRefreshEvent so that subscribers redraw their red dots.
                        if (cnt >= 0) {
                            BadgeCount.setMailCount(cnt, BaseApplication.getInstance());
                            // 角标数更新
                            EventBus.getDefault().post(new RedDotRefreshEvent());
                        }

                    }
                }, (error) -> {
                    XLog.i(TAG, "[syncUnreadEmailCnt] err:" + error);
                });
    }

    /**
     * 设置星标
     *
     * @param emailid
     */
    public static Single<MailResponse<String>> starSetting(String emailid, boolean isStar) {
        StarSettingBean body = new StarSettingBean();
        StarSettingBean.DataBean data = new StarSettingBean.DataBean();
        data.setId(emailid);
        // true is sent as status 1 and false as 0.
        data.setStatus(isStar ? 1 : 0);
        body.setData(data);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        // Returns the Single with only subscribeOn set, so the request runs when the caller
        // subscribes. The caller picks the callback thread, and no local star state is changed
        // here.
        return getService()
                .starSetting(requestBody)
                .subscribeOn(Schedulers.io());
    }


    /**
     * 回复日程
     *
     * @param appointmentid
     */
    public static void respondAppointment(String appointmentid, int type, SingleEmitter<Boolean> emitter) {
        RespondAppointmentBean body = new RespondAppointmentBean();
        RespondAppointmentBean.DataBean data = new RespondAppointmentBean.DataBean();
        data.setAppointmentId(appointmentid);
        data.setResponseType(type);
        // sendResponse is always true, and type is forwarded unchecked as the response type.
        data.setSendResponse(true);
        body.setData(data);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        getService()
                .respondAppointment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    if (emitter != null) {
                        // Results arrive on the main thread because of
                        // observeOn(AndroidSchedulers.mainThread()).
                        emitter.onSuccess(response.isSuccess());
                    }
                }, (error) -> {
                    XLog.i(TAG, "[respondAppointment]" + error);
                    if (emitter != null) {
                        // Errors are turned into onSuccess(false), so a caller of
                        // respondAppointment never receives onError.
                        emitter.onSuccess(false);
                    }
                });
    }

    /**
     * 响应共享日历
     *
     * @param email
     * @param type
     * @param emitter
     */
    public static void responseShrdClndr(String email, int type, SingleEmitter<Boolean> emitter) {
        ResponseShrdClndrBean body = new ResponseShrdClndrBean();
        ResponseShrdClndrBean.DataBean data = new ResponseShrdClndrBean.DataBean();
        data.setReceiverEmailAddress(email);
        data.setUsingDefaultContent(true);
        data.setCalendarPermissionLevel(type);
        body.setData(data);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
        getService()
                .responseShrdClndr(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                    XLog.i(TAG, "[responseShrdClndr] response :" + response.getData());
                    if (emitter != null) {
                        // Emits the server's Boolean data rather than isSuccess, so a successful
                        // call can still report false.
                        emitter.onSuccess(response.getData());
                    }
                }, (error) -> {
                    XLog.i(TAG, "[responseShrdClndr]" + error);
                    if (emitter != null) {
                        // As in respondAppointment, network errors become false instead of an
                        // error signal.
                        emitter.onSuccess(false);
                    }
                });
    }


    /**
     * 判断是否是星标
     */
    public static boolean checkFlagAndFolder() {
        // True only when the global filter flag is the star filter and the folder type of Filter's
        // currently selected folder is 1. It reads that state on each call, so syncEmails may see
        // a different answer at each of its checks if the filter changes meanwhile.
        return Filter.FilterFlag.FLAG_FILTER_STAR == Filter.getFlag() && Filter.getFolderType(Filter.getFolderId()) == 1;
    }
}
