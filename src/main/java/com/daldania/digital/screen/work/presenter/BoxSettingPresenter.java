/*
 * Sends an equipment setting change through CommonRequest and, when the server accepts it, echoes
 * the same values to an IBoxSettingData callback and shows the server message as a toast. Rejected
 * responses and request errors produce no callback and no toast.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IBoxSettingData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;

public class BoxSettingPresenter
{
    private static final String TAG = BoxSettingPresenter.class.getSimpleName();

    private IBoxSettingData mIcallback;

    public void init(IBoxSettingData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * status goes over the wire as a string but is returned to the callback as the original int,
     * so the caller gets back exactly the values it sent.
     */
    public void setEquipment(final int type, final int equipmentId, final String deviceName, final int status)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).setEquipment(type, equipmentId, deviceName, String.valueOf(status), new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("BoxSettingPresenter 未初始化");
                    mIcallback.onBoxSettingSuccess(type, equipmentId, deviceName, status);
                    ToastUtil.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
            }
        });
    }
}
