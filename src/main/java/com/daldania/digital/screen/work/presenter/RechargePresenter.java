/*
 * Starts a recharge of the given amount through MeRequest and calls onRechargeSuccess on the
 * IRechargeListener set by init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IRechargeListener;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;

public class RechargePresenter {

    private static final String TAG = "RechargePresenter";

    private IRechargeListener mIcallback;

    public void init(IRechargeListener iRechargeListener) {
        mIcallback = iRechargeListener;
    }

    /**
     * money is a boxed Float passed through unchanged. No data is read from the response, and
     * unsuccessful or failed responses give no callback.
     */
    public void startRecharge(Float money) {
        MeRequest.getInstance(MyApplication.getInstance()).startRecharge(money,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                mIcallback.onRechargeSuccess();
                            } else {
                                throw new NullPointerException("RechargePresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
