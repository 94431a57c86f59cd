/*
 * Fetches two lists through the CommonRequest singleton: material items via goosList and top
 * categories via topCategory. Both go to the IMaterialListData view passed to init, on separate
 * callbacks, so the two requests can be in flight together and finish in either order. An
 * unsuccessful or failed response triggers no callback, and a success before init throws a
 * NullPointerException.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialListData;
import com.daldania.digital.screen.bean.TopFiveCategoryEntity;
import com.daldania.digital.screen.interfaces.IMaterialListData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;

import java.util.List;

public class MaterialListPresenter {

    private static final String TAG = "MaterialListPresenter";

    /**
     * Null until init. Both handlers check it when their response arrives.
     */
    private IMaterialListData mIcallback;

    public void init(IMaterialListData iMaterialListData) {
        mIcallback = iMaterialListData;
    }

    /**
     * A successful result is decoded as MaterialListData entries and passed to
     * onGetListDataSuccess.
     */
    public void getData() {
        CommonRequest.getInstance(MyApplication.getInstance()).goosList(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            List<MaterialListData> materialItems = data.getResultList(MaterialListData.class);
                            if (mIcallback != null) {
                                mIcallback.onGetListDataSuccess(materialItems);
                            } else {
                                throw new NullPointerException("MaterialListPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * A successful result is decoded as TopFiveCategoryEntity entries for onGetTopDataSuccess.
     * Nothing here limits how many entries are passed on.
     */
    public void topCategory() {
        CommonRequest.getInstance(MyApplication.getInstance()).topCategory(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            List<TopFiveCategoryEntity> categoryEntityList = data.getResultList(TopFiveCategoryEntity.class);
                            if (mIcallback != null) {
                                mIcallback.onGetTopDataSuccess(categoryEntityList);
                            } else {
                                throw new NullPointerException("MaterialListPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
