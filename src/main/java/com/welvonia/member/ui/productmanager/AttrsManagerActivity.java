/*
 * Lets the user edit a list of goods attributes, each a name with value rows, and hands the
 * cleaned list back to the calling screen. initViews reads the "attrs" and "goodsId" extras,
 * copies the attributes into the adapter and handles row deletion. The toolbar subtitle calls
 * save, which filters the adapter's data and then returns it at once or posts it first. The
 * adapter's data list is the state shared by the rows, the add button and save.
 */
package com.welvonia.member.ui.productmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.adapter.EditAttrsAdapter;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.EditAttrsEntity;
import com.welvonia.member.url.Url;
import com.welvonia.member.utils.PhoneUtils;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑商品属性：每个属性一个名称和若干属性值。
 * Twin of StandardsManagerActivity. With a goodsId the attributes are saved to the server
 * (app/v2/goods/update/attribute) before they are returned under "result"; without one they are
 * only returned.
 */
public class AttrsManagerActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mAttrs;
    /**
     * Holds the working copy built in initViews; the add button and the delete icon change its
     * data, and save reads it.
     */
    private EditAttrsAdapter mEditAttrsAdapter;
    /**
     * Read once in initViews; it chooses the toolbar title there and, in save, whether the list is
     * posted before it is returned.
     */
    private String goodsId;

    @Override
    protected void initInjector() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_attrs_manager;
    }

    @Override
    protected void initViews() {
        getSubTitle().setText("保存");
        ArrayList<EditAttrsEntity> attrs = getIntent().getParcelableArrayListExtra("attrs");
        goodsId = getIntent().getStringExtra("goodsId");
        if (!TextUtils.isEmpty(goodsId)) {
            getToolbarTitle().setText("编辑属性");
        } else {
            getToolbarTitle().setText("添加属性");
        }

        // Attributes are copied, so edits left unsaved do not reach the caller's data. Each one
        // gets at least one value row, which carries the add icon.
        List<EditAttrsEntity> list = new ArrayList<>();
        if (attrs != null) {
            for (EditAttrsEntity attr : attrs) {
                // A null label list becomes empty, and a non-null one is copied. For example ["a"]
                // stays ["a"], while null or [] end up as [""] after the check below.
                List<String> labels = attr.getLabels() == null ? new ArrayList<>() : new ArrayList<>(attr.getLabels());
                if (labels.isEmpty()) {
                    labels.add("");
                }
                list.add(new EditAttrsEntity(attr.getId(), attr.getName(), labels));
            }
        }
        mEditAttrsAdapter = new EditAttrsAdapter(list);
        // The footer is added apart from the data rows, so getData, and therefore save, never sees
        // it.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_safe_view_92dp, null, false);
        mEditAttrsAdapter.addFooterView(view);
        mAttrs.setAdapter(mEditAttrsAdapter);
        // When no attributes are passed, one blank attribute is shown so there is a row to type
        // into.
        if (list.isEmpty()) {
            mEditAttrsAdapter.addData(newAttr());
        }
        mEditAttrsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    // position is the data index the adapter reports, and removing it shifts every
                    // later attribute up by one.
                    adapter.remove(position);
                    // 标题里的序号跟着变
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a blank attribute with an empty id, an empty name and one empty value, so the new row
     * shows one input.
     */
    private EditAttrsEntity newAttr() {
        List<String> labels = new ArrayList<>();
        labels.add("");
        return new EditAttrsEntity("", "", labels);
    }

    @Override
    protected void updateViews() {

    }

    @OnClick({R.id.toolbar_subtitle, R.id.tv_add_attrs})
    public void onViewClicked(View view) {
        // Only the two bound ids are handled; any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.toolbar_subtitle:
                save();
                break;
            case R.id.tv_add_attrs:
                mEditAttrsAdapter.addData(newAttr());
                break;
        }
    }

    /**
     * Blank values are left out, and so is an attribute without a name or without any value.
     */
    private void save() {
        // For example, name " 辣度 " with labels ["微辣", " ", null] is kept as "辣度" with ["微辣"],
        // while an attribute with name "" or with only blank labels is dropped.
        final ArrayList<EditAttrsEntity> result = new ArrayList<>();
        for (EditAttrsEntity item : mEditAttrsAdapter.getData()) {
            String name = item.getName() == null ? "" : item.getName().trim();
            List<String> labels = new ArrayList<>();
            if (item.getLabels() != null) {
                for (String label : item.getLabels()) {
                    if (label != null && !TextUtils.isEmpty(label.trim())) {
                        labels.add(label.trim());
                    }
                }
            }
            if (!TextUtils.isEmpty(name) && !labels.isEmpty()) {
                result.add(new EditAttrsEntity(item.getId(), name, labels));
            }
        }
        // With no goodsId nothing is sent; the filtered list goes straight back to the caller.
        if (TextUtils.isEmpty(goodsId)) {
            returnResult(result);
            return;
        }
        // The body is {"goodsId": …, "attributes": [{"id", "name", "labels": [...]}]}, built from
        // the filtered list only.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("goodsId", goodsId);
            JSONArray attrArr = new JSONArray();
            for (EditAttrsEntity entity : result) {
                JSONObject attrJson = new JSONObject();
                attrJson.put("id", entity.getId());
                attrJson.put("name", entity.getName());
                // new JSONArray(collection) puts each label in as one string element.
                attrJson.put("labels", new JSONArray(entity.getLabels()));
                attrArr.put(attrJson);
            }
            paramsObject.put("attributes", attrArr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        EasyHttp.post(Url.GOODS_UPDATE_ATTRS_V2).upJson(paramsObject.toString())
                .execute(new CustomCallBackV2<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        PhoneUtils.showToastMessage(AttrsManagerActivity.this, "保存成功");
                        returnResult(result);
                    }
                });
    }

    /**
     * Both save paths end here, so the caller always gets RESULT_OK with the list under "result"
     * and the screen closes.
     */
    private void returnResult(ArrayList<EditAttrsEntity> result) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
