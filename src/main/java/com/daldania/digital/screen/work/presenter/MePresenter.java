/*
 * Loads and updates user info through MeRequest and requests SMS codes through AccountRequest,
 * reporting to the IUserInfoData view set by init. updateUserInfo chains into getUserInfo, so one
 * update sends two requests and ends in onGetUserInfoSuccess rather than a callback of its own.
 * Unsuccessful or failed responses reach the view through no callback.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IUserInfoData;
import com.daldania.digital.screen.net.AccountRequest;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.model.UserInfo;

public class MePresenter {

    private static final String TAG = "MePresenter";

    /**
     * Checked in every success handler before the view is used. It is null until init runs.
     */
    private IUserInfoData mIcallback;

    public void init(IUserInfoData iUserInfoData) {
        mIcallback = iUserInfoData;
    }

    /**
     * The null check comes before decoding, so without init the handler throws before getResult
     * runs. Otherwise the decoded UserInfo goes to onGetUserInfoSuccess.
     */
    public void getUserInfo() {
        MeRequest.getInstance(MyApplication.getInstance()).getUserInfo(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                UserInfo userInfo = data.getResult(UserInfo.class);
                                mIcallback.onGetUserInfoSuccess(userInfo);
                            } else {
                                throw new NullPointerException("MePresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * A successful update is shown as a toast, then the user info is loaded again for the view. The
     * toast requires init to have been called, or the handler throws.
     */
    public void updateUserInfo(int sex, String nickName, String imgUrl, String address) {
        // sex, nickName, imgUrl and address are sent as given, with no validation here.
        MeRequest.getInstance(MyApplication.getInstance()).updateUserInfo(sex, nickName,
                imgUrl, address, new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                ToastUtil.showToast("用户信息更新成功！");
                                // This runs inside the success handler, so the reload request is
                                // sent only after the server reported the update as successful.
                                getUserInfo();
                            } else {
                                throw new NullPointerException("MePresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * No data is read from the response, and phone is sent unchecked. The view only learns that
     * sending succeeded.
     */
    public void sendSms(String phone) {
        // Requests an SMS code through AccountRequest rather than MeRequest.
        AccountRequest.getInstance(MyApplication.getInstance()).sendSms(phone, new RetrofitListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.isSuccessful()) {
                    if (mIcallback != null) {
                        mIcallback.onSendSmsSuccess();
                    } else {
                        throw new NullPointerException("MePresenter 未初始化");
                    }
                }
            }

            @Override
            public void onError(BaseResponse data, String msg) {

            }
        });
    }
}
