/*
 * Requests every theme poster for one id through CommonRequest and passes the parsed
 * MaterialPoster list to an IMaterialCategoryAllData callback set by init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialPoster;
import com.daldania.digital.screen.interfaces.IMaterialCategoryAllData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;

import java.util.List;

public class MaterialCategoryAllPresenter
{

    private static final String TAG = MaterialCategoryAllPresenter.class.getSimpleName();

    private IMaterialCategoryAllData mIcallback;

    public void init(IMaterialCategoryAllData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * id is sent unchanged to themeAllList; the list is forwarded even when empty, and rejected or
     * failed requests produce no callback, so the view sees nothing on error.
     */
    public void getAllTheme(int id)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).themeAllList(id, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    // Parsing happens before the init check, so a missing callback throws only
                    // after the list is built.
                    List<MaterialPoster> posterList = data.getResultList(MaterialPoster.class);
                    if (mIcallback == null)
                        throw new NullPointerException("MaterialCategoryAllPresenter 未初始化");
                    mIcallback.onGetDataSuccess(posterList);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }
}
