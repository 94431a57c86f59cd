package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialItem;
import com.daldania.digital.screen.work.model.FontStyleItem;

import java.util.List;

public interface IEditMaterialData {

    /**
     * resType is the module type the items were requested for, handed back unchanged.
     */
    void onGetDataSuccess(List<MaterialItem> data, int resType);

    void onGetFontDataSuccess(List<FontStyleItem> data);

}
