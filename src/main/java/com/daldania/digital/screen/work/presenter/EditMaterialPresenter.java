/*
 * Wraps four CommonRequest calls: a font style lookup, a source list by tag, and a two-step upload
 * that first sends a file and then saves an advert pointing at the uploaded image. Lookup results
 * go to the IEditMaterialData callback set by init, while the upload chain reports only to the
 * IUploadFileCallback passed with each call, so uploads do not depend on init.
 */
package com.daldania.digital.screen.work.presenter;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.bean.MaterialItem;
import com.daldania.digital.screen.bean.UploadFileResponse;
import com.daldania.digital.screen.interfaces.IEditMaterialData;
import com.daldania.digital.screen.interfaces.IUploadFileCallback;
import com.daldania.digital.screen.net.BaseResponse;
import com.daldania.digital.screen.net.CommonRequest;
import com.daldania.digital.screen.net.RetrofitListener;
import com.daldania.digital.screen.work.model.FontStyleItem;

import java.io.File;
import java.util.List;

public class EditMaterialPresenter
{

    private static final String TAG = EditMaterialPresenter.class.getSimpleName();

    private IEditMaterialData mIcallback;

    public void init(IEditMaterialData callback)
    {
        this.mIcallback = callback;
    }

    /**
     * Sends name and font to materialRelease and parses the reply as FontStyleItem entries;
     * failures and rejected responses are silent.
     */
    public void materialRelease(String name, int font)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).materialRelease(name, font, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    List<FontStyleItem> items = data.getResultList(FontStyleItem.class);
                    if (mIcallback == null)
                        throw new NullPointerException("EditMaterialPresenter 未初始化");
                    mIcallback.onGetFontDataSuccess(items);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * Only tag is sent to sourceList; resType is not sent and is handed back beside the items so
     * the caller can tell which type the list belongs to.
     */
    public void getModuleDataByType(String tag, final int resType)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).sourceList(tag, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    List<MaterialItem> items = data.getResultList(MaterialItem.class);
                    if (mIcallback == null)
                        throw new NullPointerException("EditMaterialPresenter 未初始化");
                    mIcallback.onGetDataSuccess(items, resType);
                }
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {

            }
        });
    }

    /**
     * name is held until the upload succeeds, then reused for saveAdvert; the caller hears success
     * only after both requests succeed, and failure if either one fails or is rejected.
     */
    public void uploadFile(final File file, final String name, final IUploadFileCallback callback)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).uploadFile(file, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    UploadFileResponse response = data.getResult(UploadFileResponse.class);
                    // The uploaded file's image_url is passed in the video_url slot, with empty
                    // cover and data strings.
                    saveAdvert(name, "", "", response.getImage_url(), callback);
                } else
                    callback.onUploadFileFail();
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
                callback.onUploadFileFail();
            }
        });
    }

    /**
     * Inside the listener, data names the BaseResponse and hides the string parameter of the same
     * name.
     */
    public void saveAdvert(String name, String cover_url, String data, String video_url, final IUploadFileCallback callback)
    {
        CommonRequest.getInstance(MyApplication.getInstance()).saveAdvert(name, cover_url, data, video_url, new RetrofitListener<BaseResponse>()
        {
            @Override
            public void onSuccess(BaseResponse data)
            {
                if (data.isSuccessful())
                {
                    callback.onUploadFileSuccess();

                } else
                    callback.onUploadFileFail();
            }

            @Override
            public void onError(BaseResponse data, String errorMsg)
            {
                callback.onUploadFileFail();
            }
        });
    }
}
