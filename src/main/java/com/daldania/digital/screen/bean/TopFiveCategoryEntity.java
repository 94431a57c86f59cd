package com.daldania.digital.screen.bean;

public class TopFiveCategoryEntity {

    public String class_name;
    public String image;
}
