/*
 * Lets a merchant create a goods item or, when the launching intent carries a goodsId, load one
 * from app/v2/goods/info and then edit or delete it. Sub-editors for category, spec, side dishes,
 * attributes and description are opened for a result. onActivityResult stores what each returns in
 * a field, and a matching load method redraws that section. Picked photos are uploaded on an IO
 * thread and merged into a drag-sortable image grid. Saving checks the form, then serialises the
 * fields and the grid order into one JSON body posted to app/v2/goods/save.
 */
package com.welvonia.member.ui.productmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.adapter.UploadImagesAdapter;
import com.welvonia.member.api.CustomCallBackV2;
import com.welvonia.member.db.UserHelper;
import com.welvonia.member.entity.DescValueListEntity;
import com.welvonia.member.entity.EditAttrsEntity;
import com.welvonia.member.entity.EditSideDishEntity;
import com.welvonia.member.entity.EditStandardEntity;
import com.welvonia.member.entity.GoodsInfoBean;
import com.welvonia.member.entity.ImageBean;
import com.welvonia.member.entity.SortListEntity;
import com.welvonia.member.utils.MyInputFilter;
import com.welvonia.member.utils.MyLog;
import com.welvonia.member.utils.OssFileUploadUtil;
import com.welvonia.member.utils.PhoneUtils;
import com.welvonia.member.utils.PhotoSelectUtils;
import com.welvonia.member.view.aleretview.AlertView;
import com.welvonia.member.view.aleretview.OnItemClickListener;
import com.welvonia.member.view.popup.CenterAlertPopup;
import com.zhouyou.http.EasyHttp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//新版添加商品
public class NewAddEditProductActivity extends BaseActivity implements OnItemClickListener, CenterAlertPopup.OnItemClickListener {


    @BindView(R.id.tv_select_category)
    TextView mTvSelectCategory;//选择商品分类
    @BindView(R.id.et_goods_name)
    EditText mEtGoodsName;//商品名称
    /**
     * Its opened state decides which price fields the save click requires. The isPromote field is
     * kept in step with it by the state listener and by loadGoodsInfo.
     */
    @BindView(R.id.switch_view_promote)
    SwitchView mSwitchView;//是否开启折扣/特价
    @BindView(R.id.ll_discount_price)
    LinearLayout mLLDiscountPrice;//折扣价

    @BindView(R.id.ll_discount_number)
    LinearLayout mLLDiscountNumber;//折扣数
    @BindView(R.id.divider_discount_number)
    View mDividerDiscountNumber;
    /**
     * In promote mode this holds the special price. With promotion off it is hidden but still
     * carries the server's originalPrice, which saveGoods sends back unchanged.
     */
    @BindView(R.id.et_goods_now_price)
    EditText mEtNowPrice;//商品特价
    /**
     * Holds the original price in promote mode and the selling price otherwise. loadGoodsInfo and
     * saveGoods swap the two server fields to match.
     */
    @BindView(R.id.et_goods_price)
    EditText mEtPrice;//商品原价
    @BindView(R.id.et_discount_number)
    EditText mEtDiscount;//折扣数
    /**
     * Filled from getPerDiscountNum when editing and sent as perDiscountNum on save.
     */
    @BindView(R.id.et_per_discount_number)
    EditText mEtPerDiscount;
    @BindView(R.id.rv_images)
    RecyclerView mRvImages;//图片九宫格
    @BindView(R.id.et_sort)
    EditText mEtSort;//商品排序
    @BindView(R.id.et_remarks)
    EditText mEtRemarks;//商品备注
    @BindView(R.id.et_packedPrice)
    EditText mEtPackagePrice;//打包价

    @BindView(R.id.iv_edit_standard)
    ImageView mIvEditStandard;//编辑规格按钮
    @BindView(R.id.flow_standards)
    TagFlowLayout mFlowStandards;//规格标签流式布局
    @BindView(R.id.tv_title_standard)
    TextView mTvTitleStandard;
    @BindView(R.id.tv_sub_title_standard)
    TextView mTvSubTitleStandard;
    @BindView(R.id.tv_hint_desc)
    TextView mTvHintDesc;
    @BindView(R.id.iv_edit_sidedish)
    ImageView mIvEditSidedish;//编辑配菜
    @BindView(R.id.tv_title_sidedish)
    TextView mTvTitleSidedish;
    @BindView(R.id.tv_sub_title_sidedish)
    TextView mTvSubTitleSidedish;
    @BindView(R.id.flow_dish)
    TagFlowLayout mFlowDish;//配菜流式布局

    @BindView(R.id.iv_edit_attrs)
    ImageView mIvEditAttrs;//编辑商品属性
    @BindView(R.id.ll_container_attrs)
    LinearLayout mLLContainerAttrs;//商品属性容器
    @BindView(R.id.tv_title_attrs)
    TextView mTvTitleAttrs;
    @BindView(R.id.tv_sub_title_attrs)
    TextView mTvSubTitleAttrs;

    @BindView(R.id.iv_edit_desc)
    ImageView mIvEditDesc;//编辑商品描述
    @BindView(R.id.flow_desc)
    TagFlowLayout mFlowDesc;//商品描述流式布局


    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * Built with this activity. Its crop settings are applied once in initSingleImgParams before
     * any picker is opened.
     */
    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);

    /**
     * Request codes for the sub-editors. onActivityResult dispatches on them, so they must stay
     * distinct from 188, the code under which picker results are read.
     */
    private static final int SORT = 0x1001;
    private static final int STANDARDS = 0x1002;
    private static final int SIDEDISH = 0x1003;
    private static final int ATTRS = 0x1004;
    private static final int DESC = 0x1005;


    /**
     * Kept only for the category title and typeId it carried; nothing else reads it.
     */
    private SortListEntity sortListEntity;
    /**
     * standard and sideDish are the objects serialised on save, and a null one leaves its key out
     * of the request. standards and sideDishs are their item lists, kept only to drive the tag
     * layouts.
     */
    private EditStandardEntity standard;
    private ArrayList<EditStandardEntity.EditStandardItemEntity> standards;
    private EditSideDishEntity sideDish;
    private ArrayList<EditSideDishEntity.EditSideDishItemEntity> sideDishs;
    /**
     * Attributes and description entries, passed to and from their sub-editors as parcelable
     * lists. Null or empty omits them from the save request.
     */
    private ArrayList<EditAttrsEntity> attrs;
    private ArrayList<DescValueListEntity> descList;

    /**
     * Used only by the action-sheet path in onItemClick, which picks without a count limit.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String addImgStr = "android.resource://";
    /**
     * Initial backing list of the grid. The picker result later hands the adapter a fresh list, so
     * the rest of the code reads images through mUploadImagesAdapter.getData().
     */
    private List<ImageBean> mImageList;
    private UploadImagesAdapter mUploadImagesAdapter;
    /**
     * Recomputed in selectImages as 9 minus the grid entries that have an img_path.
     */
    private int maxSelectNum = 9;
    /**
     * Most recent picker result. It is replaced on each 188 result and pruned when a grid image is
     * deleted, so the picker is handed the current selection.
     */
    private List<LocalMedia> selectPhotoList = new ArrayList<>();

    /**
     * A non-empty value means edit mode. It is also passed to every sub-editor and added to the
     * save body so the server updates rather than creates.
     */
    private String goodsId;
    private GoodsInfoBean goodsBean;

    /**
     * Set from the intent, the loaded item or the SORT result. The save click refuses to continue
     * while it is empty.
     */
    private String typeId;
    private String name;
    /**
     * "Y" or "N", starting at "N". saveGoods reads this field, not the switch, to choose which
     * price goes where.
     */
    private String isPromote = "N";
    /**
     * These four fields and name are a snapshot of the form taken in click just before saveGoods,
     * which reads them instead of the views.
     */
    private String price;
    private String nowPrice;
    private String perDiscountNum;
    private String discountNum;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_edit_product_new;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initViews() {
        // goodsId selects edit mode, while typeId and typeTitle preselect a category when the
        // screen is opened from one.
        goodsId = getIntent().getStringExtra("goodsId");
        typeId = getIntent().getStringExtra("typeId");
        String typeTitle = getIntent().getStringExtra("typeTitle");
        // In edit mode saving goes through the toolbar subtitle and deleting is offered. Add mode
        // shows the bottom confirm button instead, and both route to the same save branch in
        // click.
        if (!TextUtils.isEmpty(goodsId)) {
            getToolbarTitle().setText(R.string.edit_product);
            getSubTitle().setText("保存");
            mTvConfirm.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.VISIBLE);

        } else {
            getToolbarTitle().setText(R.string.add_product);
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvDelete.setVisibility(View.GONE);
        }
        // Only the label is set here; validation relies on typeId from the same intent.
        if (!TextUtils.isEmpty(typeTitle)) {
            mTvSelectCategory.setText(typeTitle);
        }
        // The three price fields share one MyInputFilter(2). The name, sort and discount fields
        // get no filter here.
        mEtPrice.setFilters(new InputFilter[]{new MyInputFilter(2)});
        mEtNowPrice.setFilters(new InputFilter[]{new MyInputFilter(2)});
        mEtPackagePrice.setFilters(new InputFilter[]{new MyInputFilter(2)});

        // Both image setups must run before getGoodsInfoApi, because loadGoodsInfo clears
        // mImageList and calls into mUploadImagesAdapter.
        initSingleImgParams();
        initImgList();

        // The listener commits the switch state itself and keeps isPromote in step. The discount
        // price, divider and discount number rows are shown or hidden together.
        mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                mSwitchView.setOpened(true);
                isPromote = "Y";
                mLLDiscountPrice.setVisibility(View.VISIBLE);
                mDividerDiscountNumber.setVisibility(View.VISIBLE);
                mLLDiscountNumber.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                mSwitchView.setOpened(false);
                isPromote = "N";
                mLLDiscountPrice.setVisibility(View.GONE);
                mDividerDiscountNumber.setVisibility(View.GONE);
                mLLDiscountNumber.setVisibility(View.GONE);
            }
        });
        // Only an existing goods item is fetched. In add mode the form starts empty.
        if (!TextUtils.isEmpty(goodsId)) {
            getGoodsInfoApi();
        }
    }

    /**
     * Fetches the item by goodsId. When CustomCallBackV2.checkResponseFlag yields a non-null data
     * string, it is parsed into goodsBean and pushed into the form. A null result leaves the form
     * as it was.
     */
    private void getGoodsInfoApi() {
        EasyHttp.get("app/v2/goods/info")
                .params("goodsId", goodsId)
                .execute(new CustomCallBackV2<String>(this) {
                    @Override
                    public void onPostSuccess(String res) {
                        String data = CustomCallBackV2.checkResponseFlag(res);
                        if (data != null) {
                            Gson gson = new Gson();
                            goodsBean = gson.fromJson(data, new TypeToken<GoodsInfoBean>() {
                            }.getType());
                            loadGoodsInfo(goodsBean);
                        }
                    }
                });

    }

    /**
     * Copies every part of a loaded item into the views and into the fields that saveGoods reads
     * later. Each section is redrawn through its load method.
     */
    private void loadGoodsInfo(GoodsInfoBean item) {
        if (item == null) return;
        typeId = item.getTypeId();
        mTvSelectCategory.setText(item.getTypeName());//商品分类
        mEtGoodsName.setText(item.getName());//商品名称
        // Copied as sent by the server. Any value other than "Y" takes the non-promote branch
        // below.
        isPromote = item.getIsPromote();
        //是否开启折扣/特价
        if ("Y".equals(item.getIsPromote())) {
            mSwitchView.setOpened(true);
            mLLDiscountPrice.setVisibility(View.VISIBLE);
            mDividerDiscountNumber.setVisibility(View.VISIBLE);
            mLLDiscountNumber.setVisibility(View.VISIBLE);
            mEtPrice.setText(item.getOriginalPrice());
            mEtNowPrice.setText(item.getNowPrice());

        } else {
            mSwitchView.setOpened(false);
            mLLDiscountPrice.setVisibility(View.GONE);
            mDividerDiscountNumber.setVisibility(View.GONE);
            mLLDiscountNumber.setVisibility(View.GONE);
            // With promotion off the visible field shows nowPrice and the hidden one keeps
            // originalPrice. For example, nowPrice "12" and originalPrice "15" give mEtPrice 12
            // and mEtNowPrice 15, and saveGoods maps them back to the same server fields.
            mEtPrice.setText(item.getNowPrice());
            mEtNowPrice.setText(item.getOriginalPrice());
        }
        mEtPerDiscount.setText(item.getPerDiscountNum());//每单满减
        mEtDiscount.setText(item.getDiscountNum());//折扣率
        //商品图片
        List<String> imgurlList = item.getImageUrls();
        List<String> imgNameList = item.getImages();
        // Cleared before refilling so a reload does not duplicate images.
        mImageList.clear();
        if (imgurlList != null && imgurlList.size() > 0) {
            for (int i = 0; i < imgurlList.size(); i++) {
                // Pairs the i-th name with the i-th URL, so the server must send both lists in the
                // same order. getImages must be at least as long as getImageUrls.
                ImageBean imageBean = new ImageBean(imgNameList.get(i), imgNameList.get(i), imgurlList.get(i));
                mImageList.add(imageBean);
            }
        }
        mUploadImagesAdapter.setNewData(mImageList);

        mEtSort.setText(item.getSort());//排序
        mEtRemarks.setText(item.getRemarks());//备注
        mEtPackagePrice.setText(item.getPackedPrice());//打包价
        //商品规格
        standard = item.getSpec();
        if (standard != null) {
            standards = (ArrayList<EditStandardEntity.EditStandardItemEntity>) standard.getList();
        }
        loadStandards();

        //商品配菜
        sideDish = item.getSideDish();
        if (sideDish != null) {
            sideDishs = (ArrayList<EditSideDishEntity.EditSideDishItemEntity>) sideDish.getList();
        }
        loadSideDish();

        //商品属性
        attrs = (ArrayList<EditAttrsEntity>) item.getAttributes();
        loadAttrs();
        //商品描述
        descList = (ArrayList<DescValueListEntity>) item.getDescList();
        loadDesc();
    }


    /**
     * 初始化图片列表
     */
    private void initImgList() {
        // Sets up the photo grid: the adapter, a footer acting as the add button, drag reordering,
        // and child clicks for delete and full-screen preview.
        mImageList = new ArrayList<>();
        mUploadImagesAdapter = new UploadImagesAdapter(mImageList);
        mRvImages.setAdapter(mUploadImagesAdapter);
        View head = LayoutInflater.from(this).inflate(R.layout.layout_add_image, null, false);
        // The footer is not part of the adapter data, so getData() holds only real images.
        mUploadImagesAdapter.addFooterView(head, -1, LinearLayout.HORIZONTAL);
        mUploadImagesAdapter.setNewData(mImageList);
        // ItemTouchHelper drives drag reordering. Because saveGoods walks getData() in order, the
        // dragged order becomes the order of the images array.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mUploadImagesAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mUploadImagesAdapter.enableDragItem(itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(mRvImages);
        mUploadImagesAdapter.bindToRecyclerView(mRvImages);
        mUploadImagesAdapter.getFooterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImages();
            }
        });

        mUploadImagesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.iv_delete://删除图片
                        // A deleted grid entry is matched by its logo_name against each selected
                        // media's compressed path, or its raw path when not compressed. Matches
                        // are dropped so the picker no longer treats them as selected.
                        String deletedPath = mUploadImagesAdapter.getItem(position).getLogo_name();
                        // Walks backwards so that removing index i does not shift the entries
                        // still to be checked.
                        for (int i = selectPhotoList.size() - 1; i >= 0; i--) {
                            LocalMedia media = selectPhotoList.get(i);
                            if (TextUtils.equals(deletedPath, media.isCompressed() ? media.getCompressPath() : media.getPath())) {
                                selectPhotoList.remove(i);
                            }
                        }
                        mUploadImagesAdapter.remove(position);
                        // The add footer is shown while the adapter's item count stays below 10
                        // and hidden otherwise.
                        if (adapter.getItemCount() < 10) {
                            adapter.getFooterLayout().setVisibility(View.VISIBLE);
                        } else {
                            adapter.getFooterLayout().setVisibility(View.GONE);
                        }
                        break;
                    case R.id.iv_images://查看大图
                        // The viewer gets every image's logo_name as its source list, and opens at
                        // the tapped position with the tapped thumbnail as the source view.
                        List<ImageBean> imageBeanList = mUploadImagesAdapter.getData();
                        List<Object> list = new ArrayList<>();
                        for (ImageBean imageBean : imageBeanList
                        ) {
                            list.add(imageBean.getLogo_name());
                        }
                        ImageView popupView = (ImageView) adapter.getViewByPosition(position, R.id.iv_images);
                        new XPopup.Builder(NewAddEditProductActivity.this)
                                .asImageViewer(popupView, position, list, true, true, -1, -1, -1, true, Color.rgb(32, 36, 46), new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                        // As the viewer pages, the thumbnail at the new position
                                        // becomes the source view. A null view, such as one
                                        // scrolled off screen, is skipped.
                                        ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.iv_images);
                                        if (imageView != null) {
                                            popupView.updateSrcView(imageView);
                                        }
                                    }
                                }, new ImageLoader(), null)
                                .show();
                        break;
                }
            }
        });
        mUploadImagesAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebinds every row after a drop so each view matches the reordered data.
                mUploadImagesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击添加图片
     */
    private void selectImages() {
        // Counts grid entries with a non-empty img_path to find how many more may be picked. With
        // 3 such images, maxSelectNum becomes 6.
        List<ImageBean> imageBeanList = mUploadImagesAdapter.getData();
        int count = 0;
        for (ImageBean imageBean : imageBeanList) {
            if (!TextUtils.isEmpty(imageBean.getImg_path())) {
                count = count + 1;
            }
        }
        maxSelectNum = 9 - count;

        // Hides the keyboard so it does not sit over the action sheet.
        KeyboardUtils.hideSoftInput(this);
        AlertView alertView = new AlertView("上传图片", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, NewAddEditProductActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object con, int position) {
                switch (position) {
                    case 0:
                        // Both choices pass the current selection and the remaining count. Their
                        // result comes back through onActivityResult under code 188.
                        photoSelectUtils.showCameraAction2(selectPhotoList, maxSelectNum);
                        break;
                    case 1:
                        photoSelectUtils.pickImageAction2(selectPhotoList, maxSelectNum);
                        break;
                }
            }
        });
        alertView.setCancelable(true).show();

    }

    /**
     * One handler for every click on the form. Each sub-editor is started for a result, and the
     * save and delete buttons are routed from here.
     */
    @OnClick({R.id.tv_select_category, R.id.iv_edit_standard, R.id.iv_edit_sidedish, R.id.ll_add_standards, R.id.ll_add_side_dish, R.id.iv_edit_attrs, R.id.ll_add_attrs, R.id.iv_edit_desc, R.id.ll_add_desc, R.id.toolbar_subtitle, R.id.tv_confirm, R.id.tv_delete})
    void click(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_select_category://选择商品分类
                intent = new Intent(this, SortManagerActivity.class);
                // The chosen category comes back under SORT and sets typeId.
                startActivityForResult(intent, SORT);
                break;
            case R.id.iv_edit_standard://编辑规格
            case R.id.ll_add_standards://我要添加规格
                intent = new Intent(this, StandardsManagerActivity.class);
                // Passes the current spec, which is null when none exists yet, so the editor can
                // start from it.
                intent.putExtra("standard", standard);
                intent.putExtra("goodsId", goodsId);
                startActivityForResult(intent, STANDARDS);
                break;
            case R.id.iv_edit_sidedish://编辑配菜
            case R.id.ll_add_side_dish://我要添加配菜
                intent = new Intent(NewAddEditProductActivity.this, SideDishManagerActivity.class);
                intent.putExtra("sideDish", sideDish);
                intent.putExtra("goodsId", goodsId);
                startActivityForResult(intent, SIDEDISH);
                break;
            case R.id.iv_edit_attrs://编辑商品属性
            case R.id.ll_add_attrs://点击添加商品属性
                intent = new Intent(NewAddEditProductActivity.this, AttrsManagerActivity.class);
                intent.putExtra("attrs", attrs);
                intent.putExtra("goodsId", goodsId);
                startActivityForResult(intent, ATTRS);
                break;
            case R.id.iv_edit_desc://编辑商品描述
            case R.id.ll_add_desc://添加商品描述
                intent = new Intent(NewAddEditProductActivity.this, DescManagerActivity.class);
                // Description entries travel as a parcelable list, unlike the serializable spec
                // and side-dish objects.
                intent.putParcelableArrayListExtra("desc", descList);
                intent.putExtra("goodsId", goodsId);
                startActivityForResult(intent, DESC);
                break;
            case R.id.toolbar_subtitle:
            case R.id.tv_confirm:
                // Snapshots the form into fields that saveGoods reads. Every value except price is
                // trimmed.
                name = mEtGoodsName.getText().toString().trim();//商品名称
                price = mEtPrice.getText().toString();//商品原价;
                nowPrice = mEtNowPrice.getText().toString().trim();//商品现价
                perDiscountNum = mEtPerDiscount.getText().toString().trim();//每单满减
                discountNum = mEtDiscount.getText().toString().trim();//折扣率

                // Checks run in a fixed order and stop at the first failure: category, name,
                // prices, then at least one image. Each failure shows a toast, and some also focus
                // the field.
                if (TextUtils.isEmpty(typeId)) {
                    PhoneUtils.showToastMessage(this, "请选择商品分类");
                    return;
                }
                //判断商品名称
                if (TextUtils.isEmpty(name)) {
                    PhoneUtils.showToastMessage(this, "请输入商品名称");
                    mEtGoodsName.requestFocus();
                    return;
                }

                //判断是否开启折扣/特价
                if (mSwitchView.isOpened()) {
                    //原价
                    if (TextUtils.isEmpty(price)) {
                        PhoneUtils.showToastMessage(this, "请输入原价");
                        mEtPrice.requestFocus();
                        return;
                    }
                    //现价
                    if (TextUtils.isEmpty(nowPrice)) {
                        PhoneUtils.showToastMessage(this, "请输入特价");
                        mEtNowPrice.requestFocus();
                        return;
                    }
                } else {
                    // With the switch off only mEtPrice is required. An empty mEtNowPrice is then
                    // sent as originalPrice.
                    if (TextUtils.isEmpty(price)) {
                        PhoneUtils.showToastMessage(this, "请输入价格");
                        mEtPrice.requestFocus();
                        return;
                    }
                }
                //判断商品图片
                List<ImageBean> imgList = mUploadImagesAdapter.getData();
                // Because the footer is outside getData(), at least one real image is required.
                if (imgList == null || imgList.size() == 0) {
                    PhoneUtils.showToastMessage(this, "请添加商品图片");
                    return;
                }
                // Runs only after every check above has passed.
                saveGoods();//保存添加商品接口
                break;
            case R.id.tv_delete://删除当前商品
                showAlertDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 删除商品弹窗
     */
    private void showAlertDialog() {
        // A centred confirm that cannot be dismissed by touching outside or dragging. This
        // activity is its listener, so confirming runs onConfirm.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CenterAlertPopup(this, "确认删除此商品？", "", "取消", "删除", this))
                .show();
    }

    @Override
    public void onConfirm() {//删除商品
        deleteGoods();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Posts the current goodsId to the delete endpoint. The delete button is only visible in edit
     * mode, where goodsId is set.
     */
    private void deleteGoods() {
        EasyHttp.post("app/v2/goods/delete")
                .params("goodsId", goodsId)
                .execute(new CustomCallBackV2<String>(this) {
                    @Override
                    public void onPostSuccess(String res) {
                        // Closes the screen only on success; a failed delete leaves the form open.
                        PhoneUtils.showToastMessage(NewAddEditProductActivity.this, "已删除");
                        finish();
                    }
                });
    }

    //保存添加商品
    private void saveGoods() {
        // Builds the save body from the snapshot fields, the grid data and the sub-editor results,
        // then posts it. Closing happens only from the success callback.
        JSONObject object = new JSONObject();
        try {
            object.put("merchantId", UserHelper.getInstance().getMerchantId(this));


            // Without a goodsId the body has no goodsId key, which is how a new item is
            // distinguished from an update.
            if (!TextUtils.isEmpty(goodsId)) {
                object.put("goodsId", goodsId);
            }

            object.put("typeId", typeId);
            object.put("name", name);

            object.put("isPromote", isPromote);
            if (isPromote.equals("Y")) {
                object.put("originalPrice", price);
                object.put("nowPrice", nowPrice);
            } else {
                // Mirrors the swap in loadGoodsInfo: with promotion off, the visible mEtPrice
                // value becomes nowPrice and the hidden field's value becomes originalPrice.
                object.put("originalPrice", nowPrice);
                object.put("nowPrice", price);
            }
            object.put("perDiscountNum", perDiscountNum);//每单满减
            object.put("discountNum", discountNum);//折扣率
            //上传商品图片
            List<ImageBean> imgList = mUploadImagesAdapter.getData();
            // Collects getImgUrl in grid order. The key is re-put on each pass with the same
            // array; with no images it would be absent, but click already requires one.
            JSONArray jsonArray = new JSONArray();
            for (ImageBean imageBean : imgList
            ) {
                jsonArray.put(imageBean.getImgUrl());
                object.put("images", jsonArray);
            }
            //商品排序
            String sort = mEtSort.getText().toString();
            // An empty sort is sent as the number 0, while typed text is sent as a string.
            if (TextUtils.isEmpty(sort)) {
                object.put("sort", 0);
            } else {
                object.put("sort", sort);
            }
            //商品打包价
            String packaged = mEtPackagePrice.getText().toString();
            // An empty packing price is sent as the string "0".
            if (TextUtils.isEmpty(packaged)) {
                object.put("packedPrice", "0");
            } else {
                object.put("packedPrice", packaged);
            }
            //商品备注
            String resultRemark = mEtRemarks.getText().toString();
            if (!TextUtils.isEmpty(resultRemark)) {
                object.put("remarks", resultRemark);
            } else {
                object.put("remarks", "");
            }

            //商品规格
            if (standard != null) {

                // The spec is rebuilt as name plus a list of id, name and price items.
                JSONObject jsonStandard = new JSONObject();
                jsonStandard.put("name", standard.getName());
                JSONArray jsonStandardList = new JSONArray();
                for (EditStandardEntity.EditStandardItemEntity standardList : standard.getList()
                ) {
                    JSONObject jsonStandardItem = new JSONObject();
                    jsonStandardItem.put("id", standardList.getId());
                    jsonStandardItem.put("name", standardList.getName());
                    jsonStandardItem.put("price", standardList.getPrice());
                    jsonStandardList.put(jsonStandardItem);
                }
                jsonStandard.put("list", jsonStandardList);
                object.put("spec", jsonStandard);
            }

            //商品配菜
            if (sideDish != null) {

                JSONObject jsonSideDish = new JSONObject();
                jsonSideDish.put("name", sideDish.getName());
                JSONArray jsonSideDishList = new JSONArray();
                for (EditSideDishEntity.EditSideDishItemEntity sideDishItemEntity : sideDish.getList()
                ) {
                    JSONObject jsonSideDishItem = new JSONObject();
                    jsonSideDishItem.put("id", sideDishItemEntity.getId());
                    jsonSideDishItem.put("name", sideDishItemEntity.getName());
                    jsonSideDishItem.put("price", sideDishItemEntity.getPrice());
                    jsonSideDishList.put(jsonSideDishItem);
                }
                jsonSideDish.put("list", jsonSideDishList);
                object.put("sideDish", jsonSideDish);
            }
            //商品属性
            if (attrs != null && attrs.size() > 0) {
                JSONArray jsonAttrsList = new JSONArray();
                for (EditAttrsEntity entity : attrs
                ) {
                    JSONObject jsonAttrsItem = new JSONObject();
                    jsonAttrsItem.put("id", entity.getId());
                    jsonAttrsItem.put("name", entity.getName());
                    JSONArray jsonLabelsList = new JSONArray();
                    for (String label : entity.getLabels()
                    ) {
                        jsonLabelsList.put(label);
                    }
                    jsonAttrsItem.put("labels", jsonLabelsList);
                    jsonAttrsList.put(jsonAttrsItem);
                }
                object.put("attributes", jsonAttrsList);
            }
            //商品描述
            if (descList != null && descList.size() > 0) {
                JSONArray jsonDescList = new JSONArray();
                for (DescValueListEntity entity : descList
                ) {
                    JSONObject jsonDescItem = new JSONObject();
                    jsonDescItem.put("id", entity.getId());
                    jsonDescItem.put("code", entity.getCode());
                    jsonDescItem.put("displayFlag", entity.getDisplayFlag());
                    jsonDescItem.put("merchantFlag", entity.getMerchantFlag());
                    jsonDescItem.put("name", entity.getName());
                    jsonDescItem.put("sort", entity.getSort());
                    JSONArray jsonLabelsList = new JSONArray();
                    for (String label : entity.getLabels()
                    ) {
                        jsonLabelsList.put(label);
                    }
                    jsonDescItem.put("labels", jsonLabelsList);
                    jsonDescList.put(jsonDescItem);
                }
                object.put("descList", jsonDescList);
            }

            // The request is asynchronous. The screen finishes only when the success callback
            // runs, and a failed request leaves the form open.
            EasyHttp.post("app/v2/goods/save")
                    .upJson(object.toString())
                    .execute(new CustomCallBackV2<String>(this) {
                        @Override
                        public void onPostSuccess(String res) {
                            PhoneUtils.showToastMessage(NewAddEditProductActivity.this, "保存成功");
                            finish();
                        }
                    });

        } catch (Exception e) {
            // Reached when building the JSON throws. A toast tells the user nothing was sent.
            MyLog.e("yang", "saveGoods===" + e.toString());
            PhoneUtils.showToastMessage(this, "保存失败");
        }

        // Runs on every path, after a failure and right after the request is dispatched.
        MyLog.d("yang", "保存商品参数==" + object.toString());
    }

    /**
     * 初始化单张图片参数
     */
    private void initSingleImgParams() {
        // Crop settings for photo picking: a rectangular dim layer, width and height proportions 4
        // and 3, and both crop frame and grid shown.
        photoSelectUtils.setCircleDimmedLayer(false);
        photoSelectUtils.setImgWidthProportion(4);
        photoSelectUtils.setImgHightProportion(3);
        photoSelectUtils.setShowCropFrame(true);
        photoSelectUtils.setShowCropGrid(true);

    }

    /**
     * 上传商品图片
     */
    public void alertShow(View v) {

        // An upload sheet that reports to this activity's onItemClick, separate from the limited
        // picker that selectImages opens.
        AlertView alertView = new AlertView("上传商品图片", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, NewAddEditProductActivity.this, AlertView.Style.ActionSheet, this);
        alertView.setCancelable(true).show();
    }

    @Override
    public void onItemClick(Object o, int position) {

        switch (position) {
            case 0:
                // Position 0 is the camera and position 1 the album, matching the sheet's item
                // order.
                photoSelectUtils.showCameraAction();
                break;
            case 1:

                // Picks against selectList with no count limit, unlike the grid footer path.
                photoSelectUtils.pickImageAction(selectList);
                break;
        }
    }

    /**
     * 页面返回结果处理（分类、规格、配菜、属性、描述及图片选择）
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Cancelled sub-editors leave the current values
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SORT:
                    // Sets both the label and typeId. The latter is what the save check and the
                    // save body use.
                    sortListEntity = (SortListEntity) data.getSerializableExtra("sortListEntity");
                    mTvSelectCategory.setText(sortListEntity.getTitle());
                    typeId = sortListEntity.getGoodsTypeId();
                    break;
                case STANDARDS://商品规格
                    // Replaces the spec and its item list, then redraws the spec tags.
                    standard = (EditStandardEntity) data.getSerializableExtra("result");
                    standards = (ArrayList<EditStandardEntity.EditStandardItemEntity>) standard.getList();
                    loadStandards();
                    break;
                case SIDEDISH://商品配菜
                    sideDish = (EditSideDishEntity) data.getSerializableExtra("result");
                    sideDishs = (ArrayList<EditSideDishEntity.EditSideDishItemEntity>) sideDish.getList();
                    loadSideDish();
                    break;
                case ATTRS://商品属性
                    // Attributes and description return parcelable lists under the key "result",
                    // replacing the old ones whole.
                    attrs = data.getParcelableArrayListExtra("result");
                    loadAttrs();
                    break;
                //商品描述
                case DESC:
                    descList = data.getParcelableArrayListExtra("result");
                    loadDesc();
                    break;

                //九宫格图片
                case 188:
                    // Results under 188 are read with PictureSelector.obtainMultipleResult, so
                    // this is the code the photo picker returns under. The loading view stays up
                    // until the upload finishes or fails.
                    mLoadView.ShowLoadView();
                    // The cleared list is then replaced by the picker result, which becomes the
                    // selection passed to the next pick.
                    selectPhotoList.clear();
                    // 图片选择结果回调
                    selectPhotoList = PictureSelector.obtainMultipleResult(data);
                    // Each picked file, compressed when available, is uploaded synchronously on an
                    // IO thread. toList waits for all uploads, and the merge runs on the main
                    // thread.
                    Flowable.fromArray(selectPhotoList.toArray(new LocalMedia[selectPhotoList.size()]))
                            .subscribeOn(Schedulers.io()) // 指定被观察者所在线程
                            .map(v -> OssFileUploadUtil.uploadSync(v.isCompressed() ? v.getCompressPath() : v.getPath(), OssFileUploadUtil.NameSpace.GOODS))
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(resultList -> {
                                List<ImageBean> newList = new ArrayList<>();
                                List<ImageBean> beanList = mUploadImagesAdapter.getData();
                                // Keeps only entries with an img_path. Entries without one are
                                // rebuilt from this upload's results, so they are not carried over
                                // twice.
                                for (ImageBean bean : beanList) {
                                    if (!TextUtils.isEmpty(bean.getImg_path())) {
                                        newList.add(bean);
                                    }
                                }
                                for (int j = 0; j < resultList.size(); j++) {
                                    String fileName = resultList.get(j).getObjectKey();
                                    String filePath = resultList.get(j).getUploadFilePath();
                                    // Each upload becomes an entry from the processed object key,
                                    // an empty second field and the uploaded file path.
                                    newList.add(new ImageBean(OssFileUploadUtil.dealKey(fileName), "", filePath));
                                }
                                // Replaces the adapter data with a new list, so the grid now reads
                                // from newList rather than mImageList.
                                mUploadImagesAdapter.setNewData(newList);
                                mLoadView.CancelLoadView();
                            }, throwable -> {
                                // Any failed upload fails the whole batch. The grid stays
                                // unchanged and the loading view is dismissed.
                                mLoadView.CancelLoadView();
                                MyLog.e("yang", "throwable===" + throwable.toString());
                            });
                    break;
            }
        }
    }

    /**
     * Shows the description section as one flat tag list, or the hint when there are no entries.
     */
    private void loadDesc() {
        List<String> strings = new ArrayList<>();
        if (descList != null && descList.size() > 0) {
            mFlowDesc.setVisibility(View.VISIBLE);
            mIvEditDesc.setVisibility(View.VISIBLE);
            mTvHintDesc.setVisibility(View.GONE);
            for (DescValueListEntity entity : descList
            ) {
                // The labels of all entries are merged in list order, so the entry boundaries are
                // not shown.
                strings.addAll(entity.getLabels());
            }
        } else {
            mFlowDesc.setVisibility(View.GONE);
            mIvEditDesc.setVisibility(View.GONE);
            mTvHintDesc.setVisibility(View.VISIBLE);
        }
        mFlowDesc.setAdapter(new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(NewAddEditProductActivity.this).inflate(R.layout.layout_item_flow_desc, mFlowDesc, false);
                TextView textView = view.findViewById(R.id.tv_desc);
                textView.setText(s);
                return view;
            }
        });
    }


    /**
     * Rebuilds the attribute section with one row per attribute, each with its name and a tag
     * layout of its labels. Empty or null shows the title and subtitle instead.
     */
    private void loadAttrs() {
        if (attrs != null && attrs.size() > 0) {
            mLLContainerAttrs.setVisibility(View.VISIBLE);
            mIvEditAttrs.setVisibility(View.VISIBLE);
            mTvTitleAttrs.setVisibility(View.GONE);
            mTvSubTitleAttrs.setVisibility(View.GONE);
            // Clears the old rows first, since this runs again after every edit and would
            // otherwise stack duplicates.
            mLLContainerAttrs.removeAllViews();
            for (int i = 0; i < attrs.size(); i++) {
                View view = LayoutInflater.from(NewAddEditProductActivity.this).inflate(R.layout.layout_item_attrs, null, false);
                TextView tvNameAttrs = view.findViewById(R.id.tv_name_attrs);
                TagFlowLayout flowAttrs = view.findViewById(R.id.flow_attrs);
                tvNameAttrs.setText(attrs.get(i).getName());
                flowAttrs.setAdapter(new TagAdapter<String>(attrs.get(i).getLabels()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        View view = LayoutInflater.from(NewAddEditProductActivity.this).inflate(R.layout.layout_item_flow_attrs, flowAttrs, false);
                        TextView tvAttrs = view.findViewById(R.id.tv_attrs);
                        tvAttrs.setText(s);
                        return view;
                    }
                });
                mLLContainerAttrs.addView(view);
            }
        } else {
            mLLContainerAttrs.setVisibility(View.GONE);
            mIvEditAttrs.setVisibility(View.GONE);
            mTvTitleAttrs.setVisibility(View.VISIBLE);
            mTvSubTitleAttrs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the side-dish tags against the title and subtitle. The adapter is reset even when
     * the list is empty.
     */
    private void loadSideDish() {
        if (sideDishs != null && sideDishs.size() > 0) {
            mFlowDish.setVisibility(View.VISIBLE);
            mIvEditSidedish.setVisibility(View.VISIBLE);
            mTvTitleSidedish.setVisibility(View.GONE);
            mTvSubTitleSidedish.setVisibility(View.GONE);
        } else {
            mFlowDish.setVisibility(View.GONE);
            mIvEditSidedish.setVisibility(View.GONE);
            mTvTitleSidedish.setVisibility(View.VISIBLE);
            mTvSubTitleSidedish.setVisibility(View.VISIBLE);
        }
        // Reuses the spec tag layout, showing each side dish's name and price.
        mFlowDish.setAdapter(new TagAdapter<EditSideDishEntity.EditSideDishItemEntity>(sideDishs) {
            @Override
            public View getView(FlowLayout parent, int position, EditSideDishEntity.EditSideDishItemEntity s) {
                View view = LayoutInflater.from(NewAddEditProductActivity.this).inflate(R.layout.layout_item_flow_standards, mFlowDish, false);
                TextView tvStandardsName = view.findViewById(R.id.tv_standard_name);
                TextView tvStandardsPrice = view.findViewById(R.id.tv_standard_price);
                tvStandardsName.setText(s.getName());
                tvStandardsPrice.setText(s.getPrice());
                return view;
            }
        });
    }

    /**
     * Same pattern as loadSideDish, driven by the standards list taken from the current spec.
     */
    private void loadStandards() {
        if (standards != null && standards.size() > 0) {
            mFlowStandards.setVisibility(View.VISIBLE);
            mIvEditStandard.setVisibility(View.VISIBLE);
            mTvTitleStandard.setVisibility(View.GONE);
            mTvSubTitleStandard.setVisibility(View.GONE);
        } else {
            mFlowStandards.setVisibility(View.GONE);
            mIvEditStandard.setVisibility(View.GONE);
            mTvTitleStandard.setVisibility(View.VISIBLE);
            mTvSubTitleStandard.setVisibility(View.VISIBLE);

        }
        mFlowStandards.setAdapter(new TagAdapter<EditStandardEntity.EditStandardItemEntity>(standards) {
            @Override
            public View getView(FlowLayout parent, int position, EditStandardEntity.EditStandardItemEntity s) {
                View view = LayoutInflater.from(NewAddEditProductActivity.this).inflate(R.layout.layout_item_flow_standards, mFlowStandards, false);
                TextView tvStandardsName = view.findViewById(R.id.tv_standard_name);
                TextView tvStandardsPrice = view.findViewById(R.id.tv_standard_price);
                tvStandardsName.setText(s.getName());
                tvStandardsPrice.setText(s.getPrice());
                return view;
            }
        });
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Image loader for the full-screen viewer, used for display and for fetching the image as a
     * file.
     */
    public static class ImageLoader implements XPopupImageLoader {
        private RequestOptions buildOptions() {
            return new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        int unit10M = 10 * 1024 * 1024;

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Requests the original size so the preview is not downscaled to the view.
            Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks until Glide has the file. Any failure is printed and the method returns
                // null.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
