/*
 * Fetches the ad bill for a date and type through the shared MeRequest instance and hands the
 * parsed result to an IAdBillData callback. init must store the callback before getAdBillList
 * runs, since every response path calls it.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IAdBillData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.BillAllData;

public class AdBillPresenter
{
    private static final String TAG = AdBillPresenter.class.getSimpleName();

    private IAdBillData mIcallback;

    public void init(IAdBillData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * date and type are passed to the request unchanged; the method returns at once and the
     * outcome arrives in the listener below.
     */
    public void getAdBillList(String date, final int type)
    {
        MeRequest.getInstance(MyApplication.getInstance()).getAdBill(date, type, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("AdBillPresenter 未初始化");
                    // The result is mapped to BillAllData, whose profit, loss and data are passed
                    // as three separate arguments.
                    BillAllData billAllData = data.getResult(BillAllData.class);
                    mIcallback.onGetAdBillList(billAllData.getProfit(), billAllData.getLoss(), billAllData.getData());
                } else
                    mIcallback.onGetAdBillError();
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
                mIcallback.onGetAdBillError();
            }
        });
    }
}
