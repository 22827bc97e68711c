package com.jallaza.email.data;

import android.text.TextUtils;
import android.util.Pair;

import com.jallaza.email.constant.Filter;
import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.data.bean.EmailAddress;
import com.jallaza.email.data.model.EWSAppointmentModel;
import com.jallaza.email.data.model.EWSAttachmentModel;
import com.jallaza.email.data.model.EWSFolderModel;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.data.model.Migration;
import com.jallaza.email.data.modules.EWSModules;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.EmailAddressesBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.bean.response.EmailRecipientsAddrBean;
import com.jallaza.email.http.bean.response.FoldersBean;
import com.jallaza.email.ui.searchEmail.SearchType;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class EWSRealmManager {
    public static final String TAG = EWSRealmManager.class.getSimpleName();;
    private Realm mRealm;
    /**
     * Migration must bring files with an older schema up to this version.
     */
    private static final int DATAVASE_VERSION = 5;
    private static RealmConfiguration mConfig;
    private static int folderIdentifier = 0;

    /**
     * Resets the counter so it is re-seeded from the database this configuration opens.
     */
    public static void init(){
        folderIdentifier = 0;
        mConfig = new RealmConfiguration.Builder()
                .name(getDBName())
                .schemaVersion(DATAVASE_VERSION)
                .modules(new EWSModules())
                .migration(new Migration())
                .build();
    }

    private static String getDBName(){
        return "mail_ews_"
                .concat(CommonHelper.getLoginConfig().getmUserInfo().getEmpId())
                .concat(".realm");
    }

    /**
     * Each manager opens its own Realm instance, bound to the creating thread, which must be
     * closed with release().
     */
    public EWSRealmManager(){

        // The configuration is built once and names the file after the user logged in at that
        // moment, so init() must run again after the user changes.
        if(mConfig == null){
            init();
        }
        mRealm = Realm.getInstance(mConfig);
        XLog.i(TAG, "[new] Realm count = " + Realm.getGlobalInstanceCount(mConfig));
    }

    private Realm getRealm() {
        return mRealm;
    }

    public void release() {
        mRealm.close();
        XLog.i(TAG, "[release] Realm count = " + Realm.getGlobalInstanceCount(mConfig));
    }

    public HashSet<String> insertFolder1(FoldersBean folderBean) {
        HashSet<String> folderIds = new HashSet<>();
        getRealm().executeTransaction(realm -> {
            // The counter is static and shared by all instances. It is seeded from the highest
            // stored identifier only while it is 0, which holds after init().
            if(folderIdentifier == 0){
                EWSFolderModel model = realm.where(EWSFolderModel.class).sort("identifier", Sort.DESCENDING).findFirst();
                if(model != null){
                    folderIdentifier = (int)model.getIdentifier();
                }
            }
            HashSet<String> hashSet = recursionInsertChildFolder(folderBean, realm, 1, new HashSet<>());
            folderIds.addAll(hashSet);
        });
        // executeTransaction runs synchronously, so the set is complete here. It holds the root id
        // and the id of every descendant.
        return folderIds;
    }

    private HashSet<String> recursionInsertChildFolder(FoldersBean folderBean, Realm realm, int level, HashSet<String> folderIds){
        // A folder already stored keeps its identifier; only the fields below are refreshed.
        EWSFolderModel folderModel = realm.where(EWSFolderModel.class).equalTo("id", folderBean.getId()).findFirst();
        folderIds.add(folderBean.getId());
        if(folderModel == null || !folderModel.isValid()){
            folderModel = realm.copyToRealmOrUpdate(new EWSFolderModel(folderBean.getId()));

            // Probes upward from the counter until an unused identifier is found. Because of the
            // postfix increment, the stored value is one past the probed free value: with the
            // counter at 5 and 5 taken, 6 is probed as free and 7 is stored.
            while (realm.where(EWSFolderModel.class).equalTo("identifier", folderIdentifier++).count() > 0){}
            folderModel.setIdentifier(folderIdentifier);
        }
        folderModel.setDisplayName(folderBean.getDisplayName());
        folderModel.setLevel(level);
        folderModel.setFolderType(folderBean.getFolderType());
        folderModel.setWellKnownFolderName(folderBean.getWellKnownFolderName());
        folderModel.setTotalCount(folderBean.getTotalCount());
        // The link list is rebuilt from the bean, so children missing from it drop out of the
        // list. The child folder objects themselves stay stored.
        folderModel.getChildFolders().clear();
        if(folderBean.getChildFolders() != null && folderBean.getChildFolders().size() > 0){
            RealmList<EWSFolderModel> childFolders = new RealmList<>();
            for(FoldersBean childFolderBean : folderBean.getChildFolders()){
                // The same set is passed down and returned, so all ids of the tree end up in one
                // set.
                HashSet<String> hashSet = recursionInsertChildFolder(childFolderBean, realm, level + 1, folderIds);
                folderIds.addAll(hashSet);
                // Runs in the same transaction on the same Realm instance, so the child written
                // just above is found.
                childFolders.add(getFolder(childFolderBean.getId()));
            }

            folderModel.setChildFolders(childFolders);
        }
        // Folder "0" never keeps an unread count of its own. getInboxUnreadCnt sums it with its
        // children, so its total comes from the children only.
        folderModel.setUnreadCount("0".equals(folderBean.getId()) ? 0 : folderBean.getUnreadCount());
        return folderIds;
    }

    /**
     * Follows child links recursively, so a folder reachable through two parents is counted twice.
     */
    private int recursionGetUnreadCnt(EWSFolderModel model) {
        int cnt = model.getUnreadCount();
        if(model.getChildFolders().size() > 0) {
            for(EWSFolderModel folderModel : model.getChildFolders()) {
                cnt += recursionGetUnreadCnt(folderModel);
            }
        }
        return cnt;
    }

    public int getInboxUnreadCnt() {
        EWSFolderModel model = getRealm().where(EWSFolderModel.class).equalTo("id", "0").findFirst();
        if(model != null && model.isValid()) {
            return recursionGetUnreadCnt(model);
        } else {
            return 0;
        }
    }

    /**
     * Emits only once the async query has loaded a valid folder; a missing folder is filtered out
     * rather than emitted.
     */
    public Single<EWSFolderModel> getFolderByIdentifier(long identifier){
        return getRealm().where(EWSFolderModel.class).equalTo("identifier", identifier).findFirstAsync()
                .asFlowable().filter(object -> object.isLoaded() && object.isValid()).firstOrError()
                .map(object -> (EWSFolderModel) object);
    }

    public RealmResults<EWSFolderModel> getAllFoldersAsync(){
        return getRealm().where(EWSFolderModel.class).sort("identifier", Sort.ASCENDING).findAllAsync();
    }

    public RealmResults<EWSFolderModel> getAllFolders(){
        return getRealm().where(EWSFolderModel.class).sort("identifier", Sort.ASCENDING).findAll();
    }

    /**
     * Emits the first fully loaded result, which may be empty.
     */
    public Single<RealmResults<EWSFolderModel>> getFoldersAsync(int level) {
        return getRealm().where(EWSFolderModel.class).equalTo("level", level).sort("folderType", Sort.ASCENDING).findAllAsync().asFlowable().filter(results -> results.isLoaded()).firstOrError();
    }

    public EWSFolderModel getDraftFolder(){
        return getRealm().where(EWSFolderModel.class).equalTo("folderType", 2).equalTo("level", 1).findFirst();
    }

    /**
     * Matches the well-known name regardless of case.
     */
    public EWSFolderModel getInboxFolder(){
        return getRealm().where(EWSFolderModel.class)
                .equalTo("wellKnownFolderName", "inbox", Case.INSENSITIVE).findFirst();
    }

    /**
     * Runs as its own asynchronous transaction on the given Realm, so it commits separately from,
     * and after, the caller's transaction. The result never drops below 0: a count of 1 with step
     * -3 gives 0.
     */
    public void changeUnreadCntAsync(String folderId, int step, Realm realm) {
        realm.executeTransactionAsync(realm1 -> {
            EWSFolderModel folderModel = realm1.where(EWSFolderModel.class).equalTo("id", folderId).findFirst();
            if(folderModel != null && folderModel.isValid()){
                int unReadCount = folderModel.getUnreadCount() + step;
                unReadCount = unReadCount < 0 ? 0 : unReadCount;
                folderModel.setUnreadCount(unReadCount);
            }
        });
    }

    public void insertMessageItem(EmailItemBean emailItemBean, String folderId){
        getRealm().executeTransaction(realm -> {
            EWSMessageModel mailModel = realm.where(EWSMessageModel.class).equalTo("id", emailItemBean.getId()).findFirst();
            // New messages get a random uuid as their key, while the server id is stored
            // separately and is what lookups by "id" match. Sender and the outside flag are set
            // only on creation.
            if(mailModel == null){
                mailModel = realm.copyToRealmOrUpdate(new EWSMessageModel(UUID.randomUUID().toString()));
                mailModel.setId(emailItemBean.getId());
                if(emailItemBean.getSender() != null) {
                    mailModel.setSender(EmailAddress.getEmailAddress(emailItemBean.getSender()));
                    if(Filter.getFolderType(folderId) != 3 && Filter.getFolderType(folderId) != 2) {
                        mailModel.setOutside(!EmailAddress.isInternalAddress(emailItemBean.getSender().getAddress()));
                    }
                }
            }
            // Reassigned on every insert, so the message follows folderId. When that folder isn't
            // stored, the previous link stays.
            EWSFolderModel folderModel = realm.where(EWSFolderModel.class).equalTo("id", folderId).findFirst();
            if(folderModel != null && folderModel.isValid()){
                mailModel.setFolder(folderModel);
            }
            mailModel.setDisplayTo(emailItemBean.getDisplayTo());
            mailModel.setReceivedDate(emailItemBean.getDateTimeReceived());
            mailModel.setSentDate(emailItemBean.getDateTimeSent());
            mailModel.setSubject(emailItemBean.getSubject());
            mailModel.setHasAttachments(emailItemBean.isHasAttachments());
            // Only CRLF pairs are removed; a lone \n stays. Preview and flag must be non-null.
            mailModel.setPreview(emailItemBean.getPreview().replace("\r\n", "").trim());
            mailModel.setRead(emailItemBean.isRead());
            mailModel.setFlagStatus(emailItemBean.getFlag().getFlagStatus());
            mailModel.setImportance(emailItemBean.getImportance());
            mailModel.setMeeting(emailItemBean.isMeeting());
            mailModel.setItemClass(emailItemBean.getItemClass());
        });
    }

    public void syncDeleted(List<String> list, boolean isAfter) {
        // Lists of one or two ids change nothing. The list must be ordered newest sent first,
        // since its first and last entries bound the date range.
        if( list.size() > 2){
            EWSMessageModel startModel = getRealm().where(EWSMessageModel.class)
                    .equalTo("id", list.get(0)).findFirst();
            EWSMessageModel endModel = getRealm().where(EWSMessageModel.class)
                    .equalTo("id", list.get(list.size() - 1)).findFirst();
            RealmResults<EWSMessageModel> realmResults = null;
            // Nothing is deleted unless the last listed id is stored locally, in a stored folder
            // (mail synced before its folder has none yet). In the non-after branch the first id
            // must be stored too.
            if(endModel != null && endModel.isValid() && endModel.getFolder() != null) {
                // isAfter removes every local message in the folder sent after the last listed
                // one. Otherwise only messages within the listed range are removed, both ends
                // inclusive. In both cases ids in the list are kept.
                if(isAfter){
                    realmResults = getRealm().where(EWSMessageModel.class)
                            .equalTo("folder".concat(".").concat("id"), endModel.getFolder().getId())
                            .greaterThan("sentDate", endModel.getSentDate()).findAll();
                } else {
                    realmResults = getRealm().where(EWSMessageModel.class)
                            .equalTo("folder".concat(".").concat("id"), endModel.getFolder().getId())
                            .between("sentDate", endModel.getSentDate(), startModel.getSentDate()).findAll();
                }
                if (realmResults != null && realmResults.isValid() && realmResults.size() > 0) {
                    RealmResults<EWSMessageModel> finalRealmResults = realmResults;
                    getRealm().executeTransaction(realm -> {
                        for (EWSMessageModel item : finalRealmResults) {
                            if (!list.contains(item.getId())) {
                                item.deleteFromRealm();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Overwrites the outside flag with the value from the response, whatever insertMessageItem
     * set.
     */
    public void updateSender(EmailAddressesBean addressesBean) {
        EWSMessageModel model = getRealm().where(EWSMessageModel.class).equalTo("id", addressesBean.getId()).findFirst();
        if(model != null && model.isValid()) {
            getRealm().executeTransaction(realm -> {
                model.setSender(EmailAddress.getEmailAddress(addressesBean.getSender()));
                model.setOutside(!addressesBean.isFromInteralEmail());
            });
        }
    }

    public void updateRecipient(EmailRecipientsAddrBean addrBean) {
        EWSMessageModel model = getRealm().where(EWSMessageModel.class).equalTo("id", addrBean.getId()).findFirst();
        if(model != null && model.isValid()) {
            getRealm().executeTransaction(realm -> {
                model.setTo(EmailAddress.getEmailAddressList(addrBean.getRecipientsEmailAddresses()));
            });
        }
    }

    public EWSFolderModel getFolder(String folderId){
        return getRealm().where(EWSFolderModel.class).equalTo("id", folderId).findFirst();
    }

    public RealmResults<EWSMessageModel> getMessages(String folderId){
        RealmQuery<EWSMessageModel> query = getRealm().where(EWSMessageModel.class)
                .equalTo("folder".concat(".").concat("id"), folderId).sort("sentDate", Sort.DESCENDING);
        // In detail mode, only messages whose sender contains the user's address are listed, or,
        // for folder type 3, messages whose recipients contain it.
        if(Filter.isFromDetail()){
            if(Filter.getFolderType(folderId) != 3){
                query = query.like("sender", "*" + Filter.getUserInfo().getMail() + "*");
            } else {
                query = query.like("to", "*" + Filter.getUserInfo().getMail() + "*");
            }
        }
        switch (Filter.getFlag()){
            case FLAG_FILTER_UNREAD:
                return query.equalTo("isRead", false).findAll();
            case FLAG_FILTER_ATTACHMENT:
                return query.equalTo("hasAttachments", true).findAll();
            case FLAG_FILTER_STAR:
                Date lastStarTime = new Date();
                Date firstStarTime = new Date();
                // Only folder type 1 reads the stored range. Elsewhere, or when either stored
                // value is empty, both bounds are the current time taken a moment apart. The
                // lasttime value is the lower bound and firsttime the upper one, both inclusive.
                if(Filter.getFolderType(Filter.getFolderId()) == 1){
                    String lastStarTimeStamp = MFSPHelper.getString("mail_star_lasttime");
                    String firstStarTimeStamp = MFSPHelper.getString("mail_star_firsttime");

                    if(!TextUtils.isEmpty(lastStarTimeStamp) && !TextUtils.isEmpty(firstStarTimeStamp)){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Parsed in the device's default time zone. If only the second parse
                        // fails, the first bound keeps its parsed value and the other stays at the
                        // current time.
                        try {
                            lastStarTime = sdf.parse(lastStarTimeStamp);
                            firstStarTime = sdf.parse(firstStarTimeStamp);
                        } catch (ParseException e) {
                            XLog.e(TAG, e);
                        }
                    } else {
                        lastStarTime = new Date();
                        firstStarTime = new Date();
                    }
                }
                return query.equalTo("flagStatus", 1).between("sentDate", lastStarTime, firstStarTime).findAll();
            case FLAG_FILTER_INSIDE:
                return query.equalTo("isOutside", false).findAll();
            case FLAG_FILTER_OUTSIDE:
                return query.equalTo("isOutside", true).findAll();
            default:
                return query.findAll();
        }
    }

    public Pair<Long, RealmResults<EWSMessageModel>> search(SearchType type, String text) {
        RealmQuery<EWSMessageModel> query = getRealm().where(EWSMessageModel.class)
                .equalTo("folder".concat(".").concat("id"), Filter.getFolderId()).sort("sentDate", Sort.DESCENDING);
        if(Filter.isFromDetail()){
            if(Filter.getFolderType(Filter.getFolderId()) != 3){
                query = query.like("sender", "*" + Filter.getUserInfo().getMail() + "*");
            } else {
                query = query.like("to", "*" + Filter.getUserInfo().getMail() + "*");
            }
        }
        // There is no star case here, so a search under the star filter covers all messages of the
        // folder.
        switch (Filter.getFlag()){
            case FLAG_FILTER_UNREAD:
                query = query.equalTo("isRead", false);
                break;
            case FLAG_FILTER_ATTACHMENT:
                query = query.equalTo("hasAttachments", true);
                break;
            case FLAG_FILTER_INSIDE:
                query = query.equalTo("isOutside", false);
                break;
            case FLAG_FILTER_OUTSIDE:
                query = query.equalTo("isOutside", true);
                break;
            default:
                break;
        }
        // The text goes into the pattern as is, so * and ? in it act as wildcards, and the match
        // is case-sensitive.
        String fuzzy = "*" + text + "*";
        RealmQuery<EWSMessageModel> searchQuery;
        switch (type){
            case SUBJECT:
                searchQuery = query.like("subject", fuzzy);
                break;
            case SENDER:
                searchQuery = query.like("sender", fuzzy);
                break;
            case RECIPIENT:
                searchQuery = query.beginGroup().like("to", fuzzy).or().like("displayTo", fuzzy).endGroup();
                break;
            default:
                // Grouped so that a match in any one of the four fields is enough, while the
                // folder and flag conditions still apply.
                searchQuery = query.beginGroup().like("subject", fuzzy).or().like("sender", fuzzy).or()
                        .like("to", fuzzy).or().like("displayTo", fuzzy).endGroup();
                break;
        }
        // count() and findAll() each run the query.
        return Pair.create(searchQuery.count(), searchQuery.findAll());
    }

    public EWSMessageModel getMessageById(String id) {
        return getRealm().where(EWSMessageModel.class).equalTo("id", id).findFirst();
    }

    public EWSMessageModel getMessageByUuid(String uuid){
        return getRealm().where(EWSMessageModel.class).equalTo("uuid", uuid).findFirst();
    }

    /**
     * The object is not loaded on return; callers must wait for isLoaded() before reading it.
     */
    public EWSMessageModel getMessageByIdAsync(String id) {
        return getRealm().where(EWSMessageModel.class).equalTo("id", id).findFirstAsync();
    }

    public void deleteMessageById(String... messageIds) {
        getRealm().executeTransactionAsync(realm -> {
            RealmResults<EWSMessageModel> modelRealmResults = realm.where(EWSMessageModel.class).in("id", messageIds).findAll();
            if(modelRealmResults != null && modelRealmResults.isValid() && modelRealmResults.size() > 0){
                // Folder ids are read before the delete below, because deleted objects can no
                // longer be read.
                for(EWSMessageModel mailModel : modelRealmResults){
                    if(!mailModel.isRead() && mailModel.getFolder() != null){
                        changeUnreadCntAsync(mailModel.getFolder().getId(), -1, realm);
                    }
                }
                modelRealmResults.deleteAllFromRealm();
            }
            // Appointments are keyed by the id of their message (see insertMessage), so they are
            // removed with it.
            RealmResults<EWSAppointmentModel> eventRealmResults = realm.where(EWSAppointmentModel.class).in("appointmentId", messageIds).findAll();
            if(eventRealmResults != null && eventRealmResults.isValid() && eventRealmResults.size() > 0){
                eventRealmResults.deleteAllFromRealm();
            }
        });
    }

    /**
     * Messages linked to these folders remain, with their folder link cleared.
     */
    public void deletedFolders(String[] deleted){
        getRealm().executeTransaction(realm -> {
            final RealmResults<EWSFolderModel> modelRealmResults = realm.where(EWSFolderModel.class).in("id", deleted).findAll();
            modelRealmResults.deleteAllFromRealm();
        });
    }

    /**
     * Clears stars on messages in every folder sent strictly before the given one; that message
     * keeps its own state. The id must be stored.
     */
    public void setMessagesUnStar(String messageId) {
        getRealm().executeTransactionAsync(realm -> {
            EWSMessageModel model = realm.where(EWSMessageModel.class).equalTo("id", messageId).findFirst();
            final RealmResults<EWSMessageModel> realmResults =
                    realm.where(EWSMessageModel.class).lessThan("sentDate", model.getSentDate()).equalTo("flagStatus", 1).findAll();
            if (realmResults != null && realmResults.isValid() && realmResults.size() > 0) {
                for (EWSMessageModel mailModel : realmResults) {
                    mailModel.setFlagStatus(0);
                }
            }
        });
    }

    public void setMessagesUnStar() {
        getRealm().executeTransaction(realm -> {
            final RealmResults<EWSMessageModel> realmResults = realm.where(EWSMessageModel.class).equalTo("flagStatus", 1).findAll();
            if(realmResults != null && realmResults.isValid() && realmResults.size() > 0){
                for(EWSMessageModel mailModel : realmResults){
                    mailModel.setFlagStatus(0);
                }
            }
        });
    }

    /**
     * The list must be ordered newest sent first. Across all folders, messages sent between its
     * last and first entries inclusive get a star when listed and lose it otherwise. Messages
     * outside that range are left as they are.
     */
    public void setMessagesStarStatus(List<String> idList) {
        getRealm().executeTransaction(realm -> {
            EWSMessageModel startModel = getMessageById(idList.get(0));
            EWSMessageModel endModel = getMessageById(idList.get(idList.size() - 1));
            final RealmResults<EWSMessageModel> realmResults = realm.where(EWSMessageModel.class).between("sentDate", endModel.getSentDate(), startModel.getSentDate()).findAll();
            if(realmResults != null && realmResults.isValid() && realmResults.size() > 0){
                for(EWSMessageModel mailModel : realmResults){
                    if(idList.contains(mailModel.getId())) {
                        mailModel.setFlagStatus(1);
                    } else {
                        mailModel.setFlagStatus(0);
                    }
                }
            }
        });
    }

    public void detetedAllFolders() {
        getRealm().executeTransaction(realm -> {
           realm.where(EWSFolderModel.class).findAll().deleteAllFromRealm();
        });
    }

    public void deleteMessageByUUid(String uuid) {
        getRealm().executeTransactionAsync(realm -> {
            EWSMessageModel model = realm.where(EWSMessageModel.class).equalTo("uuid", uuid).findFirst();
            if(model != null && model.isValid()){
                model.deleteFromRealm();
            }
        });
    }

    /**
     * The step is the number of matched messages, not the number whose state changed. Marking 3
     * ids read when one was already read still subtracts 3, and the count then floors at 0. Only
     * the folder of the first match is adjusted.
     */
    public void setRead(boolean read, String... ids) {
        getRealm().executeTransactionAsync(realm -> {
            RealmResults<EWSMessageModel> realmResults = realm.where(EWSMessageModel.class).in("id", ids).findAll();
            if(realmResults != null && realmResults.isValid() && realmResults.size() > 0){
                for(EWSMessageModel mailModel : realmResults){
                    mailModel.setRead(read);
                }
                if(realmResults.get(0).getFolder() != null) {
                    changeUnreadCntAsync(realmResults.get(0).getFolder().getId(), read ? -realmResults.size() : realmResults.size(), realm);
                }
            }
        });
    }

    public void setStar(String id, boolean star) {
        getRealm().executeTransactionAsync(realm -> {
            EWSMessageModel model = realm.where(EWSMessageModel.class).equalTo("id", id).findFirst();
            if(model != null && model.isValid()){
                model.setFlagStatus(star ? 1 : 0);
            }
        });
    }

    /**
     * "Next" is the closest older message in the same folder and "previous" the closest newer one.
     * Messages with exactly the same sent date are skipped.
     */
    public EWSMessageModel getNextMessage(String messageId){
        EWSMessageModel sourceModel = getMessageById(messageId);
        if(sourceModel != null && sourceModel.isValid() && sourceModel.getFolder() != null){
            return getRealm().where(EWSMessageModel.class)
                    .equalTo("folder".concat(".").concat("id"), sourceModel.getFolder().getId()).lessThan("sentDate", sourceModel.getSentDate())
                    .sort("sentDate", Sort.DESCENDING).findFirst();
        }
        return null;
    }

    public EWSMessageModel getPreviousMessage(String messageId){
        EWSMessageModel sourceModel = getMessageById(messageId);
        if(sourceModel != null && sourceModel.isValid() && sourceModel.getFolder() != null){
            return getRealm().where(EWSMessageModel.class)
                    .equalTo("folder".concat(".").concat("id"), sourceModel.getFolder().getId()).greaterThan("sentDate", sourceModel.getSentDate())
                    .sort("sentDate", Sort.ASCENDING).findFirst();
        }
        return null;
    }

    public void insertMessage(EmailItemBean item, String folderId) {
        getRealm().executeTransaction(realm -> {
            EWSMessageModel mailModel = realm.where(EWSMessageModel.class).equalTo("id", item.getId()).findFirst();
            // The folder link is set only when the message is first stored. Unlike
            // insertMessageItem, a later insert never moves it.
            if(mailModel == null){
                mailModel = realm.copyToRealmOrUpdate(new EWSMessageModel(UUID.randomUUID().toString()));
                mailModel.setId(item.getId());
                EWSFolderModel folderModel = realm.where(EWSFolderModel.class).equalTo("id", folderId).findFirst();
                if(folderModel != null && folderModel.isValid()){
                    mailModel.setFolder(folderModel);
                }
            }
            mailModel = MailUtil.itemContentBean2EWSMessageModel(item, mailModel);
            RealmList<EWSAttachmentModel> realmList = null;
            List<AttachmentModelBean> list = item.getAttachments();
            if(list != null) {
                realmList = new RealmList<>();
                for (AttachmentModelBean bean : list) {
                    EWSAttachmentModel ewsAttachmentModel = MailUtil.attachmentParamBean2EWSAttachmentModel(bean,
                            realm.copyToRealmOrUpdate(new EWSAttachmentModel(UUID.randomUUID().toString())));
                    realmList.add(ewsAttachmentModel);
                }
            }
            mailModel.setAttachments(realmList);
            //new item should mark as read default
            if(!mailModel.isRead() && mailModel.getFolder() != null){
                changeUnreadCntAsync(mailModel.getFolder().getId(), -1, realm);
            }
            mailModel.setRead(true);
            if(item.isMeeting()) {
                EWSAppointmentModel model = realm.where(EWSAppointmentModel.class).equalTo("appointmentId", item.getId()).findFirst();
                // An existing appointment is kept as is, so a response stored by
                // updateAppointmentResponse is not overwritten by a later insert.
                if(model == null) {
                    model = realm.copyToRealmOrUpdate(new EWSAppointmentModel(item.getId()));
                    model.setLocation(item.getLocation());
                    model.setWhen(item.getWhen());
                    model.setStart(item.getStart());
                    model.setEnd(item.getEnd());
                    model.setResponseType(-1);
                }
                mailModel.setAppointment(model);
            } else if(isMeetingResponse(item.getResponseType())) {
                EWSAppointmentModel model = realm.where(EWSAppointmentModel.class).equalTo("appointmentId", item.getId()).findFirst();
                if(model == null) {
                    model = realm.copyToRealmOrUpdate(new EWSAppointmentModel(item.getId()));
                    model.setLocation(item.getLocation());
                    model.setWhen(item.getWhen());
                    model.setStart(item.getStart());
                    model.setEnd(item.getEnd());
                    model.setResponseType(item.getResponseType());
                }
                mailModel.setAppointment(model);
            }
        });
    }

    /**
     * Pages hold 20 messages, newest received first, and page must be at least 1. Returns the last
     * message on that page, or the oldest one when the folder holds fewer: page 2 with 45 messages
     * gives index 39, and with 30 messages gives index 29.
     */
    public EWSMessageModel getLastMessage(String folderId, int page){
        RealmResults<EWSMessageModel> realmResults =
                getRealm().where(EWSMessageModel.class).equalTo("folder".concat(".").concat("id"), folderId).sort("receivedDate", Sort.DESCENDING).findAll();
        if(null != realmResults && realmResults.isValid() && realmResults.size() > 0){
            if(realmResults.size() < page * 20){
                return realmResults.get(realmResults.size() - 1);
            }
            return realmResults.get(page * 20 - 1);
        }
        return null;
    }

    /**
     * Sorted ascending, so this returns the oldest matching message in the current folder. The
     * detail and flag filters are not applied.
     */
    public EWSMessageModel getLastMessage2(SearchType type, String text) {
        RealmQuery<EWSMessageModel> query = getRealm().where(EWSMessageModel.class)
                .equalTo("folder".concat(".").concat("id"), Filter.getFolderId()).sort("sentDate", Sort.ASCENDING);

        String fuzzy = "*" + text + "*";
        RealmQuery<EWSMessageModel> searchQuery;
        switch (type){
            case SUBJECT:
                searchQuery = query.like("subject", fuzzy);
                break;
            case SENDER:
                searchQuery = query.like("sender", fuzzy);
                break;
            case RECIPIENT:
                searchQuery = query.beginGroup().like("to", fuzzy).or().like("displayTo", fuzzy).endGroup();
                break;
            default:
                searchQuery = query.beginGroup().like("subject", fuzzy).or().like("sender", fuzzy).or()
                        .like("to", fuzzy).or().like("displayTo", fuzzy).endGroup();
                break;
        }
        return searchQuery.findFirst();
    }

    public void updateAppointmentResponse(String id, int responseType) {
        EWSAppointmentModel model = getRealm().where(EWSAppointmentModel.class).equalTo("appointmentId", id).findFirst();
        if(model != null && model.isValid()){
            getRealm().executeTransaction(realm -> {
                model.setResponseType(responseType);
            });
        }
    }

    /**
     * Only messages are removed; the folder and its unread count stay as they are.
     */
    public void emptyFolders(String folderId) {
        RealmResults<EWSMessageModel> results = getRealm().where(EWSMessageModel.class).equalTo("folder".concat(".").concat("id"), folderId).findAll();
        if(results != null && results.isValid() && results.size() > 0){
            getRealm().executeTransaction(realm -> {
                results.deleteAllFromRealm();
            });
        }
    }

    public boolean isMeetingResponse(int responseType){
        return (3 == responseType
                || 4 == responseType
                || 2 == responseType);
    }


}
