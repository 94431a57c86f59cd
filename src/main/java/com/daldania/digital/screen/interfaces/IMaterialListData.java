/*
 * List screen callback: one hook delivers the top categories and another delivers the theme
 * groups.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialListData;
import com.daldania.digital.screen.bean.TopFiveCategoryEntity;

import java.util.List;

public interface IMaterialListData {

    void onGetTopDataSuccess(List<TopFiveCategoryEntity> data);

    void onGetListDataSuccess(List<MaterialListData> data);

}
