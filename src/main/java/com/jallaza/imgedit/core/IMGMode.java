package com.jallaza.imgedit.core;

/**
 * What a touch on the image editor does: nothing but moving stickers, drawing, pixelating, or
 * changing the clip frame.
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
