package com.briroza.platform.common.utils.storage;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Fingerprint check of the unlock and settings screens.
 */
public class FingerPrinterUtil {
    /** checkFinger: no fingerprint hardware */
    public static final int STATE_NO_HARDWARE = 1;
    /** checkFinger: no fingerprint enrolled */
    public static final int STATE_NO_FINGER = 2;
    /** checkFinger: no screen lock set */
    public static final int STATE_NO_SCREEN_LOCK = 3;
    /** checkFinger: ready to verify */
    public static final int STATE_READY = 4;
    /** fingerVerification: too many tries or another error, the sensor is locked */
    public static final int RESULT_ERROR = 5;
    /** fingerVerification: hint while reading, e.g. finger moved too fast */
    public static final int RESULT_HELP = 6;
    /** fingerVerification: recognised */
    public static final int RESULT_SUCCEEDED = 7;
    /** fingerVerification: not recognised, may try again */
    public static final int RESULT_FAILED = 8;

    private static volatile FingerPrinterUtil sInstance;
    private final Context mContext;
    private final FingerprintManagerCompat mManager;
    private CancellationSignal mCancellationSignal;

    private FingerPrinterUtil(Context context) {
        mContext = context.getApplicationContext();
        mManager = FingerprintManagerCompat.from(mContext);
    }

    public static FingerPrinterUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FingerPrinterUtil.class) {
                if (sInstance == null) {
                    sInstance = new FingerPrinterUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * One of the STATE_ values.
     */
    public int checkFinger(Context context) {
        if (!mManager.isHardwareDetected()) {
            return STATE_NO_HARDWARE;
        }
        if (!mManager.hasEnrolledFingerprints()) {
            return STATE_NO_FINGER;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return STATE_NO_SCREEN_LOCK;
        }
        return STATE_READY;
    }

    /**
     * Starts reading a finger; each outcome reaches the listener as one of the RESULT_ values.
     * A running check is stopped first.
     */
    public void fingerVerification(FingerListener listener) {
        cancleFinger();
        final CancellationSignal signal = new CancellationSignal();
        mCancellationSignal = signal;
        mManager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // A cancel by the app itself is no error to show.
                if (!signal.isCanceled()) {
                    listener.onResult(RESULT_ERROR);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onResult(RESULT_HELP);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onResult(RESULT_SUCCEEDED);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onResult(RESULT_FAILED);
            }
        }, null);
    }

    public void cancleFinger() {
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }

    public interface FingerListener {
        void onResult(int result);
    }
}
