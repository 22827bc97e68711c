/*
 * Maps an adapter view type to an inflated row layout and its view holder. The two adapter
 * sentinels are checked first and return early. Text, voice, video, image and URL-share message
 * types get dedicated layouts, and any other value falls back to the default holder, so an unknown
 * message type still produces a row. Every layout is inflated with attachToRoot false, because
 * RecyclerView attaches the row itself.
 */
package com.jallaza.im.ui.collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.im.R;
import com.jallaza.im.common.Contants;

public class CollectionViewHolderFactory {
    public static BaseCollectionViewHolder getCollectionViewHolder(ViewGroup parent, int viewType) {
        BaseCollectionViewHolder baseViewHolder;
        View itemView;
        // The empty row needs no message data; the adapter binds it with a null message.
        if (viewType == CollectionAdapter.EMPTY_TYPE) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_empty_layout, parent, false);
            baseViewHolder = new EmptyCollectionViewHolder(itemView);
            return baseViewHolder;
        }else if (viewType == CollectionAdapter.HEADER_TYPE) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_header_collection, parent, false);
            baseViewHolder = new HeaderCollectionViewHolder(itemView);
            return baseViewHolder;
        }
        switch (viewType) {
            case Contants.MSG_TYPE_TXT:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_text_collection, parent, false);
                baseViewHolder = new TextCollectionViewHolder(itemView);
                break;
            case Contants.MSG_TYPE_VOICE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_voice_collection, parent, false);
                baseViewHolder = new VoiceCollectionViewHolder(itemView);
                break;
            case Contants.MSG_TYPE_VIDEO:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_collection, parent, false);
                baseViewHolder = new VideoCollectionViewHolder(itemView);
                break;
            case Contants.MSG_TYPE_IMAGE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_image_collection, parent, false);
                baseViewHolder = new ImageCollectionViewHolder(itemView);
                break;
            case Contants.MSG_TYPE_URL_SHARE:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_link_collection, parent, false);
                baseViewHolder = new LinkCollectionViewHolder(itemView);
                break;
            // For example, a media-to-H5 message or any type added later lands here, and its row
            // shows only the shared sender and time.
            default:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_default_collection, parent, false);
                baseViewHolder = new DefaultCollectionViewHolder(itemView);
                break;
        }
        return baseViewHolder;
    }
}
