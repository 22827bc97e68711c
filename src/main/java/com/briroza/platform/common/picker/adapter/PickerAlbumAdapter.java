/*
 * Backs the album list, with one row per AlbumInfo showing its cover thumbnail, name and item
 * count. Rows are recycled through a ViewHolder stored as the view's tag, so the findViewById
 * lookups run only when a row is first inflated.
 */
package com.briroza.platform.common.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briroza.platform.common.R;
import com.briroza.platform.common.picker.loader.PickerImageLoader;
import com.briroza.platform.common.picker.model.AlbumInfo;
import com.briroza.platform.common.picker.util.ThumbnailsUtil;

import java.util.List;

/**
 * 相册列表Adapter: cover, name and item count of each album.
 */
public class PickerAlbumAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<AlbumInfo> list;

    public PickerAlbumAdapter(Context context, List<AlbumInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only when there is no recycled row to
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.picker_photofolder_item, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.picker_photofolder_cover);
            holder.name = convertView.findViewById(R.id.picker_photofolder_info);
            holder.num = convertView.findViewById(R.id.picker_photofolder_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumInfo album = list.get(position);
        holder.name.setText(album.getAlbumName());
        // An album without an item list shows 0 rather than failing.
        holder.num.setText(String.valueOf(album.getList() == null ? 0 : album.getList().size()));
        // The thumbnail source is built by ThumbnailsUtil from the album's image id and file path.
        // The album's absolute path and a default thumbnail drawable are passed to the loader as
        // well.
        PickerImageLoader.display(ThumbnailsUtil.getThumbnailWithImageID(album.getImageId(), album.getFilePath()),
                album.getAbsolutePath(), holder.cover, R.drawable.ysf_message_product_default_thumb);
        return convertView;
    }

    /**
     * Static, so the holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView num;
    }
}
