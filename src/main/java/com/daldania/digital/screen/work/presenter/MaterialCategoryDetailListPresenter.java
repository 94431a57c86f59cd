/*
 * Loads posters for one class id in a given sort order through CommonRequest and tells an
 * IMaterialSecondTabData callback either to show its empty state or to show the list.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialPoster;
import com.daldania.digital.screen.interfaces.IMaterialSecondTabData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;

import java.util.List;

public class MaterialCategoryDetailListPresenter
{

    private static final String TAG = MaterialCategoryDetailListPresenter.class.getSimpleName();

    private IMaterialSecondTabData mIcallback;

    public void init(IMaterialSecondTabData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * id and sort are passed through unchanged; errors and rejected responses are silent.
     */
    public void posterClassList(int id, int sort)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).posterClassList(id, sort, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    List<MaterialPoster> posterList = data.getResultList(MaterialPoster.class);
                    // init must have run, since the callback is used here without a check; an
                    // empty list routes to onShowEmpty, so onGetSecondTabData always receives at
                    // least one poster.
                    if (posterList.isEmpty())
                        mIcallback.onShowEmpty();
                    else
                        mIcallback.onGetSecondTabData(posterList);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }
}
