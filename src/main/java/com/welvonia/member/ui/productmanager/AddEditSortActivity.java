/*
 * Collects a category name and a sort value, checks that both are non-blank, and sends them as a
 * JSON body to the category service. initInjector reads the optional serialized category and
 * initViews pre-fills the inputs from it. saveSortApi adds its goodsTypeId and picks PUT or POST
 * from the same null check. One callback serves both requests and chooses its success toast by
 * mode.
 */
package com.welvonia.member.ui.productmanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.entity.SortListEntity;
import com.welvonia.member.eventbus.ProductEvent;
import com.welvonia.member.url.Url;
import com.welvonia.member.utils.PhoneUtils;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加或编辑一个商品分类（名称 + 排序）。
 * With the "sortListEntity" extra the category is edited (PUT goodsType/update), without it a new
 * one is added (POST goodsType/save). A saved category returns RESULT_OK, and product screens are
 * told to reload.
 */
public class AddEditSortActivity extends BaseActivity {

    @BindView(R.id.et_sort_name)
    EditText mEtSortName;
    @BindView(R.id.et_sort_number)
    EditText mEtSortNumber;

    /**
     * 编辑的分类；添加时为 null
     */
    private SortListEntity sortListEntity;

    @Override
    protected void initInjector() {
        // A missing extra leaves this null, which selects add mode everywhere else in the class.
        sortListEntity = (SortListEntity) getIntent().getSerializableExtra("sortListEntity");
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_edit_sort;
    }

    @Override
    protected void initViews() {
        if (sortListEntity != null) {
            getToolbarTitle().setText(R.string.edit_sort);
            mEtSortName.setText(sortListEntity.getTitle());
            mEtSortNumber.setText(sortListEntity.getSort());
            // Moves the cursor to the end of the pre-filled name; for a four-character title it
            // lands after the fourth character.
            mEtSortName.setSelection(mEtSortName.getText().length());
        } else {
            getToolbarTitle().setText(R.string.add_sort);
        }
    }

    @Override
    protected void updateViews() {

    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Both inputs are trimmed, so input made only of spaces counts as empty and is rejected.
        String title = mEtSortName.getText().toString().trim();
        String sort = mEtSortNumber.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            PhoneUtils.showToastMessage(this, "请输入分类名称");
            return;
        }
        if (TextUtils.isEmpty(sort)) {
            PhoneUtils.showToastMessage(this, "请输入分类排序");
            return;
        }
        saveSortApi(title, sort);
    }

    private void saveSortApi(String title, String sort) {
        // title and sort go into the body as strings; goodsTypeId is added only when editing, so a
        // new category is sent without one.
        JSONObject params = new JSONObject();
        try {
            if (sortListEntity != null) {
                params.put("goodsTypeId", sortListEntity.getGoodsTypeId());
            }
            params.put("title", title);
            params.put("sort", sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomCallBack<String> callBack = new CustomCallBack<String>(this, true) {
            @Override
            public void onPostSuccess(String response) {
                String data = CustomCallBack.checkResponseFlag(response);
                // A null result from checkResponseFlag leaves the screen open with the typed
                // values.
                if (data != null) {
                    PhoneUtils.showToastMessage(AddEditSortActivity.this,
                            sortListEntity != null ? "修改分类成功" : "添加分类成功");
                    // 分类变了，商品页重新加载
                    EventBus.getDefault().post(new ProductEvent("更新商品列表"));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // Both branches send the same body and callback; only the HTTP method and the URL differ.
        if (sortListEntity != null) {
            EasyHttp.put(Url.GOODS_TYPE_UPDATE).upJson(params.toString()).execute(callBack);
        } else {
            EasyHttp.post(Url.GOODS_TYPE_SAVE).upJson(params.toString()).execute(callBack);
        }
    }
}
