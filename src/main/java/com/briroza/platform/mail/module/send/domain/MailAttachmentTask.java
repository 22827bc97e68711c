/*
 * Loads attachments for an outgoing mail in two Loader stages. An info loader reads the
 * attachment's metadata; then, if the running size total stays under the 10 MB cap, a content
 * loader fetches its data. Results leave the class only as broadcasts limited to the app's
 * package: SAVE_ATTACHMENT carries the loaded Attachment, and LOADING_ATTACHMENT signals that a
 * fetch has ended. Loader ids and the loading count are static fields of SendMailActivity.
 */
package com.briroza.platform.mail.module.send.domain;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Attachment;
import com.briroza.platform.mail.bean.LoadingAttachment;
import com.briroza.platform.mail.module.send.activity.SendMailActivity;
import com.briroza.platform.mail.ui.messageLoader.AttachmentContentLoader;
import com.briroza.platform.mail.ui.messageLoader.AttachmentInfoLoader;

public class MailAttachmentTask {
    /**
     * Action strings for the broadcasts; receivers must register for these same strings.
     */
    public static final String LOADING_ATTACHMENT="loading_attachment";
    public static final String SAVE_ATTACHMENT="save_attachment";
    public static final String DELETE_ATTACHMENT="delete_attachment";
    private static final String LOADER_ARG_ATTACHMENT = "attachment";

    /**
     * Sum in bytes of the attachments this instance has accepted; nothing here subtracts from it,
     * so it only grows.
     */
    private long currentSize=0;
    // Total attachment size limit: 10 MB
    private final long maxSize=10*1024*1024;
    Activity activity;
    public MailAttachmentTask(Activity activity){
        this.activity=activity;
    }
    public void addAttachment(Uri uri){
        Attachment attachment=new Attachment();
        attachment.state=Attachment.LoadingState.URI_ONLY;
        attachment.uri=uri;
        attachment.contentType=null;
        // Each new attachment takes the next id from the shared counter, so its loader does not
        // reuse one already registered in the LoaderManager.
        attachment.loaderId=++SendMailActivity.mMaxLoaderId;
        initAttachmentInfoLoader(attachment);
    }
    private void initAttachmentInfoLoader(Attachment attachment){
        LoaderManager loaderManager = activity.getLoaderManager();
        Bundle args = new Bundle();
        args.putParcelable(LOADER_ARG_ATTACHMENT, attachment);
        // initLoader reuses an existing loader that has the same id instead of creating a new one,
        // which is why each stage gets a fresh id.
        loaderManager.initLoader(attachment.loaderId, args, mAttachmentInfoLoaderCallback);
    }
    private void initAttachmentContentLoader(Attachment attachment) {
        LoaderManager loaderManager = activity.getLoaderManager();
        Bundle args = new Bundle();
        args.putParcelable(LOADER_ARG_ATTACHMENT, attachment);
        loaderManager.initLoader(attachment.loaderId, args, mAttachmentContentLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<Attachment> mAttachmentInfoLoaderCallback =
            new LoaderManager.LoaderCallbacks<Attachment>() {

                @Override
                public Loader<Attachment> onCreateLoader(int id, Bundle args) {
                    SendMailActivity.mNumAttachmentsLoading++;
                    Attachment attachment = args.getParcelable(LOADER_ARG_ATTACHMENT);
                    return new AttachmentInfoLoader(activity, attachment);
                }

                @Override
                public void onLoadFinished(Loader<Attachment> loader, Attachment attachment) {
                    // A new id is taken before the content stage because the info loader still
                    // holds the old id until it is destroyed below.
                    attachment.loaderId = ++SendMailActivity.mMaxLoaderId;
                    LoadingAttachment loadingAttachment=new LoadingAttachment();
                    loadingAttachment.name=attachment.name;
                    loadingAttachment.loadId=attachment.loaderId;
                    // Example: with 9 MB accepted, a 2 MB file makes 11 MB, which is not below
                    // 10485760 bytes, so a toast is shown and no content loader starts. A total of
                    // exactly 10 MB is also rejected, because the test is strict.
                    if((currentSize+attachment.size)<maxSize){
                        currentSize+=attachment.size;
                        initAttachmentContentLoader(attachment);
                    }
                    else{
                        Toast.makeText(activity,R.string.attachment_too_much,Toast.LENGTH_SHORT).show();

                    }
                    int loaderId = loader.getId();
                    // The info loader is destroyed in both branches, so it is not kept once its
                    // result has been handled.
                    activity.getLoaderManager().destroyLoader(loaderId);
                }

                @Override
                public void onLoaderReset(Loader<Attachment> loader) {
                    onFetchAttachmentFinished();
                }
            };
    private LoaderManager.LoaderCallbacks<Attachment> mAttachmentContentLoaderCallback =
            new LoaderManager.LoaderCallbacks<Attachment>() {

                @Override
                public Loader<Attachment> onCreateLoader(int id, Bundle args) {
                    Attachment attachment = args.getParcelable(LOADER_ARG_ATTACHMENT);
                    return new AttachmentContentLoader(activity, attachment);
                }

                @Override
                public void onLoadFinished(Loader<Attachment> loader, Attachment attachment) {
                    int loaderId = loader.getId();
                    // Stores the content loader's id on the result before broadcasting it, so
                    // receivers can match it to this load.
                    attachment.loaderId=loaderId;
                    // The save broadcast goes out before the finished broadcast, so receivers get
                    // the data before the end signal.
                    onFetchAttachmentSuccess(attachment);
                    activity.getLoaderManager().destroyLoader(loaderId);
                    onFetchAttachmentFinished();
                }

                @Override
                public void onLoaderReset(Loader<Attachment> loader) {
                    // A reset also counts as the end of a fetch and sends the finished broadcast.
                    onFetchAttachmentFinished();
                }
            };
    private void onFetchAttachmentFinished(){
        Intent intent=new Intent();
        intent.setAction(LOADING_ATTACHMENT);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    private void onFetchAttachmentSuccess(Attachment attachment){
        Intent intent=new Intent();
        intent.setAction(SAVE_ATTACHMENT);
        intent.putExtra(LOADER_ARG_ATTACHMENT,attachment);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }
}
