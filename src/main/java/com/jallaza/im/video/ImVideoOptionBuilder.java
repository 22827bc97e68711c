/*
 * Extends the player option builder so a chat Message travels with the options and is handed to
 * ImVideoView before the base build applies them.
 */
package com.jallaza.im.video;

import com.jallaza.im.data.persistence.Message;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class ImVideoOptionBuilder extends GSYVideoOptionBuilder {
    protected Message message;
    protected String localPath;

    public ImVideoOptionBuilder setMessage(Message message) {
        this.message = message;
        return this;
    }

    /**
     * The local path becomes the player's URL.
     */
    public ImVideoOptionBuilder setLocalPath(String localPath) {
        super.setUrl(localPath);
        return this;
    }

    /**
     * The message must be set on the view before super.build, so it is already present when
     * playback is prepared.
     */
    public void build(ImVideoView gsyBaseVideoPlayer) {
        gsyBaseVideoPlayer.setMessage(message);
        super.build(gsyBaseVideoPlayer);
    }
}
