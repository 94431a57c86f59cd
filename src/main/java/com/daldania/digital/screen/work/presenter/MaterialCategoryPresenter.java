/*
 * Loads material lists and first-level category tabs from the server and passes them to the
 * IMaterialCategoryData view given to init. getData fetches through OkUtil and parses the body
 * with Gson. getTopFiveList and posterClass go through the CommonRequest singleton and read typed
 * results from BaseResponse. Every request is asynchronous, so init has to run before any response
 * arrives. A failed request, or a BaseResponse that is not successful, reaches the view through no
 * callback.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.HttpResponse;
import com.daldania.digital.screen.bean.MaterialCategoryFirstTabData;
import com.daldania.digital.screen.bean.MaterialListData;
import com.daldania.digital.screen.bean.MaterialPoster;
import com.daldania.digital.screen.interfaces.IHttpCallback;
import com.daldania.digital.screen.interfaces.IMaterialCategoryData;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.utils.GsonUtil;
import com.daldania.digital.screen.utils.MyLogUtil;
import com.daldania.digital.screen.utils.OkUtil;
import com.daldania.digital.screen.work.constant.Constant;

import java.util.List;

public class MaterialCategoryPresenter {

    private static final String TAG = "MaterialCategoryPresenter";

    /**
     * View callback read by all three response handlers when each response arrives. It is null
     * until init runs, and calling init again redirects any responses still pending.
     */
    private IMaterialCategoryData mIcallback;

    public void init(IMaterialCategoryData iMaterialCategoryData) {
        mIcallback = iMaterialCategoryData;
    }

    /**
     * cateId only decides whether the request is sent. With -1 the method returns at once and
     * gives no callback. Any other value, say 3, sends the same request to Constant.API_HOST plus
     * /poster/poster_goods, because cateId is not added to the URL.
     */
    public void getData(int cateId) {
        if (cateId == -1) {
            return;
        }
        String url = Constant.API_HOST + "/poster/poster_goods";

        OkUtil.get(url, new IHttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                MyLogUtil.d(TAG, "onSuccess=" + response.msg);
                // The data field is turned back into JSON text with toString and parsed as a list
                // of MaterialListData. The response message is only logged.
                String dataStr = response.data.toString();
                List<MaterialListData> materialItems = GsonUtil.fromJsonToList(dataStr, MaterialListData.class);
                MyLogUtil.d(TAG, "materialItems=" + materialItems);
                if (mIcallback != null) {
                    mIcallback.onGetDataSuccess(materialItems);
                } else {
                    throw new NullPointerException("MaterialCategoryPresenter 未初始化");
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * themeId, cateId and type are sent as given, with no sentinel check. A successful result is
     * decoded as MaterialPoster items and handed to the same onGetDataSuccess that getData uses,
     * so the view receives either element type through one method.
     */
    public void getTopFiveList(int themeId, int cateId, String type) {
        CommonRequest.getInstance(MyApplication.getInstance()).themeGoods(themeId, cateId,
                type, new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            List materialItems = data.getResultList(MaterialPoster.class);
                            if (mIcallback != null) {
                                mIcallback.onGetDataSuccess(materialItems);
                            } else {
                                throw new NullPointerException("MaterialCategoryPresenter 未初始化");
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }

    /**
     * An empty className returns without a request or callback. className must not be null, since
     * isEmpty is called on it before anything else.
     */
    public void posterClass(String className) {
        if(className.isEmpty()){
            return;
        }

        CommonRequest.getInstance(MyApplication.getInstance()).posterClass(className,
                new RetrofitListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.isSuccessful()) {
                            // The decoded tab list goes to onGetFirstTabSuccess, a different
                            // callback from the material lists.
                            List<MaterialCategoryFirstTabData> tabList = data.getResultList(MaterialCategoryFirstTabData.class);
                            mIcallback.onGetFirstTabSuccess(tabList);
                        }
                    }

                    @Override
                    public void onError(BaseResponse data, String msg) {

                    }
                });
    }
}
