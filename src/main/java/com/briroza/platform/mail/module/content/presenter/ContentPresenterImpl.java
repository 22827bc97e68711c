/*
 * Presents one mail message at a time. start sets up list navigation through the MailSearchTak,
 * then loads the current message through the MailContentTask. The loaded LocalMessage goes to
 * verifyMessage, and the resulting MessageViewInfo goes to the view. nextMail and preMail move the
 * shared search position, adjust the navigation buttons, point the content task at the new
 * reference and repeat the same load-and-verify chain. Forward, reply and reply-all read the
 * message the content task currently holds; delete hands off to the content task and closes the
 * screen.
 */
package com.briroza.platform.mail.module.content.presenter;

import com.jallaza.base.BaseView;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.MessageViewInfo;
import com.briroza.platform.mail.module.content.domain.MailContentTask;
import com.briroza.platform.mail.module.content.domain.MailSearchTak;

public class ContentPresenterImpl implements ContentPresenter {
    private static final String TAG = ContentPresenterImpl.class.getSimpleName();
    private MailContentTask mMailContentTask;
    private View mView;
    private MailSearchTak mailSearchTak;

    public ContentPresenterImpl(MailContentTask mailSendTask, MailSearchTak mailSearchTak, View view) {
        this.mMailContentTask=mailSendTask;
        this.mView=view;
        this.mailSearchTak=mailSearchTak;
    }

    @Override
    public void start() {
        // Registers callbacks first, so the view hides the next or previous button whenever the
        // search task reports there is none.
        mailSearchTak.init(new MailSearchTak.CallBack() {
            @Override
            public void notHasNext() {
                mView.hideNextMailButton();

            }

            @Override
            public void notHasPre() {
                mView.hidePreMailButton();
            }
        });
        mView.showLoading();
        // Loading has two stages: the message is fetched and its header shown at once, then
        // verifyMessage builds the body and attachment info. The loading indicator is cleared only
        // when verification succeeds, and either failure reports a load error.
        mMailContentTask.getMessage(new MailContentTask.CallBack() {
            @Override
            public void onMessageLoaded(LocalMessage message) {
                mView.showHeader(message);
                mMailContentTask.verifyMessage(message,new MailContentTask.VerifyCallBack(){
                    @Override
                    public void onMessageVerifyBack(MessageViewInfo messageViewInfo) {
                        mView.showMessage(messageViewInfo);
                        mView.showAttachment(messageViewInfo);
                        mView.hideLoading();
                    }

                    @Override
                    public void onMessageError() {
                        mView.onLoadError();
                    }
                });
            }

            @Override
            public void onMessgeLoadFailed() {
                mView.onLoadError();
            }
        });

    }

    @Override
    public void forward() {
        // The no-argument getMessage returns the message the content task currently holds; null is
        // reported as a forward error instead of opening the forward screen.
        LocalMessage message=mMailContentTask.getMessage();
        if(message==null) {
            mView.showForwardError();
            return;
        }
        // Attachments come from the content task alongside the message, so the forward screen
        // receives both.
        mView.showForward(message,mMailContentTask.getAttachments());
    }

    @Override
    public void reply() {
        LocalMessage message=mMailContentTask.getMessage();
        if(message==null) {
            mView.showReplyError();
            return;
        }
        mView.showReply(message);
    }

    @Override
    public void replyAll() {
        LocalMessage message=mMailContentTask.getMessage();
        if(message==null) {
            mView.showReplyAllError();
            return;
        }
        mView.showReplyAll(message);
    }

    @Override
    public void delete() {
        mMailContentTask.deleteMessage();
        // The screen is closed right after the delete request is issued, without waiting for any
        // result.
        mView.end();
    }

    @Override
    public void nextMail() {
        // Clearing first keeps the old message's content off screen while the next one loads.
        mView.clearView();
        MessageReference messageReference=mailSearchTak.next();

        // After stepping forward, the previous button is shown unless the position is still the
        // first entry, and the next button is hidden once the last entry is reached.
        if(!mailSearchTak.isFirst()){
            mView.showPreMailButton();
        }
        if(mailSearchTak.isLast()){
            mView.hideNextMailButton();
        }
        // updateMessage must run before getMessage so the load targets the new reference rather
        // than the message already shown.
        mMailContentTask.updateMessage(messageReference);
        mMailContentTask.getMessage(new MailContentTask.CallBack() {
            @Override
            public void onMessageLoaded(LocalMessage message) {
                mMailContentTask.verifyMessage(message,new MailContentTask.VerifyCallBack(){
                    @Override
                    public void onMessageVerifyBack(MessageViewInfo messageViewInfo) {
                        mView.showMessage(messageViewInfo);
                        mView.showAttachment(messageViewInfo);
                        mView.hideLoading();
                    }

                    @Override
                    public void onMessageError() {
                        mView.onLoadError();
                    }
                });
                // Unlike start, the header is shown after verification is requested rather than
                // before it.
                mView.showHeader(message);
            }

            @Override
            public void onMessgeLoadFailed() {
                mView.onLoadError();
            }
        });
        mView.showLoading();
    }

    @Override
    public void preMail() {
        mView.clearView();
        MessageReference messageReference=mailSearchTak.pre();

        // Mirrors nextMail: stepping back hides the previous button at the first entry and shows
        // the next button unless the position is the last entry.
        if(mailSearchTak.isFirst()){
            mView.hidePreMailButton();

        }
        if(!mailSearchTak.isLast()){
            mView.showNextMailButton();
        }

        mMailContentTask.updateMessage(messageReference);
        mMailContentTask.getMessage(new MailContentTask.CallBack() {
            @Override
            public void onMessgeLoadFailed() {
                mView.onLoadError();
            }

            @Override
            public void onMessageLoaded(LocalMessage message) {
                mMailContentTask.verifyMessage(message,new MailContentTask.VerifyCallBack(){
                    @Override
                    public void onMessageVerifyBack(MessageViewInfo messageViewInfo) {
                        mView.showMessage(messageViewInfo);
                        mView.showAttachment(messageViewInfo);
                        mView.hideLoading();
                    }

                    @Override
                    public void onMessageError() {
                        mView.onLoadError();
                    }
                });
                mView.showHeader(message);
            }
        });
        mView.showLoading();

    }

    @Override
    public void viewAttachment() {

    }

    @Override
    public void register(BaseView baseView) {

    }

    @Override
    public void unregister(BaseView baseView) {

    }
}
