/*
 * Receives the full list of posters for a category view.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialPoster;

import java.util.List;

public interface IMaterialCategoryAllData {

    void onGetDataSuccess(List<MaterialPoster> data);

}
