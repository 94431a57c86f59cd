/*
 * Loads the ad profit list via the shared MeRequest instance and reports it to an IAdProfitData
 * callback. The callback set by init is used on every response path, so init has to come first.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IAdProfitData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.EquipmentAndAdList;

public class AdProfitPresenter
{
    private static final String TAG = AdProfitPresenter.class.getSimpleName();

    private IAdProfitData mIcallback;

    public void init(IAdProfitData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * No parameters are sent with this request; the outcome arrives asynchronously in the listener
     * below.
     */
    public void getAdProfitList()
    {
        MeRequest.getInstance(MyApplication.getInstance()).getAdProfit(new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("AdProfitPresenter 未初始化");
                    // Only the advList part of the parsed EquipmentAndAdList reaches the callback.
                    EquipmentAndAdList equipmentAndAdList = data.getResult(EquipmentAndAdList.class);
                    mIcallback.onGetAdProfitList(equipmentAndAdList.getAdvList());
                } else
                    mIcallback.onGetAdProfitError();
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
                // A failed request reports the same error as an unsuccessful response, so the
                // callback cannot tell them apart.
                mIcallback.onGetAdProfitError();
            }
        });
    }
}
