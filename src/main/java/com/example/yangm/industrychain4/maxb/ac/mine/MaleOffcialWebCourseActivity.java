/*
 * Shows a list of course entries that the presenter fetches. initData sets the fixed title and
 * calls getCourse on the presenter, whose reply arrives in showResult. Code 200 fills the
 * RecyclerView with a fresh CourseAdapter, and any other code shows the server message as a toast.
 * The back icon finishes the screen.
 */
package com.example.yangm.industrychain4.maxb.ac.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yangm.industrychain4.R;
import com.example.yangm.industrychain4.maxb.adapter.CourseAdapter;
import com.example.yangm.industrychain4.maxb.base.MvpActivity;
import com.example.yangm.industrychain4.maxb.base.contract.BookInfoContract;
import com.example.yangm.industrychain4.maxb.client.bean.CourseBean;
import com.example.yangm.industrychain4.maxb.client.bean.ResponeBean;
import com.example.yangm.industrychain4.maxb.presenter.IntroductionPrsenter;
import com.example.yangm.industrychain4.maxb.utils.Toasts;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MaleOffcialWebCourseActivity extends MvpActivity<IntroductionPrsenter> implements BookInfoContract.IView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_course)
    RecyclerView rcyCourse;
    private ResponeBean responeBean;
    CourseAdapter courseAdapter;
    /**
     * Starts empty and is replaced, not appended to, with the list from each successful response.
     */
    private List<CourseBean> courseBeans=new ArrayList<>();
    @Override
    public void initViews() {
        setContentView(R.layout.ac_offcial_web_make_course);
        StatusBarCompat.setStatusBarColor(MaleOffcialWebCourseActivity.this,getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
        tvTitle.setText("官网制作教程");
        mvpPresenter.getCourse();

    }

    @Override
    protected IntroductionPrsenter createPresenter() {
        return new IntroductionPrsenter(this);
    }

    @Override
    public void showResult(Object data) {
        // The presenter must deliver a ResponeBean here; any other object makes this cast throw
        // ClassCastException.
        responeBean = ((ResponeBean) data);
        int type = responeBean.getCode();
        switch (type) {
            case 200:
                // Unchecked cast: getData() is assumed to hold a List of CourseBean, and a wrong
                // element type only fails later when the adapter reads an item. Every success
                // builds a new adapter and layout manager rather than updating the old ones.
                courseBeans=((List<CourseBean>) responeBean.getData());
                courseAdapter=new CourseAdapter(this,courseBeans);
                rcyCourse.setLayoutManager(new LinearLayoutManager(this));
                rcyCourse.setAdapter(courseAdapter);
                break;
            default:
                Toasts.show(MaleOffcialWebCourseActivity.this, responeBean.getMsg());
                break;
        }
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up the annotated views in the activity's content view, so the layout
        // set in initViews must be in place when this runs.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
