/*
 * Bundles a stroke's Path with its mode, colour and width. IMGImage files the stroke into its
 * mosaic or doodle list by mode and draws it with that colour and width. The Path is kept by
 * reference.
 */
package com.jallaza.imgedit.core;

import android.graphics.Path;

/**
 * One doodle or mosaic stroke, in image coordinates.
 */
public class IMGPath {
    private final Path path;
    private final int color;
    private final float width;
    private final IMGMode mode;

    public IMGPath(Path path, IMGMode mode, int color, float width) {
        this.path = path;
        this.mode = mode;
        this.color = color;
        this.width = width;
    }

    public Path getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public IMGMode getMode() {
        return mode;
    }
}
