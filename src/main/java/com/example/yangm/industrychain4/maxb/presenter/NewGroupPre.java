/*
 * Handles group detail, creation, head list, edits, member paging and a logout for a
 * BookInfoContract view. Reads use asynchronous Retrofit Calls and show the body only on status
 * 200. Writes pass an RxJava Observable and DisposableObserver to addSubscription, saving the
 * reply in onNext and showing it in onComplete. Every method writes the same responeBean field, so
 * the view is given whichever reply the method last stored there.
 */
package com.example.yangm.industrychain4.maxb.presenter;

import com.example.yangm.industrychain4.maxb.base.BasePresenter;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.GroupHeadBean;
import com.example.yangm.industrychain4.maxb.client.bean.GroupMemberBean;
import com.example.yangm.industrychain4.maxb.client.bean.HxGroupBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewGroupPre extends BasePresenter<BookInfoContract.IView> {
    /**
     * Written by all seven requests; overlapping requests replace each other's stored reply.
     */
    private ResponeBean responeBean;

    public NewGroupPre(BookInfoContract.IView view) {
        super(view);
    }

    /**
     * Unlike the other Call-based methods here, a non-200 status still notifies the view through
     * showError.
     */
    public void getApplyDetail(String userId,String groupId){
        mApiService.getGroupDetail(userId,groupId)
                .enqueue(new Callback<ResponeBean<HxGroupBean>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<HxGroupBean>> call, Response<ResponeBean<HxGroupBean>> response) {

                        // Only a 200 status is forwarded. Transport failures go to onFailure, and
                        // other statuses are reported as errors.
                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }else {
                            if (mView!=null){
                                mView.showError("");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponeBean<HxGroupBean>> call, Throwable t) {
                        if (mView!=null){
                            mView.showError("");
                        }
                    }
                });
    }

    /**
     * members is a single string passed as is to creatGroup. The reply is shown only after
     * completion, so an empty stream shows the previous reply in the field.
     */
    public void creatGroup(String userId,String title,String groupOwner,String icon,String des,String members){
        addSubscription(mApiService.creatGroup(userId, title, groupOwner, icon, des, members),
                new DisposableObserver<ResponeBean>() {
                    @Override
                    public void onNext(ResponeBean bean) {
                        responeBean=bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (mView!=null){
                            mView.showResult(responeBean);
                        }
                    }
                });
    }

    /**
     * Takes no arguments. On a non-200 status neither view method runs.
     */
    public void getGroupHead(){
        mApiService.getGroupHead()
                .enqueue(new Callback<ResponeBean<List<GroupHeadBean>>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<List<GroupHeadBean>>> call, Response<ResponeBean<List<GroupHeadBean>>> response) {
                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeBean<List<GroupHeadBean>>> call, Throwable t) {
                        if (mView!=null){
                            mView.showError("");
                        }
                    }
                });
    }

    /**
     * id and type are ints here, while the similar upDataGroupTxt takes its group id as a string.
     */
    public void upDataGroupDetail(String userId,int id,int type,String content,String remark){
        addSubscription(mApiService.upDataGroupDetail(userId, id, type, content, remark),
                new DisposableObserver<ResponeBean>() {
                    @Override
                    public void onNext(ResponeBean bean) {
                        responeBean=bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (mView!=null){
                            mView.showResult(responeBean);
                        }
                    }
                });
    }

    /**
     * type chooses the argument layout. Case 1 puts groupId in the third argument with an empty
     * second argument and the number 3. Case 2 puts groupId in the second argument with an empty
     * third argument and the number 2. Only 1 and 2 assign observable.
     */
    public void upDataGroupTxt( int type, String userId, String groupId,String title,String groupOwner ){
        Observable<ResponeBean> observable = null;
        switch (type){
            // Example: type 1 with groupId "7" calls upDataGroupTxt(userId, "", "7", 3, title,
            // groupOwner).
            case 1:
                observable=mApiService.upDataGroupTxt(userId, "", groupId, 3, title, groupOwner);

                break;
            // Example: type 2 with groupId "7" calls upDataGroupTxt(userId, "7", "", 2, title,
            // groupOwner).
            case 2:
                observable=mApiService.upDataGroupTxt(userId, groupId, "", 2, title, groupOwner);

                break;

        }
        addSubscription(observable,
                new DisposableObserver<ResponeBean>() {
                    @Override
                    public void onNext(ResponeBean bean) {
                        responeBean=bean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showError("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (mView!=null){
                            mView.showResult(responeBean);
                        }
                    }
                });
    }
    /**
     * groupId is an int and pageNow a string; the body is a single GroupMemberBean rather than a
     * list.
     */
    public void groupMember(String userId,int groupId,String pageNow,String type){
        mApiService.groupMember(userId,groupId,pageNow,type)
                .enqueue(new Callback<ResponeBean<GroupMemberBean>>() {
                    @Override
                    public void onResponse(Call<ResponeBean<GroupMemberBean>> call, Response<ResponeBean<GroupMemberBean>> response) {
                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeBean<GroupMemberBean>> call, Throwable t) {
                        if (mView!=null){
                            mView.showError("");
                        }
                    }
                });
    }

    /**
     * Uses a raw ResponeBean Call; only status 200 reaches showResult.
     */
    public void hxLogout(String username,String password,String type){
        mApiService.hxLogout(username,password,type)
                .enqueue(new Callback<ResponeBean>() {
                    @Override
                    public void onResponse(Call<ResponeBean> call, Response<ResponeBean> response) {
                        if (response.code()==200){
                            responeBean=response.body();
                            if (mView!=null){
                                mView.showResult(responeBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponeBean> call, Throwable t) {
                        if (mView!=null){
                            mView.showError("");
                        }
                    }
                });
    }
}
