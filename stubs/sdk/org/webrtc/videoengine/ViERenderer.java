// Stand-in for the WebRTC video engine's ViERenderer, which no registry serves: the view a stream is
// drawn into. Without a media engine it is a plain SurfaceView.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
