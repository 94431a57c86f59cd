/*
 * Detail screen callback. Separate hooks deliver the poster detail, the box list and the ads bound
 * to boxes. Others report a successful poster put and a change in collection state.
 */
package com.daldania.digital.screen.interfaces;

import com.daldania.digital.screen.bean.MaterialDetailData;
import com.daldania.digital.screen.work.model.BoxBindAdItem;
import com.daldania.digital.screen.work.model.BoxItem;

import java.util.List;

public interface IMaterialDetailData {

    void onGetDataSuccess(MaterialDetailData data);

    void onGetBoxList(List<BoxItem> data);

    void onGetBoxAdList(List<BoxBindAdItem> data);

    void onPosterPutSuccess();

    /**
     * isCollect tells whether the poster is now marked as collected.
     */
    void onCollect(boolean isCollect);

}
