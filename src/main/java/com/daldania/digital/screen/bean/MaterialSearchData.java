/*
 * Holds one material search result as Gson fills it from response JSON, with field names matching
 * the JSON keys. It is Serializable so it can be passed in an Intent or Bundle.
 */
package com.daldania.digital.screen.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MaterialSearchData implements Serializable {

    public int id;
    public String theme;
    public String industry;
    public String key_word;
    public String channel;
    public String size;
    public String class2;
    public String detail;
    public String poster_name;
    public String poster_title_image;
    public String poster_image;
    /**
     * The JSON key "class" is a Java keyword, so it is mapped onto classX; without the annotation
     * this field would stay null.
     */
    @SerializedName("class")
    public String classX;
    public int weight;
    public int visit_flowing;
    /**
     * Typed Object, so Gson keeps whatever JSON shape arrives: a number becomes a Double and text
     * becomes a String.
     */
    public Object create_time;
    public String update_time;
}
