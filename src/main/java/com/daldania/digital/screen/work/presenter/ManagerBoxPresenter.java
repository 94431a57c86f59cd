/*
 * Lists boxes and binds one by number through the shared CommonRequest instance, reporting to an
 * IBindBoxData callback set by init. Request errors on both calls are silent; a rejected bind also
 * shows the server message as a toast.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IBindBoxData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.model.BoxItem;

import java.util.List;

public class ManagerBoxPresenter
{
    private static final String TAG = ManagerBoxPresenter.class.getSimpleName();

    private IBindBoxData mIcallback;

    public void init(IBindBoxData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * A rejected list response produces no callback and no toast.
     */
    public void getBoxList()
    {
        CommonRequest.getInstance(MyApplication.getInstance()).bindBoxList(new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    // Items are parsed as BoxItem before the init check, and the full list, empty
                    // or not, goes to onGetBoxList.
                    List<BoxItem> items = data.getResultList(BoxItem.class);
                    if (mIcallback == null)
                        throw new NullPointerException("ManagerBoxPresenter 未初始化");
                    mIcallback.onGetBoxList(items);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * eNo is the only value sent; onBindBoxSuccess carries no data, so an updated list comes only
     * from another getBoxList call.
     */
    public void bindBox(int eNo)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).bindBox(eNo, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("ManagerBoxPresenter 未初始化");
                    mIcallback.onBindBoxSuccess();
                } else
                    ToastUtil.showToast(data.getMsg());
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }
}
