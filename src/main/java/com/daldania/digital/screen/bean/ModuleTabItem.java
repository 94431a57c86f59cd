package com.daldania.digital.screen.bean;

public class ModuleTabItem {

    private String title;
    private boolean select;

    public ModuleTabItem(String title, boolean isSelect) {
        this.title = title;
        this.select = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
