/*
 * Holds one picture's path, set at construction and never changed.
 */
package com.daldania.digital.screen.work.picture;

public class LocalMedia {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
