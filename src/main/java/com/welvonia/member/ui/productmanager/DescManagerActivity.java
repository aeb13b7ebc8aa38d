/*
 * Edits the goods description groups, each with labels, a display flag and a sort value, shown in
 * two linked lists: a horizontal strip of names and a vertical list of groups. initViews sets up
 * both adapters and fills them from the "desc" extra, or loads them from the server when that
 * extra is missing or empty. setGroups is the one place both adapters get their data, and it keeps
 * name i and group i at the same position. Tapping a name selects it and scrolls to the matching
 * group. save cleans the groups in place and returns them, posting them first when a goodsId was
 * given.
 */
package com.welvonia.member.ui.productmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.adapter.DescListAdapter;
import com.welvonia.member.adapter.DescValueListAdapter;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.entity.DescListEntity;
import com.welvonia.member.entity.DescValueListEntity;
import com.welvonia.member.url.Url;
import com.welvonia.member.utils.PhoneUtils;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑商品描述：每个描述分组（口味、份量……）有若干标签、是否展示和排序。
 * The groups come with the "desc" extra; when none are passed (a new goods) the platform's
 * groups are loaded from app/v2/goods/descLabels. The name row on top jumps to a group. With a
 * goodsId the groups are saved to the server (app/v2/goods/update/description) before they are
 * returned under "result"; without one they are only returned.
 */
public class DescManagerActivity extends BaseActivity {

    /**
     * One name per group, in the same order as mDescValues.
     */
    @BindView(R.id.rv_desc_list)
    RecyclerView mDescNames;
    /**
     * One row per group; its adapter's data list is what save reads and edits.
     */
    @BindView(R.id.rv)
    RecyclerView mDescValues;
    private DescListAdapter mDescListAdapter;
    private DescValueListAdapter mDescValueListAdapter;
    /**
     * Chooses the title, and whether save posts before returning.
     */
    private String goodsId;

    @Override
    protected void initInjector() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_desc_manager;
    }

    @Override
    protected void initViews() {
        getSubTitle().setText("保存");
        ArrayList<DescValueListEntity> descList = getIntent().getParcelableArrayListExtra("desc");
        goodsId = getIntent().getStringExtra("goodsId");
        if (!TextUtils.isEmpty(goodsId)) {
            getToolbarTitle().setText("编辑描述");
        } else {
            getToolbarTitle().setText("添加描述");
        }

        mDescListAdapter = new DescListAdapter(new ArrayList<>());
        mDescNames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDescNames.setAdapter(mDescListAdapter);
        mDescListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Names and groups share positions. For example, tapping the third name selects
                // index 2 and scrolls group 2 to the top with offset 0.
                selectGroup(position);
                ((LinearLayoutManager) mDescValues.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });

        mDescValueListAdapter = new DescValueListAdapter(new ArrayList<>());
        mDescValues.setAdapter(mDescValueListAdapter);
        mDescValueListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add icon is handled; other child clicks are ignored.
                if (view.getId() == R.id.iv_add) {
                    // 加一个空标签，重新绑定这一行让它显示出来
                    DescValueListEntity item = mDescValueListAdapter.getItem(position);
                    // The null check skips a position that no longer maps to a group.
                    if (item != null) {
                        // Every group in this adapter came through setGroups, which gives each a
                        // new ArrayList, so add works on a mutable list that is not the caller's.
                        item.getLabels().add("");
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });

        // A non-null but empty extra also triggers the server load.
        if (descList != null && descList.size() > 0) {
            setGroups(descList);
        } else {
            descLabelsApi();
        }
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Shows the groups. They are copied, so edits left unsaved do not reach the caller's data.
     */
    private void setGroups(List<DescValueListEntity> groups) {
        // Both lists grow together: each non-null group adds exactly one value row and one name.
        List<DescValueListEntity> values = new ArrayList<>();
        List<DescListEntity> names = new ArrayList<>();
        if (groups != null) {
            for (DescValueListEntity group : groups) {
                // A null entry is left out of both lists, so positions stay aligned.
                if (group == null) {
                    continue;
                }
                DescValueListEntity copy = new DescValueListEntity();
                copy.setId(group.getId());
                copy.setCode(group.getCode());
                copy.setName(group.getName());
                copy.setDisplayFlag(group.getDisplayFlag());
                copy.setMerchantFlag(group.getMerchantFlag());
                copy.setSort(group.getSort());
                List<String> labels = group.getLabels() == null ? new ArrayList<>() : new ArrayList<>(group.getLabels());
                // 商家自填的分组没有添加按钮，给它一个可输入的空位
                if (labels.isEmpty() && copy.getMerchantFlag() == 1) {
                    labels.add("");
                }
                copy.setLabels(labels);
                values.add(copy);
                // Only the first kept group starts selected, because names is empty only just
                // before the first add. For example [A, null, B] gives A selected and B not.
                names.add(new DescListEntity(group.getName(), names.isEmpty()));
            }
        }
        // setNewData replaces the lists, so a later call, such as the server load, does not append
        // to the earlier ones.
        mDescListAdapter.setNewData(names);
        mDescNames.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        mDescValueListAdapter.setNewData(values);
        // This also covers a failed or unreadable server load, since setGroups(null) leaves both
        // lists empty.
        if (values.isEmpty()) {
            mDescValueListAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.include_empty_view, (ViewGroup) mDescValues.getParent(), false));
        }
    }

    /**
     * Flags exactly the given position as selected. A position outside the list clears every flag.
     */
    private void selectGroup(int position) {
        List<DescListEntity> names = mDescListAdapter.getData();
        for (int i = 0; i < names.size(); i++) {
            names.get(i).setSelect(i == position);
        }
        mDescListAdapter.notifyDataSetChanged();
    }

    /**
     * 平台的描述分组。The data is read as a list of groups, or as an object whose "descList" holds
     * that list.
     */
    private void descLabelsApi() {
        EasyHttp.get(Url.GOODS_DESC_LABELS_V2)
                .execute(new CustomCallBackV2<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        String data = CustomCallBackV2.checkResponseFlag(response);
                        List<DescValueListEntity> groups = null;
                        if (data != null) {
                            try {
                                String trimmed = data.trim();
                                // For example {"descList":[…]} becomes […], an object without
                                // "descList" becomes [], and a top-level array is parsed as it is.
                                if (trimmed.startsWith("{")) {
                                    JSONArray array = new JSONObject(trimmed).optJSONArray("descList");
                                    trimmed = array == null ? "[]" : array.toString();
                                }
                                groups = new Gson().fromJson(trimmed, new TypeToken<List<DescValueListEntity>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setGroups(groups);
                    }
                });
    }

    @OnClick({R.id.toolbar_subtitle})
    public void onViewClicked(View view) {
        save();
    }

    /**
     * Blank labels are left out; a group with no label left is still sent, with its flags.
     */
    private void save() {
        // Unlike the attributes screen, the adapter's own objects are edited in place, and every
        // group is kept even if none of its labels remain.
        final ArrayList<DescValueListEntity> result = new ArrayList<>();
        for (DescValueListEntity item : mDescValueListAdapter.getData()) {
            List<String> labels = new ArrayList<>();
            for (String label : item.getLabels()) {
                if (label != null && !TextUtils.isEmpty(label.trim())) {
                    labels.add(label.trim());
                }
            }
            // This writes into the adapter's item, so a later save starts from the cleaned labels.
            item.setLabels(labels);
            // A missing flag is sent as "N"; for example null becomes "N", and "Y" stays "Y".
            if (item.getDisplayFlag() == null) {
                item.setDisplayFlag("N");
            }
            result.add(item);
        }
        if (TextUtils.isEmpty(goodsId)) {
            returnResult(result);
            return;
        }
        // The body is {"goodsId": …, "descList": [{"id", "code", "displayFlag", "merchantFlag",
        // "name", "sort", "labels"}]}.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("goodsId", goodsId);
            JSONArray descArr = new JSONArray();
            for (DescValueListEntity entity : result) {
                JSONObject descJson = new JSONObject();
                descJson.put("id", entity.getId());
                descJson.put("code", entity.getCode());
                descJson.put("displayFlag", entity.getDisplayFlag());
                descJson.put("merchantFlag", entity.getMerchantFlag());
                descJson.put("name", entity.getName());
                descJson.put("sort", entity.getSort());
                descJson.put("labels", new JSONArray(entity.getLabels()));
                descArr.put(descJson);
            }
            paramsObject.put("descList", descArr);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        EasyHttp.post(Url.GOODS_UPDATE_DESC_V2).upJson(paramsObject.toString())
                .execute(new CustomCallBackV2<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        PhoneUtils.showToastMessage(DescManagerActivity.this, "保存成功");
                        returnResult(result);
                    }
                });
    }

    /**
     * Both save paths end here with RESULT_OK and the list under "result".
     */
    private void returnResult(ArrayList<DescValueListEntity> result) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
