package com.daldania.digital.screen.bean;

public class LocalPictureItem extends BaseModulePic {

    private String path;

    public LocalPictureItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
