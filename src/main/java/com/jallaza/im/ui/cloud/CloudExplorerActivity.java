/*
 * Lets the user browse net-disk folders level by level and tick files, then returns the ticked
 * entries as a parcelable extra with RESULT_OK. Each folder change pushes or pops mPath and calls
 * load. load asks the presenter for the root listing or for the current folder's docid, and the
 * presenter answers through onLoadSucess or onLoadFailed. A successful listing replaces mItems,
 * which FileAdapter draws. mSelected is kept across folder changes, so files from several folders
 * can be sent together.
 */
package com.jallaza.im.ui.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaza.im.R;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.cloud.presenter.CloudExplorerPresenter;
import com.jallaza.im.ui.cloud.presenter.CloudExplorerPresenterImpl;
import com.jallaza.im.ui.cloud.util.FileTypeUtil;
import com.briroza.platform.framework.utils.ToastUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Net-disk explorer: walks the user's folders, ticks files and hands them back (extra "infos") to
 * the chat, which sends each as a net-disk file message. A long press on a file previews it.
 */
public class CloudExplorerActivity extends AppCompatActivity implements CloudExplorerPresenter.CloudExplorerView {
    public static final String EXTRA_INFOS = "infos";
    public static final String EXTRA_IS_P2P = "isP2P";

    private final CloudExplorerPresenter mPresenter = new CloudExplorerPresenterImpl();
    /** The folders opened, the current one last; empty at the root. */
    private final ArrayDeque<GeneralFileInfo> mPath = new ArrayDeque<>();
    /**
     * Listing of the folder on screen; each successful load replaces it whole, and the click
     * handlers and FileAdapter read it by position.
     */
    private final List<GeneralFileInfo> mItems = new ArrayList<>();
    /**
     * Ticked files in tick order, matched by docid; an ArrayList because
     * putParcelableArrayListExtra takes one.
     */
    private final ArrayList<GeneralFileInfo> mSelected = new ArrayList<>();
    private FileAdapter mAdapter;
    private TextView mTitle;
    private TextView mSend;

    /**
     * Starts the explorer for a result under requestCode with isP2P as an extra; the caller gets
     * EXTRA_INFOS in onActivityResult when the user sends.
     */
    public static void startFroResult(Activity activity, int requestCode, boolean isP2P) {
        Intent intent = new Intent(activity, CloudExplorerActivity.class);
        intent.putExtra(EXTRA_IS_P2P, isP2P);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_explorer);
        mTitle = findViewById(R.id.cloud_explorer_title);
        mSend = findViewById(R.id.cloud_explorer_send);
        ListView listView = findViewById(R.id.cloud_explorer_list);
        mAdapter = new FileAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mItems.get(position)));
        // A long press previews the entry instead of ticking it; returning true consumes the event
        // so the ordinary click does not fire as well.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            GeneralFileInfo info = mItems.get(position);
            mPresenter.showPreview(this, info.getInfoDocid(), info.isFolder());
            return true;
        });
        findViewById(R.id.cloud_explorer_back).setOnClickListener(v -> onBackPressed());
        mSend.setOnClickListener(v -> {
            // With nothing ticked the tap does nothing, so the caller never receives RESULT_OK
            // with an empty list.
            if (mSelected.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_INFOS, mSelected);
            setResult(RESULT_OK, data);
            finish();
        });
        mPresenter.register(this);
        load();
    }

    /**
     * Folders are entered, not ticked: the folder is pushed and its listing requested. A file
     * toggles, so a second tap on the same docid unticks it.
     */
    private void onItemClick(GeneralFileInfo info) {
        if (info.isFolder()) {
            mPath.addLast(info);
            load();
            return;
        }
        int index = indexOfSelected(info);
        if (index >= 0) {
            mSelected.remove(index);
        } else {
            mSelected.add(info);
        }
        updateSend();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by docid that treats two null docids as equal; returns -1 when the file is
     * absent. Matching by docid rather than by object keeps a file recognised as ticked when the
     * listing holds a different instance with the same docid, since GeneralFileInfo does not
     * override equals.
     */
    private int indexOfSelected(GeneralFileInfo info) {
        Object docid = info.getInfoDocid();
        for (int i = 0; i < mSelected.size(); i++) {
            Object other = mSelected.get(i).getInfoDocid();
            if (docid == null ? other == null : docid.equals(other)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The title and the request both follow the top of mPath. The listing arrives later through
     * the view callbacks, so mItems still holds the previous folder's entries until then.
     */
    private void load() {
        if (mPath.isEmpty()) {
            mTitle.setText(R.string.cloud_disk);
            mPresenter.postRootFile();
        } else {
            mTitle.setText(mPath.peekLast().getInfoName());
            mPresenter.postFileList(mPath.peekLast().getInfoDocid());
        }
    }

    /**
     * The button is enabled only while something is ticked; three ticked files give the count form
     * of the label with 3.
     */
    private void updateSend() {
        mSend.setEnabled(!mSelected.isEmpty());
        mSend.setText(mSelected.isEmpty() ? getString(R.string.cloud_disk_send)
                : getString(R.string.cloud_disk_send_count, mSelected.size()));
    }

    /**
     * Back climbs one folder and reloads. Only at the root does it leave the screen, and it does
     * so without setResult, so the caller sees RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (!mPath.isEmpty()) {
            mPath.removeLast();
            load();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Replaces the listing but leaves the selection alone, so ticks made in other folders remain.
     */
    @Override
    public void onLoadSucess(List<GeneralFileInfo> infos) {
        mItems.clear();
        mItems.addAll(infos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        ToastUtils.showToast(getString(R.string.im_file_list_error));
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unregister(this);
        super.onDestroy();
    }

    /**
     * Folders get the folder icon whatever their name. Files map by extension: "Plan.PDF" gives
     * TYPE_PDF and the pdf icon, and a name without a dot gives the unknown icon.
     */
    private static int iconOf(GeneralFileInfo info) {
        if (info.isFolder()) {
            return R.drawable.cloud_file_folder;
        }
        switch (FileTypeUtil.getFileType(info.getInfoName())) {
            case FileTypeUtil.TYPE_WORD:
                return R.drawable.cloud_file_word;
            case FileTypeUtil.TYPE_PPT:
                return R.drawable.cloud_file_ppt;
            case FileTypeUtil.TYPE_EXCEL:
                return R.drawable.cloud_file_excel;
            case FileTypeUtil.TYPE_PDF:
                return R.drawable.cloud_file_pdf;
            case FileTypeUtil.TYPE_IMAGE:
                return R.drawable.cloud_file_jpeg;
            case FileTypeUtil.TYPE_RAR:
                return R.drawable.cloud_file_rar;
            default:
                return R.drawable.cloud_file_unkown;
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so the icon, name, checkbox visibility and checked state are all set
         * on every bind; otherwise a reused row could keep the previous entry's tick.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_file, parent, false);
            }
            GeneralFileInfo info = mItems.get(position);
            ((ImageView) convertView.findViewById(R.id.cloud_file_icon)).setImageResource(iconOf(info));
            ((TextView) convertView.findViewById(R.id.cloud_file_name)).setText(info.getInfoName());
            CheckBox check = convertView.findViewById(R.id.cloud_file_check);
            check.setVisibility(info.isFolder() ? View.GONE : View.VISIBLE);
            check.setChecked(indexOfSelected(info) >= 0);
            return convertView;
        }
    }
}
