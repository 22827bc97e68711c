/*
 * Exposes the support-library FileProvider under its own class name, adding no behavior.
 */
package com.briroza.platform.common.picker.model;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
