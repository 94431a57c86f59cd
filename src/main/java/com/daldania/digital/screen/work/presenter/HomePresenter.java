/*
 * Fetches the home banners and the home list through the shared HomeRequest instance and delivers
 * each to the same IHomeBannerData callback. The two methods send separate requests and share only
 * the callback; both ignore errors and rejected responses, so the view gets no signal on failure.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialListData;
import com.daldania.digital.screen.interfaces.IHomeBannerData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.HomeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.BannerHome;

import java.util.List;

public class HomePresenter
{
    private static final String TAG = HomePresenter.class.getSimpleName();

    private IHomeBannerData mIcallback;

    public void init(IHomeBannerData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * Returns immediately; banners arrive later in the listener.
     */
    public void getBanner()
    {
        HomeRequest.getInstance(MyApplication.getInstance()).banner(new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {

                    // The result is parsed into BannerHome items before the callback is checked,
                    // so a missing init still costs the parse and then throws.
                    List<BannerHome> items = data.getResultList(BannerHome.class);
                    if (mIcallback == null)
                        throw new NullPointerException("HomePresenter 未初始化");
                    mIcallback.onGetBannerDataSuccess(items);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    public void getHomeList()
    {
        HomeRequest.getInstance(MyApplication.getInstance()).homeList(new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {

                    // Each entry is a MaterialListData, so this list reaches onGetListDataSuccess
                    // rather than the banner method.
                    List<MaterialListData> items = data.getResultList(MaterialListData.class);
                    if (mIcallback == null)
                        throw new NullPointerException("HomePresenter 未初始化");
                    mIcallback.onGetListDataSuccess(items);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

}
