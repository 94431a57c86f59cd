/*
 * Fetches packet info via MeRequest and passes the decoded MyPacketInfo to the IMyPacketData view
 * given to init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IMyPacketData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.MyPacketInfo;

public class MyPacketPresenter {

    private static final String TAG = "MyPacketPresenter";

    private IMyPacketData mIcallback;

    public void init(IMyPacketData iMyPacketData) {
        mIcallback = iMyPacketData;
    }

    /**
     * The result is decoded only after the view is known to be set. An unsuccessful or failed
     * response gives no callback, and a success before init throws a NullPointerException.
     */
    public void getMyPacketInfo(){
        MeRequest.getInstance(MyApplication.getInstance())
                .getMyPacketInfo(new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                MyPacketInfo packetInfo = data.getResult(MyPacketInfo.class);
                                mIcallback.onMyPacketInfo(packetInfo);
                            } else {
                                throw new NullPointerException("MyPacketPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

}
