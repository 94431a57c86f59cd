/*
 * Runs a material search by category name through CommonRequest. It passes the decoded
 * MaterialSearchData list to the IMaterialSearchData view set by init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialSearchData;
import com.daldania.digital.screen.interfaces.IMaterialSearchData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;

import java.util.List;

public class MaterialSearchPresenter {

    private static final String TAG = "MaterialSearchPresenter";

    private IMaterialSearchData mIcallback;

    public void init(IMaterialSearchData iMaterialSearchData) {
        mIcallback = iMaterialSearchData;
    }

    /**
     * An empty name returns without a request or callback, and a null name throws at isEmpty. Only
     * successful responses reach the view. One that arrives before init throws a
     * NullPointerException instead.
     */
    public void getData(String cateName) {
        if(cateName.isEmpty()){
            return;
        }
        CommonRequest.getInstance(MyApplication.getInstance()).materialSearch(cateName,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            List<MaterialSearchData> materialItems = data.getResultList(MaterialSearchData.class);
                            if (mIcallback != null) {
                                mIcallback.onGetDataSuccess(materialItems);
                            } else {
                                throw new NullPointerException("MaterialSearchPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
