/*
 * Runs the account requests (login, SMS code, phone check and the bindWechat call) through the
 * shared AccountRequest instance. Login and SMS success are reported to the ILoginData callback
 * from init; login failures are shown as toasts instead, using the server message for a rejected
 * response and the error text for a failed request.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.ILoginData;
import com.daldania.digital.screen.net.AccountRequest;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.business.login.model.LoginEntity;

public class LoginPresenter
{

    private static final String TAG = LoginPresenter.class.getSimpleName();

    private ILoginData mIcallback;

    public void init(ILoginData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * All seven values are forwarded unchanged in one request; code is the only int among them.
     */
    public void login(String phone, String type, int code, String password, String access_token, String wx_id, String app_id)
    {
        AccountRequest.getInstance(MyApplication.getInstance()).login(phone, type, code, password, access_token, wx_id, app_id, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("LoginPresenter 未初始化");
                    // On success the result is parsed into a LoginEntity and handed over whole.
                    LoginEntity entity = data.getResult(LoginEntity.class);
                    mIcallback.onLoginSuccess(entity);
                } else
                    ToastUtil.showToast(data.getMsg());
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
                // Here the listener's errorMsg is shown rather than data.getMsg().
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    /**
     * Only a successful response triggers onSendSmsSuccess; a rejected or failed send gives the
     * view no signal and no toast.
     */
    public void sendSms(String telephone)
    {
        AccountRequest.getInstance(MyApplication.getInstance()).sendSms(telephone, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("LoginPresenter 未初始化");
                    mIcallback.onSendSmsSuccess();
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * Forwards telephone, code and wx_id to the checkPhone request; code travels as an int.
     */
    public void checkPhone(String telephone, int code, String wx_id)
    {
        AccountRequest.getInstance(MyApplication.getInstance()).checkPhone(telephone, code, wx_id, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {

                    if (mIcallback == null)
                        throw new NullPointerException("LoginPresenter 未初始化");
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * Forwards telephone, token and wx_id to the bindWechat request.
     */
    public void bindWechat(String telephone, String token, String wx_id)
    {
        AccountRequest.getInstance(MyApplication.getInstance()).bindWechat(telephone, token, wx_id, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {

                    if (mIcallback == null)
                        throw new NullPointerException("LoginPresenter 未初始化");
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

}
