package com.daldania.digital.screen.bean;

/**
 * Gson model of an editor module resource; source_type is "png", "zip" or "mp4".
 */
public class MaterialItem extends BaseModulePic {

    private int id;
    private String source_file;
    private String source_type;
    private String source_title_image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource_file() {
        return source_file;
    }

    public void setSource_file(String source_file) {
        this.source_file = source_file;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getSource_title_image() {
        return source_title_image;
    }
}
