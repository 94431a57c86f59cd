/*
 * Receives the search results as a list of matches.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialSearchData;

import java.util.List;

public interface IMaterialSearchData {

    void onGetDataSuccess(List<MaterialSearchData> data);

}
