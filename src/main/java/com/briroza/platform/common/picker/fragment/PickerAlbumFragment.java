/*
 * Shows the device's media albums in a list. After the activity is created, it looks up its views
 * and starts a load chosen by the media_type argument, or by the activity intent's for_expression
 * flag. The loader calls back into queryAlbunsComplete, which builds the list adapter and switches
 * between the loading and empty views. Tapping an album passes its AlbumInfo to the consumer set
 * through setOnAlbumItemClickListener.
 */
package com.briroza.platform.common.picker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.adapter.PickerAlbumAdapter;
import com.briroza.platform.common.picker.model.AlbumInfo;
import com.briroza.platform.common.picker.util.MediaLoaderUtil;
import com.briroza.platform.framework.function.Consumer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PickerAlbumFragment extends TFragment implements AdapterView.OnItemClickListener {
    private LinearLayout loadingLay;
    private TextView loadingTips;
    private TextView loadingEmpty;
    private ListView albumListView;
    private PickerAlbumAdapter albumAdapter;
    private List<AlbumInfo> albumInfolist = new ArrayList<>();
    private Consumer<AlbumInfo> mConsumer;

    public PickerAlbumFragment() {
        // The id is kept in the TFragment base class for whoever hosts the fragment.
        setContainerId(R.id.picker_album_fragment);
    }

    public void setOnAlbumItemClickListener(Consumer<AlbumInfo> consumer) {
        mConsumer = consumer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picker_image_folder_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before loadData, because the load callback uses the list and loading
        // views. onActivityCreated runs after onCreateView, so getView() is already set here.
        findViews();
        loadData();
    }

    private void findViews() {
        loadingLay = findView(R.id.picker_image_folder_loading);
        loadingTips = findView(R.id.picker_image_folder_loading_tips);
        loadingEmpty = findView(R.id.picker_image_folder_loading_empty);
        albumListView = findView(R.id.picker_image_folder_listView);
        albumListView.setOnItemClickListener(this);
    }

    private void loadData() {
        // The default of 3 applies both when there are no arguments and when the key is missing.
        int mediaType = 3;
        Bundle args = getArguments();
        if (args != null) {
            mediaType = args.getInt("media_type", 3);
        }
        // Called before either album query, with the same media type.
        MediaLoaderUtil.loadThumbnails(getActivity(), mediaType);
        boolean forExpresstion = getActivity().getIntent().getBooleanExtra("for_expression", false);
        // With the expression flag set, a separate loader is used and mediaType is not passed to
        // it.
        if (forExpresstion) {
            MediaLoaderUtil.loadMediaForExpression(getActivity(), this::queryAlbunsComplete);
        } else {
            MediaLoaderUtil.loadMedia(getActivity(), mediaType, this::queryAlbunsComplete);
        }
    }

    private void queryAlbunsComplete(List<AlbumInfo> result) {
        // The result is stored even when it is null or the fragment has lost its activity. The
        // adapter is built only when both are present.
        albumInfolist = result;
        if (getActivity() != null && albumInfolist != null) {
            albumAdapter = new PickerAlbumAdapter(getActivity(), albumInfolist);
            albumListView.setAdapter(albumAdapter);
            // An empty result keeps the loading layout visible but swaps the tip text for the
            // empty message, while any albums hide the whole layout.
            if (albumInfolist.size() <= 0) {
                loadingLay.setVisibility(View.VISIBLE);
                loadingTips.setVisibility(View.GONE);
                loadingEmpty.setVisibility(View.VISIBLE);
            } else {
                loadingLay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mConsumer != null) {
            // Positions index albumInfolist, the same list handed to the adapter, so the clicked
            // row maps to the matching album.
            mConsumer.accept(albumInfolist.get(position));
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public interface OnAlbumItemClickListener {
        void onAlbumItemClick(AlbumInfo album);
    }

}
