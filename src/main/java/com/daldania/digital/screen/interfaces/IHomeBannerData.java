/*
 * Home screen callback with two separate success hooks, one for banner items and one for theme
 * groups of posters.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialListData;
import com.daldania.digital.screen.work.model.BannerHome;

import java.util.List;

public interface IHomeBannerData {

    void onGetBannerDataSuccess(List<BannerHome> data);

    void onGetListDataSuccess(List<MaterialListData> data);

}
