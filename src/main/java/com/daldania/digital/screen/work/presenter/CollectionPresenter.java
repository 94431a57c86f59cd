/*
 * Requests the collection list through MeRequest and passes the MaterialPoster items to an
 * ICollectListData callback set by init; a failed or rejected request reports nothing.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialPoster;
import com.daldania.digital.screen.interfaces.ICollectListData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;

import java.util.List;

public class CollectionPresenter
{

    private static final String TAG = CollectionPresenter.class.getSimpleName();

    private ICollectListData mIcallback;

    public void init(ICollectListData callback)
    {
        this.mIcallback = callback;
    }

    public void collectionList()
    {
        MeRequest.getInstance(MyApplication.getInstance()).collectionList(new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    if (mIcallback == null)
                        throw new NullPointerException("CollectionPresenter 未初始化");

                    // The result is parsed as a list of MaterialPoster and forwarded whole, so an
                    // empty list reaches the callback as it is.
                    List<MaterialPoster> items = data.getResultList(MaterialPoster.class);
                    mIcallback.onGetCollectionListData(items);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * Makes no request: it only tells the callback to show its empty state, so init must have run
     * or this throws a NullPointerException.
     */
    public void diyList()
    {
        mIcallback.onShowEmpty();
    }
}
