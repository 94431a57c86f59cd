package com.daldania.digital.screen.bean;

/**
 * A picture from the device, by file path.
 */
public class LocalPictureItem extends BaseModulePic {

    private String path;

    public LocalPictureItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
