/*
 * Serializable poster record whose public field names match the response keys so Gson can map them
 * directly.
 */
package com.daldania.digital.screen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialPoster implements Serializable {

    public int id;
    public String poster_name;
    public String theme;
    public String class2;
    /**
     * The JSON key "class" is a Java keyword, so SerializedName maps it onto classX.
     */
    @SerializedName("class")
    public String classX;
    public String industry;
    public String size;
    /**
     * Typed as Object so whatever JSON type the server sends here still parses.
     */
    public Object update_time;
    public String poster_mp4;
    public String poster_image;
    public String create_time;
    public String detail;
    public String poster_title_image;
    public String key_word;
    public String source_type;

    public String channel;

    public int visit_flowing;

    public int weight;

}
