/*
 * Wraps the mail service calls and local storage steps that the email content screen needs:
 * fetching one message, downloading an attachment body, writing that body into an account-specific
 * attachment folder, saving a fetched message into the Realm store, and turning the fetched bean
 * into a view object. Network and database work runs on the io scheduler, with results delivered
 * on the Android main thread. The attachment download is the exception, and its threading is left
 * to the caller. Each call builds its own service or manager, so no state is shared between calls.
 */
package com.jallaza.email.ui.content;

import com.jallaza.email.data.EWSRealmManager;
import com.jallaza.email.data.vo.ContentEmailVO;
import com.jallaza.email.http.bean.MailRequest;
import com.jallaza.email.http.bean.MailResponse;
import com.jallaza.email.http.bean.request.EmailGetBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.http.service.ContentEmailService;
import com.jallaza.email.util.AttachmentUtil;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.FileUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ContentEmailUserCase {

    public Single<MailResponse<EmailItemBean>> getEmailById(MailRequest<EmailGetBean> request) {
        ContentEmailService contentEmailService = ServiceFactory.create(ContentEmailService.class, "mail", ServerConfig.getMailUrl());
        return contentEmailService.getEmailById(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No schedulers are applied here, so the subscriber chooses the threads. The current token
     * from CommonHelper is sent along with the URL.
     */
    public Single<ResponseBody> downloadAttachment(String url) {
        ContentEmailService contentEmailService = ServiceFactory.create(ContentEmailService.class, "mail", ServerConfig.getMailUrl());
        return contentEmailService.downloadAttachment(url, CommonHelper.getToken());
    }

    /**
     * Returns null in two cases: when inAttachment is false and no download manager is available,
     * or when fileName would land outside the chosen folder. If a file of that name already
     * exists, it is returned as is and not rewritten.
     */
    public File writeFile(InputStream is, String account, String fileName, boolean inAttachment) {
        File file = null;
        if(inAttachment) {
            File direcotry = new File(AttachmentUtil.getInAttachmentDirPath(account));
            if(!direcotry.exists()) {
                direcotry.mkdirs();
            }
            file = resolveInDirectory(direcotry, fileName);
        } else if(FileUtils.isDownloadManagerAvailable(BaseApplication.getInstance())) {
            File direcotry = new File(AttachmentUtil.getOutAttachmentDirPath(account));
            if(!direcotry.exists()) {
                direcotry.mkdirs();
            }
            file = resolveInDirectory(direcotry, fileName);
        }
        if(file != null && !file.exists()) {
            FileUtils.inputstreamtofile(is, file);
        }
        return file;
    }

    private static File resolveInDirectory(File directory, String fileName) {
        File file = new File(directory, fileName);
        try {
            // The trailing separator stops a sibling folder whose name merely begins with the same
            // text from passing the prefix test. Example: fileName "../x.pdf" resolves to the
            // parent folder, fails the test and yields null.
            String base = directory.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public Single<Boolean> insertMessage(EmailItemBean bean, String account) {
        return Single.<Boolean>create(e -> {
            EWSRealmManager manager = new EWSRealmManager();
            // release runs even if the insert throws. In that case the error reaches the
            // subscriber as onError and onSuccess is skipped.
            try {
                manager.insertMessage(bean, account);
            } finally {
                manager.release();
            }
            e.onSuccess(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ContentEmailVO> transformData(EmailItemBean itemContentBean) {
        return Single.create(new SingleOnSubscribe<ContentEmailVO>(){

            @Override
            public void subscribe(SingleEmitter<ContentEmailVO> e) throws Exception {
                e.onSuccess(new ContentEmailVO(itemContentBean));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
