package com.briroza.platform.common.picker.model;

/**
 * A picture of the media store.
 */
public class PhotoInfo extends MediaInfo {
}
