/*
 * Wraps four backend calls (video list, follow, share detail and dynamic video) as asynchronous
 * Retrofit requests and reports their results to one view. Each method enqueues its call and
 * returns at once. An HTTP 200 body is passed to the view's showResult, and a transport failure
 * calls showError with an empty message. Every call reports through the same showResult method and
 * writes the same responeBean field, so the view must know which request it is waiting for.
 */
package com.example.yangm.industrychain4.maxb.fm;

import android.support.annotation.NonNull;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.DynamicVideoBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.client.bean.ShardBean;
import com.example.yangm.industrychain4.maxb.client.bean.VideoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDynamicPresenter extends BasePresenter<BookInfoContract.IView> {
    /**
     * Body of whichever call answered last; each successful response overwrites it.
     */
    private ResponeBean responeBean;


    public VideoDynamicPresenter(BookInfoContract.IView mView) {
        super(mView);
    }

    //视频分享列表
    public void getVideo(int page, String userId, int officialTag, int urgentTag) {
        // Video list for one page; officialTag and urgentTag are passed to the server unchanged.
        mApiService.getVideo(page, userId, officialTag, urgentTag).enqueue(new Callback<ResponeBean<List<VideoBean>>>() {
            @Override
            public void onResponse(@NonNull Call<ResponeBean<List<VideoBean>>> call, @NonNull Response<ResponeBean<List<VideoBean>>> response) {
                // Only status 200 is forwarded; any other status, such as 404 or 500, produces
                // neither showResult nor showError, so the view gets no callback at all.
                if (response.code() == 200) {
                    responeBean = response.body();
                    // Skips delivery when the presenter holds no view.
                    if (mView != null)
                        mView.showResult(responeBean);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponeBean<List<VideoBean>>> call, @NonNull Throwable t) {
                // Reached on network or conversion errors; the message is always empty, so the
                // view cannot show a reason.
                if (mView != null)
                    mView.showError("");
            }
        });
    }

    //关注
    public void follow(String userId, String fid) {
        // Follows fid on behalf of userId; the response body is untyped ResponeBean.
        mApiService.follow(userId, fid).enqueue(new Callback<ResponeBean>() {
            @Override
            public void onResponse(@NonNull Call<ResponeBean> call, @NonNull Response<ResponeBean> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null)
                        mView.showResult(responeBean);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponeBean> call, @NonNull Throwable t) {
                if (mView != null)
                    mView.showError("");
            }
        });
    }

    //视频详情
    public void shardDetail(String shareId, String uid) {
        // Fetches one shared item by shareId for the given uid; the body carries a ShardBean.
        mApiService.shardDetail(shareId, uid).enqueue(new Callback<ResponeBean<ShardBean>>() {
            @Override
            public void onResponse(@NonNull Call<ResponeBean<ShardBean>> call, @NonNull Response<ResponeBean<ShardBean>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null)
                        mView.showResult(responeBean);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponeBean<ShardBean>> call, @NonNull Throwable t) {
                if (mView != null)
                    mView.showError("");
            }
        });
    }

    //动态视频
    public void getDynamicVideo(int page, String userId, String shareId) {
        // Paged video list tied to shareId; the body wraps the list in DynamicVideoBean.
        mApiService.getDynamincVideo(page, userId, shareId).enqueue(new Callback<ResponeBean<DynamicVideoBean<VideoBean>>>() {
            @Override
            public void onResponse(@NonNull Call<ResponeBean<DynamicVideoBean<VideoBean>>> call,
                                   @NonNull Response<ResponeBean<DynamicVideoBean<VideoBean>>> response) {
                if (response.code() == 200) {
                    responeBean = response.body();
                    if (mView != null)
                        mView.showResult(responeBean);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponeBean<DynamicVideoBean<VideoBean>>> call, @NonNull Throwable t) {
                if (mView != null)
                    mView.showError("");
            }
        });
    }

}
