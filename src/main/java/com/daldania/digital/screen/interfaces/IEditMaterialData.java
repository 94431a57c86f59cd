package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialItem;
import com.daldania.digital.screen.work.model.FontStyleItem;

import java.util.List;

public interface IEditMaterialData {

    /**
     * totalSize is the full count, which may exceed the size of this list.
     */
    void onGetDataSuccess(List<MaterialItem> data, int totalSize);

    void onGetFontDataSuccess(List<FontStyleItem> data);

}
