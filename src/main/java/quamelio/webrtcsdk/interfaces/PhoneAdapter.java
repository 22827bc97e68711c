/*
 * Contract for supplying the SDK with application and activity Contexts and a preferred VideoSize.
 */
package quamelio.webrtcsdk.interfaces;

import android.content.Context;

public interface PhoneAdapter {

    void initialize(Context context);

    void setActivityContext(Context activityContext);

    Context getApplicationContext();

    void setVideoSize(VideoSize videoSize);

}
