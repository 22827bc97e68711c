/*
 * Gathers static mail helpers: date parsing, avatar lookup and display, HTML-to-text stripping, a
 * locale check, background execution over RxJava Single, conversion between EWS message and
 * attachment models and response beans, and address syntax checks. Avatar helpers share avatarMap:
 * queryAvatar fills it on the mExecutors pool, and cachedAvatar and showAvatar read it, so
 * showAvatar needs a successful queryAvatar for the same email first. The doAsync and doSync
 * helpers run work on the given Executor, or RxJava's io scheduler when it is null, and only log
 * failures. Model-to-bean conversions format dates in the pattern string2Date parses.
 */
package com.jallaza.email.constant.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.email.data.bean.Avatar;
import com.jallaza.email.data.bean.EmailAddress;
import com.jallaza.email.data.model.EWSAttachmentModel;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.http.bean.response.AttachmentModelBean;
import com.jallaza.email.http.bean.response.BodyBean;
import com.jallaza.email.http.bean.response.EmailAddressBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.function.Action;
import com.briroza.platform.framework.function.BiConsumer;
import com.briroza.platform.framework.function.Consumer;
import com.briroza.platform.framework.function.Supplier;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

public class MailUtil {

    /**
     * Backs only queryAvatar; at most 10 lookups run at once and further ones queue, and the pool
     * is never shut down, so it lives as long as the process.
     */
    private static final ExecutorService mExecutors = Executors.newFixedThreadPool(10);

    /**
     * Keyed by email; written by queryAvatar on pool threads and read by cachedAvatar and
     * showAvatar on the caller's thread, hence the synchronized wrapper, and entries are never
     * removed.
     */
    private static Map<String, Avatar> avatarMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Uses the default locale and time zone; its pattern matches the one the bean conversions
     * format with, so their output parses back here.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns null instead of throwing when the start of s does not fit the pattern; "abc" gives
     * null, while text after a valid date is ignored by parse.
     */
    public static Date string2Date(String s) {
        try {
            return dateFormat.parse(s);
        } catch (ParseException e) {
            // unparseable date: fall through and return null
        }

        return null;
    }

    /**
     * Lazy: nothing runs until subscribed, then the lookup runs on an mExecutors thread. The cache
     * entry is stored before onSuccess, so a subscriber may call showAvatar from its success
     * callback.
     */
    public static Single<String> queryAvatar(String user) {
        return Single.<String>create(e -> {
            String avatarUrl = "";
            String gender = "";
            String modifyTime = "";
            UserInfo cacheUserInfo = CacheUserDataSource.getInstance().getUserInfoByMail(user);
            if (cacheUserInfo != null) {
                avatarUrl = cacheUserInfo.getAvatar();
                gender = cacheUserInfo.getGender();
                modifyTime = cacheUserInfo.getUpdateDate();
            }
            // With no cached user the URL stays "", so the Single still succeeds with "" and
            // caches an Avatar of empty fields; it fails only when a cached user has a null
            // avatar.
            if (avatarUrl != null) {
                Avatar avatar = new Avatar(avatarUrl, gender, modifyTime);
                avatarMap.put(user, avatar);
                e.onSuccess(avatarUrl);
            } else {
                e.onError(new Throwable("avatar is null"));
            }
        }).subscribeOn(Schedulers.from(mExecutors));
    }

    /**
     * Becomes true after any successful queryAvatar for this email, including one that cached an
     * empty URL.
     */
    public static boolean cachedAvatar(String email) {
        return avatarMap.containsKey(email);
    }

    /**
     * Requires cachedAvatar(email) to be true first; otherwise avatar is null and the getter calls
     * throw NullPointerException. The gender picks the default icon passed along with the URL and
     * update date.
     */
    public static void showAvatar(String email, ImageView view) {
        Avatar avatar = avatarMap.get(email);
        MFImageHelper.setAvatar(avatar.getAvatarUrl(), view
                , DrawableUtil.getDefaultIcon(avatar.getGender()), avatar.getUpdateDate());
    }

    /**
     * Removes script, title and style blocks with their contents, then every remaining tag, then
     * tidies whitespace. Any exception in the regex steps is logged and leaves textStr empty, so
     * the result is "".
     */
    public static String Html2Text(String inputString) {
        String htmlStr = inputString;
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;
        try {
            // The lazy [\s\S]*? stops at the first closing tag, so two script blocks are removed
            // separately and text between them is kept; matching ignores case.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
            String regEx_title = "<[\\s]*?title[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?title[\\s]*?>";
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
            // Runs last, after the blocks whose inner text must go; "x<br/>y" becomes "xy", while
            // a "<" with no later ">" is left in place.
            String regEx_html = "<[^>]+>";
            p_script = java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签
            p_script = java.util.regex.Pattern.compile(regEx_title, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤title标签
            p_style = java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签
            p_html = java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签
            textStr = htmlStr;
        } catch (Exception e) {
            XLog.e("Html2Text: " + e.getMessage());
        }
        // Collapses only runs of plain spaces; tabs are kept, so "a   b" becomes "a b" but
        // "a\t\tb" is unchanged.
        textStr = textStr.replaceAll("[ ]+", " ");
        // In multiline mode this drops lines that are empty or whitespace-only together with their
        // line break; the newline removal below would otherwise leave their spaces behind.
        textStr = textStr.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
        // Entities are removed, not turned into spaces, so words can join. For example
        // "<p>Hi&nbsp;<b>Bob</b></p>\n" becomes "HiBob".
        textStr = textStr.replaceAll("\n|&nbsp;|&#8203;", "");
        return textStr.trim();
    }

    /**
     * getLanguage gives a lowercase language code, so "en" returns true and "zh" returns false.
     */
    public static boolean isEn(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("en")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs supplier on the executor, or the io scheduler when it is null, then hands the result to
     * consumer on the same kind of scheduler, possibly another of its threads. Returns at once and
     * keeps no Disposable. A supplier exception, or a null result that RxJava 2 reports as an
     * error, is logged and consumer is skipped; an exception from consumer itself goes to RxJava's
     * global error hook, not XLog.
     */
    public static <T> void doAsync1(@NotNull Supplier<T> supplier, @NotNull Consumer<T> consumer, Executor executor) {
        Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(SingleEmitter<T> e) throws Exception {
                T t = supplier.get();
                e.onSuccess(t);
            }
        }).subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .observeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribe(new io.reactivex.functions.Consumer<T>() {
                    @Override
                    public void accept(T o) throws Exception {
                        consumer.accept(o);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        XLog.e(throwable);
                    }
                });
    }

    //后台执行 worker，成功后回调 callback
    public static <T, U> void doAsync2(T t, U u
            , @NotNull BiConsumer<T, U> worker, @NotNull BiConsumer<T, U> callback
            , Executor executor) {
        // The Boolean emitted is only a completion signal; t and u reach callback unchanged.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                try {
                    worker.accept(t, u);
                } catch (Exception ex) {
                    e.tryOnError(ex);
                }
                // If worker threw, the emitter is already terminated, so this onSuccess is ignored
                // and callback does not run.
                e.onSuccess(true);
            }
        }).subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .observeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean r) throws Exception {
                        callback.accept(t, u);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        XLog.e(throwable);
                    }
                });
    }


    /**
     * Same flow as doAsync2 but without observeOn, so callback runs on the thread that ran worker,
     * right after it; the caller still returns before worker runs unless the executor runs tasks
     * inline.
     */
    public static <T, U> void doSync2(T t, U u
            , @NotNull BiConsumer<T, U> worker, @NotNull BiConsumer<T, U> callback
            , Executor executor) {
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                try {
                    worker.accept(t, u);
                } catch (Exception ex) {
                    e.tryOnError(ex);
                }
                e.onSuccess(true);
            }
        }).subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean r) throws Exception {
                        callback.accept(t, u);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        XLog.e(throwable);
                    }
                });
    }

    /**
     * Unlike the other helpers it passes no error handler, so an exception from op skips callback
     * and reaches RxJava's global error hook instead of XLog.
     */
    public static void doAsync3(Action op, Action callback, Executor executor) {
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                op.run();
                e.onSuccess(true);
            }
        }).subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .observeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean r) throws Exception {
                        callback.run();
                    }
                });
    }

    /**
     * Builds a new bean from model. An empty id leaves the bean id unset, and an empty body still
     * yields a non-null BodyBean without text. Unlike ewsMessageModel2EmailContentBean it also
     * copies the meeting flag, response type and item class.
     */
    public static EmailItemBean ewsMessageModel2ItemContentBean(EWSMessageModel model) {
        EmailItemBean bean = new EmailItemBean();
        String id = model.getId();
        if (TextUtils.isEmpty(id) == false) {
            bean.setId(id);
        }
        bean.setSubject(model.getSubject());
        bean.setRead(model.isRead());
        Date sentDate = model.getSentDate();
        if (sentDate != null) {
            // A new formatter per call, not the shared dateFormat, so concurrent conversions never
            // use one SimpleDateFormat instance; the output parses back through string2Date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTimeSent = simpleDateFormat.format(sentDate);
            bean.setDateTimeSent(dateTimeSent);
        }
        Date receivedDate = model.getReceivedDate();
        if (receivedDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTimeReceived = simpleDateFormat.format(receivedDate);
            bean.setDateTimeReceived(dateTimeReceived);
        }
        bean.setSender(getEmailAddressBean(model.getSender()));
        bean.setToRecipients(getEmailAddressBeanList(model.getTo()));
        bean.setCcRecipients(getEmailAddressBeanList(model.getCc()));
        bean.setMeeting(model.isMeeting());
        bean.setResponseType(model.getResponseType());

        String body = model.getBody();
        BodyBean bodyBean = new BodyBean();
        if (TextUtils.isEmpty(body) == false) {
            bodyBean.setText(body);
        }
        bean.setBody(bodyBean);
        bean.setAttachments(getAttachmentModelBeanList(model.getAttachments()));
        bean.setItemClass(model.getItemClass());
        return bean;
    }

    /**
     * Same mapping as ewsMessageModel2ItemContentBean minus the meeting flag, response type and
     * item class, which stay at the bean's defaults.
     */
    public static EmailItemBean ewsMessageModel2EmailContentBean(EWSMessageModel model) {
        EmailItemBean bean = new EmailItemBean();
        String id = model.getId();
        if (TextUtils.isEmpty(id) == false) {
            bean.setId(id);
        }
        bean.setSubject(model.getSubject());
        bean.setRead(model.isRead());
        Date sentDate = model.getSentDate();
        if (sentDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTimeSent = simpleDateFormat.format(sentDate);
            bean.setDateTimeSent(dateTimeSent);
        }
        Date receivedDate = model.getReceivedDate();
        if (receivedDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTimeReceived = simpleDateFormat.format(receivedDate);
            bean.setDateTimeReceived(dateTimeReceived);
        }
        bean.setSender(getEmailAddressBean(model.getSender()));
        bean.setToRecipients(getEmailAddressBeanList(model.getTo()));
        bean.setCcRecipients(getEmailAddressBeanList(model.getCc()));
        String body = model.getBody();

        BodyBean bodyBean = new BodyBean();
        if (TextUtils.isEmpty(body) == false) {
            bodyBean.setText(body);
        }
        bean.setBody(bodyBean);
        bean.setAttachments(getAttachmentModelBeanList(model.getAttachments()));
        return bean;
    }

    /**
     * Null in gives null out, so a missing sender stays null on the bean and a null list entry
     * becomes a null element.
     */
    private static EmailAddressBean getEmailAddressBean(EmailAddress senderAddress) {
        if (senderAddress == null) {
            return null;
        }
        EmailAddressBean emailAddressBean = new EmailAddressBean();
        emailAddressBean.setAddress(senderAddress.getAddress());
        emailAddressBean.setName(senderAddress.getName());
        return emailAddressBean;
    }

    /**
     * A null list yields null, not an empty list, unlike getEmailAddressList in the other
     * direction; order and length are kept.
     */
    private static List<EmailAddressBean> getEmailAddressBeanList(List<EmailAddress> addressList) {
        if (addressList == null) {
            return null;
        }
        List<EmailAddressBean> emailAddressBeanList = new ArrayList<>();
        for (EmailAddress address : addressList) {
            EmailAddressBean emailAddressBean = getEmailAddressBean(address);
            emailAddressBeanList.add(emailAddressBean);
        }

        return emailAddressBeanList;
    }

    /**
     * A null list yields null; elements are not null-checked, so a null attachment throws in
     * getAttachmentModelBean.
     */
    private static List<AttachmentModelBean> getAttachmentModelBeanList(List<EWSAttachmentModel> attachmentModels) {
        if (attachmentModels == null) {
            return null;
        }

        List<AttachmentModelBean> attachmentModelBeanList = new ArrayList<>();
        for (EWSAttachmentModel attachmentModel : attachmentModels) {
            AttachmentModelBean atachmentModelBeanList = getAttachmentModelBean(attachmentModel);
            attachmentModelBeanList.add(atachmentModelBeanList);
        }

        return attachmentModelBeanList;
    }

    private static AttachmentModelBean getAttachmentModelBean(EWSAttachmentModel attachmentModel) {
        AttachmentModelBean attachmentModelBean = new AttachmentModelBean();
        attachmentModelBean.setAttachName(attachmentModel.getName());
        attachmentModelBean.setAttachNewName(attachmentModel.getNewName());
        attachmentModelBean.setAttachType(attachmentModel.getType());
        attachmentModelBean.setId(attachmentModel.getId());
        attachmentModelBean.setAttachServerPath(attachmentModel.getServerPath());
        // The cast narrows the model's size to int, so a size beyond int range does not keep its
        // value.
        attachmentModelBean.setAttachSize((int) attachmentModel.getSize());
        attachmentModelBean.setInline(attachmentModel.isInline());

        return attachmentModelBean;
    }

    /**
     * Fills the caller's model in place and returns it. Id and attachments are not copied,
     * loadContent is always set true, and the body is overwritten only when the bean has one.
     * Sender, To and Cc are never left null: missing values become an empty EmailAddress or empty
     * lists.
     */
    public static EWSMessageModel itemContentBean2EWSMessageModel(EmailItemBean bean, EWSMessageModel model) {

        model.setReceivedDate(bean.getDateTimeReceived());
        model.setSentDate(bean.getDateTimeSent());
        model.setSubject(bean.getSubject());

        model.setHasAttachments(bean.isHasAttachments());
        model.setPreview(bean.getPreview());
        model.setSender(getEmailAddress(bean.getSender()));
        model.setTo(getEmailAddressList(bean.getToRecipients()));
        model.setCc(getEmailAddressList(bean.getCcRecipients()));
        BodyBean bodyBean = bean.getBody();
        if (bodyBean != null) {
            model.setBody(bodyBean.getText());
        }
        model.setLoadContent(true);
        model.setDraft(bean.isDraft());
        model.setCalendarFlag(bean.getCalendarFlag());
        model.setResponseType(bean.getResponseType());
        return model;
    }

    /**
     * A null bean yields an EmailAddress with no address or name set, never null.
     */
    private static EmailAddress getEmailAddress(EmailAddressBean sender) {
        EmailAddress emailAddress = new EmailAddress();
        if (sender != null) {
            emailAddress.setAddress(sender.getAddress());
            emailAddress.setName(sender.getName());
        }
        return emailAddress;
    }

    /**
     * A null list yields an empty list; each null element becomes an empty EmailAddress.
     */
    private static List<EmailAddress> getEmailAddressList(List<EmailAddressBean> toRecipients) {
        List<EmailAddress> emailAddresseList = new ArrayList<>();
        if (toRecipients != null) {
            for (EmailAddressBean beanAddress : toRecipients) {
                EmailAddress emailAddress = getEmailAddress(beanAddress);
                emailAddresseList.add(emailAddress);
            }
        }
        return emailAddresseList;
    }

    /**
     * Copies every attachment field, including time, doc id, version and content id and location,
     * into the caller's model and returns that same instance.
     */
    public static EWSAttachmentModel attachmentParamBean2EWSAttachmentModel(AttachmentModelBean
                                                                                    attachmentParamBean, EWSAttachmentModel attachmentModel) {
        attachmentModel.setId(attachmentParamBean.getId());
        attachmentModel.setName(attachmentParamBean.getAttachName());
        attachmentModel.setNewName(attachmentParamBean.getAttachNewName());
        attachmentModel.setType(attachmentParamBean.getAttachType());
        attachmentModel.setServerPath(attachmentParamBean.getAttachServerPath());
        attachmentModel.setSize(attachmentParamBean.getAttachSize());
        attachmentModel.setTime(attachmentParamBean.getAttachTime());
        attachmentModel.setDocId(attachmentParamBean.getAttachDocId());
        attachmentModel.setVersion(attachmentParamBean.getAttachVersion());
        attachmentModel.setContentId(attachmentParamBean.getContentId());
        attachmentModel.setContentLocation(attachmentParamBean.getContentLocation());
        attachmentModel.setInline(attachmentParamBean.isInline());
        return attachmentModel;
    }

    public static boolean checkMail(String string) {
        String regEx = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        return Pattern.matches(regEx, string);
    }
}
