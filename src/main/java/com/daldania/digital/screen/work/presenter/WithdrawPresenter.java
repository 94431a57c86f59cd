/*
 * Requests an SMS code through AccountRequest and a withdrawal through MeRequest.withdrawByWechat.
 * Each reports success on its own callback of the IWithdrawListener set by init. A success that
 * arrives before init throws a NullPointerException.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IWithdrawListener;
import com.daldania.digital.screen.net.AccountRequest;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;

public class WithdrawPresenter {

    private static final String TAG = "WithdrawPresenter";

    /**
     * Null until init. Both success handlers check it before notifying the view.
     */
    private IWithdrawListener mIcallback;

    public void init(IWithdrawListener iWithdrawListener) {
        mIcallback = iWithdrawListener;
    }

    /**
     * phone is sent unchecked. Only success is reported; an unsuccessful reply or a transport
     * error gives no callback.
     */
    public void sendSms(String phone){
        AccountRequest.getInstance(MyApplication.getInstance()).sendSms(phone, new RetrofitListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.isSuccessful()) {
                    if (mIcallback != null) {
                        mIcallback.onSendSmsSuccess();
                    } else {
                        throw new NullPointerException("WithdrawPresenter 未初始化");
                    }
                }
            }

            @Override
            public void onError(BaseResponse data, String msg) {

            }
        });
    }

    /**
     * The amount is sent as the given String, with no parsing or range check. No SMS code is
     * passed, so nothing in this class ties the withdrawal to an earlier sendSms.
     */
    public void startWithdraw(String money) {
        MeRequest.getInstance(MyApplication.getInstance()).withdrawByWechat(money,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                mIcallback.onWitdrawSuccess();
                            } else {
                                throw new NullPointerException("WithdrawPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
