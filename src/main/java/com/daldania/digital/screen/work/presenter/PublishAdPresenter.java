/*
 * Two independent MeRequest calls feed the IPublishAdData view set by init. One decodes a
 * PublishAdItem list for a given type, and the other changes an ad's release status. Neither call
 * interprets type or releaseStatus; both are passed to the server unchanged.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IPublishAdData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.PublishAdItem;

import java.util.List;

/**
 * Presenter for published ads: listing them by type and starting or stopping publication.
 */
public class PublishAdPresenter {

    private static final String TAG = "PublishAdPresenter";

    private IPublishAdData mIcallback;

    public void init(IPublishAdData iPublishAdData) {
        mIcallback = iPublishAdData;
    }

    /**
     * Success calls onGetPublishAdList. Unsuccessful or failed responses give no callback.
     */
    public void getPublishAdList(int type) {
        MeRequest.getInstance(MyApplication.getInstance()).getPublishAdList(type,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                List<PublishAdItem> publishAdItemList = data.getResultList(PublishAdItem.class);
                                mIcallback.onGetPublishAdList(publishAdItemList);
                            } else {
                                throw new NullPointerException("PublishAdPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * releaseStatus is captured by the anonymous listener, being effectively final, and passed
     * back to onStartOrStopPublishSuccess, so the view learns which status was applied. advertId
     * is not passed back.
     */
    public void startOrstopPublish(int releaseStatus,int advertId){
        MeRequest.getInstance(MyApplication.getInstance()).startOrstopPublish(releaseStatus,
                advertId,new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                mIcallback.onStartOrStopPublishSuccess(releaseStatus);
                            } else {
                                throw new NullPointerException("PublishAdPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });

    }
}
