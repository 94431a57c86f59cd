/*
 * Loads the work list through MeRequest. Unlike the other presenters here, it reports failures to
 * the IMyWorkData view as well as successes.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.interfaces.IMyWorkData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.MeRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.WorkItem;

import java.util.List;

/**
 * Presenter for the user's work list.
 */
public class MyWorkPresenter {

    private static final String TAG = "MyWorkPresenter";

    private IMyWorkData mIcallback;

    public void init(IMyWorkData iMyWorkData) {
        mIcallback = iMyWorkData;
    }

    public void getMyWorkList() {
        MeRequest.getInstance(MyApplication.getInstance()).getMyWorkList(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // There are three outcomes. Success calls onGetWorkList with the decoded
                        // WorkItem list. An unsuccessful response here, or a transport error in
                        // onError, calls onGetWorkError. Only the success branch throws the
                        // labelled NullPointerException when init was not called.
                        if (data.isSuccessful()) {
                            if (mIcallback != null) {
                                List<WorkItem> workList = data.getResultList(WorkItem.class);
                                mIcallback.onGetWorkList(workList);
                            } else {
                                throw new NullPointerException("MyWorkPresenter 未初始化");
                            }
                        }else{
                            mIcallback.onGetWorkError();
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {
                        mIcallback.onGetWorkError();
                    }
                });
    }
}
