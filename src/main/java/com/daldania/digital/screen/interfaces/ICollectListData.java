/*
 * Callback for loading collected posters: it either delivers the poster list or signals that there
 * is nothing to show.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialPoster;

import java.util.List;

public interface ICollectListData {

    void onGetCollectionListData(List<MaterialPoster> data);

    void onShowEmpty();

}
