package com.welvonia.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * 统一的Fragment抽象类，BaseActivity的Fragment版本
 * 加载布局、绑定ButterKnife，再依次调用 initInjector / initViews / updateViews
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Set once the fragment's views are built, so reloadData() in a subclass only refetches
     * when there is a list to fill.
     */
    protected boolean mIsMulti;
    private TextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    /**
     * Kept while the fragment lives: a tab host detaches and re-attaches its tab fragments, which
     * then show the same view again instead of running the hooks a second time.
     */
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView != null) {
            if (mRootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mIsMulti = true;
            return mRootView;
        }
        View view = inflater.inflate(attachLayoutRes(), container, false);
        mRootView = view;
        //绑定ButterKnife
        // Like BaseActivity, the bindings stay for the fragment's life, so a response that lands
        // after the view is gone still finds its views.
        ButterKnife.bind(this, view);
        // Toolbar views are optional, as in BaseActivity.
        mToolbarTitle = view.findViewById(R.id.toolbar_title);
        mToolbarSubTitle = view.findViewById(R.id.toolbar_subtitle);
        // The hooks run before the view joins its container, so pagers set up here wait for
        // the window before they add their pages.
        //依赖注入
        initInjector();
        //初始化布局
        initViews();
        //更新界面
        updateViews();
        mIsMulti = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsMulti = false;
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getSubTitle() {
        return mToolbarSubTitle;
    }

    /**
     * 页面切换时由适配器调用，子类按需重新加载
     */
    public void reloadData() {
    }

    /**
     * 获取该Fragment的布局文件
     */
    protected abstract int attachLayoutRes();

    /**
     * 注入依赖
     */
    protected abstract void initInjector();

    /**
     * 初始化布局文件
     */
    protected abstract void initViews();

    /**
     * 需要更新页面的调用
     */
    protected abstract void updateViews();
}
