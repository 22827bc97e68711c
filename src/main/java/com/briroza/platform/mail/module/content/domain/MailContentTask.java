/*
 * Loads, checks and deletes one message for a content screen. getMessage first tries the local
 * store through a loader and, when the message is missing or not fully downloaded, asks the
 * controller to fetch it without attachments; either way the result reaches the CallBack and is
 * kept as the current message. verifyMessage then runs the crypto helper and a decode loader on a
 * message, keeping the resulting view info from which getAttachments collects attachments.
 * deleteMessage and getMessage() act on whatever message the last load kept, and updateMessage
 * clears it when the reference changes.
 */
package com.briroza.platform.mail.module.content.domain;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.controller.MessageController;
import com.briroza.platform.mail.controller.MessagingListener;
import com.briroza.platform.mail.mailstore.AttachmentViewInfo;
import com.briroza.platform.mail.mailstore.LocalFolder;
import com.briroza.platform.mail.mailstore.LocalMessage;
import com.briroza.platform.mail.mailstore.MessageViewInfo;
import com.briroza.platform.mail.ui.crypto.MessageCryptoAnnotations;
import com.briroza.platform.mail.ui.crypto.MessageCryptoCallback;
import com.briroza.platform.mail.ui.crypto.MessageCryptoHelper;
import com.briroza.platform.mail.ui.messageLoader.DecodeMessageLoader;
import com.briroza.platform.mail.ui.messageLoader.LocalMessageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailContentTask {

    /**
     * Separate loader ids let the local load and the decode load run through the same
     * LoaderManager without replacing each other.
     */
    private static final int LOCAL_MESSAGE_LOADER_ID = 1;
    private static final int DECODE_MESSAGE_LOADER_ID = 2;

    private Account mAccount;

    /**
     * Current message; it is set only by successful loads and cleared by updateMessage.
     */
    private LocalMessage mMessage;
    private MessageReference messageReference;
    private MessageController mController;
    private Activity activity;
    /**
     * Set by verifyMessage after a successful decode and read by getAttachments.
     */
    private MessageViewInfo messageViewInfo;

    public MailContentTask(int position, MessageReference mReference, MessageController controller, Account mAccount, Activity activity) {
        this.messageReference = mReference;
        this.mController = controller;
        this.mAccount = mAccount;
        this.activity = activity;
    }

    /**
     * Does nothing until a load has kept a message; the delete runs with a null listener, so no
     * result is reported back.
     */
    public void deleteMessage() {
        if (mMessage != null) {
            mController.deleteMessages(Collections.singletonList(mMessage), null);
        }
    }

    /**
     * Both listener results are posted to the UI thread before the callback runs. On success the
     * callback runs first and mMessage is set afterwards, so getMessage() called inside
     * onMessageLoaded still returns the previous message.
     */
    public void downloadMessageWithoutAttachment(final CallBack callBack, final Message localMessage, final LocalFolder localFolder) {
        mController.loadMessageWithoutAttachment(mAccount, messageReference.getFolderName(), localMessage, localFolder, new MessagingListener() {
            @Override
            public void loadMessageForViewFinished(Account account, String folder, String uid, final LocalMessage message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onMessageLoaded(message);
                        mMessage = message;
                    }
                });
            }

            @Override
            public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onMessgeLoadFailed();
                    }
                });
            }
        });
    }

    public void getMessage(final CallBack callBack) {
        //首先从本地获取邮件，如果本地没有，就从服务器端重新下载
        activity.getLoaderManager().initLoader(LOCAL_MESSAGE_LOADER_ID, null,
                new LoaderManager.LoaderCallbacks<LocalMessage>() {
                    @Override
                    public Loader<LocalMessage> onCreateLoader(int id, Bundle args) {
                        return new LocalMessageLoader(activity, mController, mAccount, messageReference);
                    }

                    @Override
                    public void onLoadFinished(Loader<LocalMessage> loader, final LocalMessage message) {
                        // The loader is destroyed as soon as it delivers, so the next getMessage
                        // call starts a new load instead of receiving this cached result again.
                        activity.getLoaderManager().destroyLoader(LOCAL_MESSAGE_LOADER_ID);

                        if (message != null) {
                            // Only a message flagged as fully downloaded is used as it is; a
                            // partial local copy is passed with its folder to the download, and a
                            // missing one is downloaded with a null message and folder.
                            if (message.isSet(Flag.X_DOWNLOADED_FULL)) {
                                mMessage = message;
                                callBack.onMessageLoaded(message);
                            } else {
                                downloadMessageWithoutAttachment(callBack, message, message.getFolder());
                            }
                        } else {
                            downloadMessageWithoutAttachment(callBack, null, null);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<LocalMessage> loader) {
                    }
                });
    }

    /**
     * Clearing the kept message makes deleteMessage a no-op until a message for the new reference
     * is loaded.
     */
    public void updateMessage(MessageReference messageReference) {
        this.messageReference = messageReference;
        mMessage = null;
    }

    public void verifyMessage(final LocalMessage message, final VerifyCallBack callBack) {
        // A message whose body is missing fails straight away, without running crypto or decoding.
        if (!message.isBodyMissing()) {

            MessageCryptoCallback callback = new MessageCryptoCallback() {
                @Override
                public void onCryptoOperationsFinished(MessageCryptoAnnotations messageCryptoAnnotations) {
                    // The decode loader starts only after the crypto operations finish, because it
                    // needs their annotations.
                    activity.getLoaderManager().initLoader(DECODE_MESSAGE_LOADER_ID, null,
                            new LoaderManager.LoaderCallbacks<MessageViewInfo>() {
                                @Override
                                public Loader<MessageViewInfo> onCreateLoader(int id, Bundle args) {
                                    return new DecodeMessageLoader(activity, message, messageCryptoAnnotations);
                                }

                                @Override
                                public void onLoadFinished(Loader<MessageViewInfo> loader,
                                                           MessageViewInfo messageViewInfo) {
                                    // Destroyed on delivery like the local loader, so each verify
                                    // decodes afresh; a null result reports an error and leaves
                                    // the previous view info in place.
                                    activity.getLoaderManager().destroyLoader(DECODE_MESSAGE_LOADER_ID);
                                    if (messageViewInfo != null) {
                                        callBack.onMessageVerifyBack(messageViewInfo);
                                        MailContentTask.this.messageViewInfo = messageViewInfo;
                                    } else {
                                        callBack.onMessageError();
                                    }
                                }

                                @Override
                                public void onLoaderReset(Loader<MessageViewInfo> loader) {
                                }
                            }
                    );
                }
            };

            MessageCryptoHelper messageCryptoHelper = new MessageCryptoHelper(activity, mAccount, callback);
            messageCryptoHelper.decryptOrVerifyMessagePartsIfNecessary(message);

        } else {
            callBack.onMessageError();
        }
    }

    public LocalMessage getMessage() {
        return mMessage;
    }

    /**
     * Flattens the attachments of all containers in order; without view info or containers it
     * returns the shared empty list, which cannot be modified.
     */
    public List<AttachmentViewInfo>  getAttachments() {
        List<AttachmentViewInfo> list = Collections.emptyList();
        if (messageViewInfo != null) {
            List<MessageViewInfo.MessageViewContainer> containers =
                    messageViewInfo.containers;
            if (containers != null) {
                list = new ArrayList<>();
                for (int i = 0; i < containers.size(); i++) {
                    list.addAll(containers.get(i).attachments);
                }
            }
        }
        return list;
    }

    /**
     * Results of getMessage; a local hit is reported directly, a download result after being
     * posted to the UI thread.
     */
    public interface CallBack {
        void onMessageLoaded(LocalMessage message);

        void onMessgeLoadFailed();
    }

    /**
     * Results of verifyMessage; onMessageError covers both a missing body and a decode that yields
     * nothing.
     */
    public interface VerifyCallBack{
        void onMessageVerifyBack(MessageViewInfo message);

        void onMessageError();

    }
}
