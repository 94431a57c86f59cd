package com.daldania.digital.screen.bean;

public class MaterialCategoryFirstTabData {

    public Integer id;
    public String class_name;
}
