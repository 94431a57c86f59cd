package com.daldania.digital.screen.bean;

public class UploadFileResponse {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
