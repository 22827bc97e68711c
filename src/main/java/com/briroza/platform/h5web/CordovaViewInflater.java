package com.briroza.platform.h5web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.ContentFrameLayout;

/**
 * View inflater of the Cordova pages (Cordova's activity is an androidx AppCompatActivity), named by the
 * viewInflaterClass of AppTheme.Cordova: the app's appcompat window layouts name the support library's
 * content frame, which androidx takes as its own class.
 */
public class CordovaViewInflater extends AppCompatViewInflater {

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if ("android.support.v7.widget.ContentFrameLayout".equals(name)) {
            return new ContentFrameLayout(context, attrs);
        }
        return super.createView(context, name, attrs);
    }
}
