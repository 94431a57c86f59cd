/*
 * Each public method makes one asynchronous call through the CommonRequest singleton. On a
 * successful BaseResponse it decodes the result and forwards it to the IMaterialDetailData view
 * held in mIcallback. The methods share no state besides that field, so after init they can be
 * called in any order. A network error or an unsuccessful response gives no callback and no toast.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialDetailData;
import com.daldania.digital.screen.interfaces.IMaterialDetailData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.model.BoxBindAdItem;
import com.daldania.digital.screen.work.model.BoxItem;

import java.util.List;

/**
 * Presenter for material detail, favourites, box and ad lists, and poster placement. Every success
 * handler needs init to have been called first.
 */
public class MaterialDetailPresenter {

    private static final String TAG = "MaterialDetailPresenter";

    /**
     * Read when each response arrives, not when its request is sent, so the view current at that
     * moment is the one notified.
     */
    private IMaterialDetailData mIcallback;

    public void init(IMaterialDetailData iMaterialDetailData) {
        mIcallback = iMaterialDetailData;
    }

    /**
     * With posterId -1 the method returns without a request or callback. Any other id, including
     * 0, is sent unchanged.
     */
    public void getData(int posterId) {
        if(posterId==-1){
            return;
        }
        CommonRequest.getInstance(MyApplication.getInstance()).materialDetail(posterId,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            // getResult decodes a single MaterialDetailData object, while the box
                            // and ad methods read lists with getResultList.
                            MaterialDetailData detailData = data.getResult(MaterialDetailData.class);
                            if (mIcallback != null) {
                                mIcallback.onGetDataSuccess(detailData);
                            } else {
                                throw new NullPointerException("MaterialDetailPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * With id -1 the method returns without a request. On success the server message is toasted
     * before the view is checked, so it appears even when init was never called and the handler
     * then throws.
     */
    public void collect(int id) {
        if(id==-1){
            return;
        }
        CommonRequest.getInstance(MyApplication.getInstance()).collect(id,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            ToastUtil.showToast(baseResponse.getMsg());
                            if (mIcallback != null) {
                                // The new state comes from the server message, not from a data
                                // field. A message containing 取消 (cancel) gives onCollect(false),
                                // and any other message gives onCollect(true).
                                mIcallback.onCollect(!baseResponse.getMsg().contains("取消"));
                            } else {
                                throw new NullPointerException("MaterialDetailPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * No input is taken or checked here. A successful result is decoded as a BoxItem list and
     * handed to onGetBoxList.
     */
    public void getBoxList(){
        CommonRequest.getInstance(MyApplication.getInstance()).bindBoxList(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            List<BoxItem> boxList = baseResponse.getResultList(BoxItem.class);
                            if (mIcallback != null) {
                                mIcallback.onGetBoxList(boxList);
                            } else {
                                throw new NullPointerException("MaterialDetailPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * No input is taken here. A successful result is decoded as a BoxBindAdItem list for
     * onGetBoxAdList.
     */
    public void getAdList(){
        CommonRequest.getInstance(MyApplication.getInstance()).getAdList(
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            List<BoxBindAdItem> boxBindAdItemList = baseResponse.getResultList(BoxBindAdItem.class);
                            if (mIcallback != null) {
                                mIcallback.onGetBoxAdList(boxBindAdItemList);
                            } else {
                                throw new NullPointerException("MaterialDetailPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * All six values are passed to CommonRequest.posterPut unchanged, with no checks. No data is
     * read from a successful response, so onPosterPutSuccess carries no arguments.
     */
    public void posterPut(String equipmentId, String posterId, int type, int putType,
                          String userAdvertId, String advertId) {
        CommonRequest.getInstance(MyApplication.getInstance()).posterPut(equipmentId,posterId,
                type,putType,userAdvertId,advertId,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.isSuccessful()) {
                            if (mIcallback != null) {
                                mIcallback.onPosterPutSuccess();
                            } else {
                                throw new NullPointerException("MaterialDetailPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
