/*
 * Every outcome is shown to the user. A successful or unsuccessful response toasts the server
 * message, and a transport failure toasts the listener's error text. Only a successful response
 * also notifies the IModifyPwdData view set by init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IModifyPwdData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;

/**
 * Presenter for changing the password with a phone number and SMS code.
 */
public class ModifyPwdPresenter {

    private static final String TAG = "ModifyPwdPresenter";

    private IModifyPwdData mIcallback;

    public void init(IModifyPwdData iModifyPwdData) {
        mIcallback = iModifyPwdData;
    }

    public void modifyPwd(String phone, String code, String password) {
        MeRequest.getInstance(MyApplication.getInstance()).modifyPwd(phone, code, password,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                // The view is notified before the toast. If init was not called,
                                // neither happens and a NullPointerException is thrown.
                                mIcallback.onModifyPwdSuccess();
                                ToastUtil.showToast(data.getMsg());
                            } else {
                                throw new NullPointerException("ModifyPwdPresenter 未初始化");
                            }
                        } else {
                            ToastUtil.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {
                        // Transport errors show the listener's msg argument, not data.getMsg().
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
