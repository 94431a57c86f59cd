/*
 * Category screen callback: one hook delivers the first-level tabs and another delivers the theme
 * groups with their posters.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialCategoryFirstTabData;
import com.daldania.digital.screen.bean.MaterialListData;

import java.util.List;

public interface IMaterialCategoryData {

    void onGetFirstTabSuccess(List<MaterialCategoryFirstTabData> data);

    void onGetDataSuccess(List<MaterialListData> data);

}
