/*
 * Lets the user edit an earlier rating of an agency order: the screen shows the merchant, loads
 * three label dictionaries, fills the form from the passed comment, and on submit uploads newly
 * picked photos and posts the updated rating. initViews starts three parallel dictionary requests,
 * and only after the third one answers does onDictLoaded copy the saved level, text and photos
 * into the form. The shared field dictType picks the rating level, the list of labels shown and
 * the level value sent. picList holds every photo displayed, while selList holds only the new
 * picks, which are the only ones uploaded.
 */
package com.welvonia.member.ui.agency.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.welvonia.member.BaseActivity;
import com.welvonia.member.R;
import com.welvonia.member.adapter.GridImageAdapter;
import com.welvonia.member.api.CustomCallBack;
import com.welvonia.member.entity.AgencyCommentEntity;
import com.welvonia.member.entity.CommonSortEntity;
import com.welvonia.member.print.util.ToastUtil;
import com.welvonia.member.ui.agency.adapter.CommentLabelAdapter;
import com.welvonia.member.utils.MyLog;
import com.welvonia.member.utils.OssFileUploadUtil;
import com.welvonia.member.utils.PhotoSelectUtils;
import com.welvonia.member.utils.imageload.ImageLoaderV4;
import com.welvonia.member.view.aleretview.AlertView;
import com.welvonia.member.view.aleretview.OnItemClickListener;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：修改评价页面
 */
public class AgencyCommentModifyActivity extends BaseActivity {

    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.iv_merchant_pic)
    ImageView ivMerchantPic;
    @BindView(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @BindView(R.id.iv_emo_my)
    ImageView ivEmoMy;
    @BindView(R.id.iv_emo_hky)
    ImageView ivEmoHky;
    @BindView(R.id.iv_emo_bmy)
    ImageView ivEmoBmy;
    @BindView(R.id.tv_emo_tip)
    TextView tvEmoTip;
    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.et_note)
    EditText etNote;

    /**
     * Holds both the photos already saved on the comment and the new picks, in display order; it
     * is the list sent as the photo field on submit.
     */
    private List<LocalMedia> picList = new ArrayList<>();     //图片集合
    /**
     * Only the photos picked on this screen; they are uploaded on submit and swapped out of
     * picList on each new pick.
     */
    private List<LocalMedia> selList = new ArrayList<>();
    private GridImageAdapter imgAdapter;
    /**
     * Upper limit on photos, given to the adapter and used to work out how many more may be
     * picked.
     */
    private int maxSelectNum = 3;
    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);

    private final List<CommonSortEntity> dictMyList = new ArrayList<>();    //非常满意
    private final List<CommonSortEntity> dictHkyList = new ArrayList<>();   //满意一般般
    private final List<CommonSortEntity> dictBmyList = new ArrayList<>();   //非常不满意
    /**
     * Current rating level; it starts at the good level and is replaced by the comment's saved
     * level once all dictionaries have answered.
     */
    private String dictType = "OrdCmtGood";
    private CommentLabelAdapter labelAdapter;
    /**
     * The rating being edited, read from the intent; every later step assumes it is non-null.
     */
    private AgencyCommentEntity comment;
    // Number of dictionary requests that have answered, successfully or not.
    private int dictDoneCount = 0;

    /**
     * The comment travels as a Serializable extra under the key "comment", which initViews reads
     * back by the same key.
     */
    public static void startActivity(Context context, AgencyCommentEntity comment) {
        Intent intent = new Intent(context, AgencyCommentModifyActivity.class);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_comment_modify;
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("修改评价");
        // Without a comment there is nothing to edit, so the screen closes before any adapter is
        // built or request sent.
        comment = (AgencyCommentEntity) getIntent().getSerializableExtra("comment");
        if (comment == null) {
            finish();
            return;
        }
        tvMerchantName.setText(comment.getMerchantName());
        ImageLoaderV4.getInstance().disPlayImageSkipMemoryCache(this, comment.getMerchantLogo(), ivMerchantPic, false, false);
        labelAdapter = new CommentLabelAdapter();
        rvLabel.setLayoutManager(new GridLayoutManager(this, 2));
        rvLabel.setAdapter(labelAdapter);

        //图片展示
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvImg.setLayoutManager(manager);
        imgAdapter = new GridImageAdapter(this, onAddPicClickListener);
        imgAdapter.setList(picList);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setSelectMax(maxSelectNum);
        imgAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

            }
        });

        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Shows the current character count against a 50 character limit; this watcher
                    // only displays the count and enforces no limit.
                    tvLength.setText(s.toString().length() + "/50个字");
                } else {
                    tvLength.setText("0/50个字");
                }
            }
        });
        // Runs last, after the label and photo adapters exist, because the dictionary answers fill
        // both of them.
        getAllDictList();
    }

    @Override
    protected void updateViews() {
    }

    /**
     * 获取字典接口
     */
    private void getAllDictList() {
        // The three requests are started together and may answer in any order; each answer calls
        // onDictLoaded once.
        getLabelListApi("OrdCmtGood");
        getLabelListApi("OrdCmtNormal");
        getLabelListApi("OrdCmtBad");
    }

    /**
     * 获取字典接口
     */
    private void getLabelListApi(String dictName) {
        EasyHttp.get("app/v1/common/dict/" + dictName)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String code) {
                        // A null result leaves this level's list as it was, yet the answer still
                        // counts toward the three.
                        String result = CustomCallBack.checkResponseFlag(code);
                        if (result != null) {
                            List<CommonSortEntity> list = new Gson().fromJson(result, new TypeToken<List<CommonSortEntity>>() {
                            }.getType());
                            if (list != null) {
                                // The list is cleared and refilled in place, because the adapter
                                // and the submit code keep references to these same list objects.
                                // Any name other than the good or normal one lands in the bad
                                // list.
                                if ("OrdCmtGood".equals(dictName)) {
                                    dictMyList.clear();
                                    dictMyList.addAll(list);
                                } else if ("OrdCmtNormal".equals(dictName)) {
                                    dictHkyList.clear();
                                    dictHkyList.addAll(list);
                                } else {
                                    dictBmyList.clear();
                                    dictBmyList.addAll(list);
                                }
                            }
                        }
                        onDictLoaded();
                    }

                    @Override
                    protected void onPostError(String errMsg) {
                        super.onPostError(errMsg);
                        onDictLoaded();
                    }
                });
    }

    /**
     * Counts answers and fills the form only on the third: the first call raises the count to 1
     * and returns, the second to 2 and returns, the third to 3 and goes on.
     */
    private void onDictLoaded() {
        // The three dictionary requests run in parallel, and the form is filled once all three
        // have answered, whether or not they returned entries.
        if (++dictDoneCount < 3) {
            return;
        }
                            //选择评论等级
                            dictType = starToDictType(comment.getCmtType());
                            //评论内容
                            etNote.setText(comment.getCmtTxt());
                            //评论图片
                            List<AgencyCommentEntity> imgList = comment.getOrderCommentPhotoDTOList();
                            if (imgList != null && !imgList.isEmpty()) {
                                for (AgencyCommentEntity entity : imgList) {
                                    LocalMedia localMedia = new LocalMedia();
                                    // The server path is written to all four path fields, and the
                                    // submit step reads it back from the crop output field.
                                    localMedia.setPath(entity.getPhoto());
                                    localMedia.setCutPath(entity.getPhoto());
                                    localMedia.setCompressPath(entity.getPhoto());
                                    localMedia.setCropHttpOutUri(entity.getPhoto());
                                    picList.add(localMedia);
                                }
                            }
                            imgAdapter.setList(picList);
                            imgAdapter.notifyDataSetChanged();
                            // Draws the level chosen above and checks the labels saved on the
                            // comment.
                            setEmoTypeChange();
    }

    /**
     * Draws the chosen level: its face is drawn at 80dp with the large image and the other two at
     * 50dp with small images. It then marks the saved labels in that level's list, shows that list
     * and sets the tip text and color.
     */
    private void setEmoTypeChange() {
        LinearLayout.LayoutParams myLp = (LinearLayout.LayoutParams) ivEmoMy.getLayoutParams();
        LinearLayout.LayoutParams hkyLp = (LinearLayout.LayoutParams) ivEmoHky.getLayoutParams();
        LinearLayout.LayoutParams bmyLp = (LinearLayout.LayoutParams) ivEmoBmy.getLayoutParams();
        // Tells the label adapter which level's dictionary it is now showing.
        labelAdapter.setDictName(dictType);
        if ("OrdCmtGood".equals(dictType)) {
            myLp.width = SizeUtils.dp2px(80f);
            myLp.height = SizeUtils.dp2px(80f);
            ivEmoMy.setImageResource(R.mipmap.ic_comment_my_big);
            hkyLp.width = SizeUtils.dp2px(50f);
            hkyLp.height = SizeUtils.dp2px(50f);
            ivEmoHky.setImageResource(R.mipmap.ic_comment_hky_small);
            bmyLp.width = SizeUtils.dp2px(50f);
            bmyLp.height = SizeUtils.dp2px(50f);
            ivEmoBmy.setImageResource(R.mipmap.ic_comment_bmy_small);
            // Checks the labels saved on the comment; this runs on every switch, so the saved
            // labels are marked again each time this level is chosen.
            getCommentLabel(comment.getCmtLabel(), dictMyList);
            labelAdapter.setNewData(dictMyList);
            tvEmoTip.setText("“太棒啦，我想夸夸对方”");
            tvEmoTip.setTextColor(Color.parseColor("#EE3838"));
        } else if ("OrdCmtNormal".equals(dictType)) {
            myLp.width = SizeUtils.dp2px(50f);
            myLp.height = SizeUtils.dp2px(50f);
            ivEmoMy.setImageResource(R.mipmap.ic_comment_my_small);
            hkyLp.width = SizeUtils.dp2px(80f);
            hkyLp.height = SizeUtils.dp2px(80f);
            ivEmoHky.setImageResource(R.mipmap.ic_comment_hky_big);
            bmyLp.width = SizeUtils.dp2px(50f);
            bmyLp.height = SizeUtils.dp2px(50f);
            ivEmoBmy.setImageResource(R.mipmap.ic_comment_bmy_small);
            getCommentLabel(comment.getCmtLabel(), dictHkyList);
            labelAdapter.setNewData(dictHkyList);
            tvEmoTip.setText("“期待以后做的更好”");
            tvEmoTip.setTextColor(Color.parseColor("#F66B16"));
        } else {
            myLp.width = SizeUtils.dp2px(50f);
            myLp.height = SizeUtils.dp2px(50f);
            ivEmoMy.setImageResource(R.mipmap.ic_comment_my_small);
            hkyLp.width = SizeUtils.dp2px(50f);
            hkyLp.height = SizeUtils.dp2px(50f);
            ivEmoHky.setImageResource(R.mipmap.ic_comment_hky_small);
            bmyLp.width = SizeUtils.dp2px(80f);
            bmyLp.height = SizeUtils.dp2px(80f);
            ivEmoBmy.setImageResource(R.mipmap.ic_comment_bmy_big);
            getCommentLabel(comment.getCmtLabel(), dictBmyList);
            labelAdapter.setNewData(dictBmyList);
            tvEmoTip.setText("“我要吐槽”");
            tvEmoTip.setTextColor(Color.parseColor("#019C3B"));
        }
        // The changed sizes take effect only once the params are set back on each view.
        ivEmoMy.setLayoutParams(myLp);
        ivEmoHky.setLayoutParams(hkyLp);
        ivEmoBmy.setLayoutParams(bmyLp);
    }

    /**
     * 提交评价
     */
    private void saveEvaluateApi() {
        // Joins the checked labels of the current level with commas; with "A" and "C" checked the
        // string goes from "" to "A" to "A,C".
        String label = "";
        for (CommonSortEntity entity : getDictListParam()) {
            if (entity.isChecked()) {
                label = label + (TextUtils.isEmpty(label) ? "" : ",") + entity.getLabel();
            }
        }
        // At least one label is required, and the check comes before the loading view or any
        // upload starts.
        if (TextUtils.isEmpty(label)) {
            ToastUtils.showShort("请选择标签");
            return;
        }
        mLoadView.ShowLoadView();
        // Copied into an effectively final local so the lambda below can read it.
        String contentLabel = label;
        //循环需要上传的图片
        Flowable.fromArray(selList.toArray(new LocalMedia[selList.size()]))
                .subscribeOn(Schedulers.io())
                .map(media -> {
                    String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                    return OssFileUploadUtil.uploadSync(path, OssFileUploadUtil.NameSpace.COMMENT);
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadList -> {
                    for (int i = 0; i < uploadList.size(); i++) {
                        PutObjectRequest put = uploadList.get(i);
                        // Each upload result is matched back to its picked item by the local file
                        // path, original or compressed, and the processed object key is stored as
                        // the item's output path.
                        String objectKey = OssFileUploadUtil.dealKey(put.getObjectKey());
                        for (LocalMedia media : selList) {
                            String originPath = put.getUploadFilePath();
                            if (originPath.equals(media.getPath()) || originPath.equals(media.getCompressPath())) {
                                media.setCropHttpOutUri(objectKey);
                            }
                        }
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        String imgStr = "";
                        if (!picList.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            for (LocalMedia entity : picList) {
                                String path = entity.getCropHttpOutUri();
                                // Server URLs from saved photos are converted through the upload
                                // helper, while keys of fresh uploads are sent as they are.
                                if (path.startsWith("http") || path.startsWith("https")) {
                                    sb.append(OssFileUploadUtil.convertCommentSpaceImgUrl(path));
                                } else {
                                    sb.append(path);
                                }
                                sb.append(",");
                            }
                            // Drops the trailing comma, so "a,b," becomes "a,b"; with no photos
                            // the field is an empty string.
                            imgStr = sb.substring(0, sb.length() - 1);
                        }
                        jsonObject.put("commentId", comment.getCommentId());
                        jsonObject.put("contentLabel", contentLabel);
                        // The level goes out as the short value the server uses, through
                        // dictTypeToStar.
                        jsonObject.put("start", dictTypeToStar());
                        jsonObject.put("photo", imgStr);
                        jsonObject.put("content", etNote.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EasyHttp.post("/app/v1/cityAgency/ordMemCmt/mgnUpdUsrOrdCmtInfo")
                            .upJson(jsonObject.toString())
                            .execute(new CustomCallBack<String>(this, false) {
                                @Override
                                public void onPostSuccess(String code) {
                                    // A non-null answer counts as success: the user is told and
                                    // the screen closes.
                                    if (code != null) {
                                        ToastUtil.showToast(AgencyCommentModifyActivity.this, "评论已修改");
                                        finish();
                                    }
                                }

                                @Override
                                protected void onPostError(String errMsg) {
                                    super.onPostError(errMsg);
                                    // The screen's own loading view, shown before the uploads.
                                    AgencyCommentModifyActivity.this.mLoadView.CancelLoadView();
                                }
                            });
                }, throwable -> {
                    // On an upload failure no request is sent; the user is told to try again.
                    mLoadView.CancelLoadView();
                    ToastUtil.showToast(AgencyCommentModifyActivity.this, "图片上传失败，请重试");
                    MyLog.e("yang", "throwable===" + throwable.toString());
                });
    }

    /**
     * Tapping a face changes the level and redraws it; tapping commit starts the save.
     */
    @OnClick({R.id.layout_emo_my, R.id.layout_emo_hky, R.id.layout_emo_bmy, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_emo_my:        //非常满意
                dictType = "OrdCmtGood";
                setEmoTypeChange();
                break;
            case R.id.layout_emo_hky:       //满意一般般
                dictType = "OrdCmtNormal";
                setEmoTypeChange();
                break;
            case R.id.layout_emo_bmy:       //非常不满意
                dictType = "OrdCmtBad";
                setEmoTypeChange();
                break;
            case R.id.tv_commit:
                saveEvaluateApi();
                break;
        }
    }

    /**
     * Maps the level to the value sent on submit; any level other than good or normal gives "Bad".
     */
    private String dictTypeToStar() {
        return "OrdCmtGood".equals(dictType) ? "Good" : ("OrdCmtNormal".equals(dictType) ? "Normal" : "Bad");
    }

    /**
     * The reverse of dictTypeToStar; an unknown or null saved value falls back to the bad level.
     */
    private String starToDictType(String star) {
        return "Good".equals(star) ? "OrdCmtGood" : ("Normal".equals(star) ? "OrdCmtNormal" : "OrdCmtBad");
    }

    /**
     * Returns the live list for the current level, which is the same object the adapter shows, so
     * its checked flags reflect the user's taps.
     */
    private List<CommonSortEntity> getDictListParam() {
        if ("OrdCmtGood".equals(dictType)) {    //非常满意
            return dictMyList;
        } else if ("OrdCmtNormal".equals(dictType)) {   //满意一般般
            return dictHkyList;
        } else {    //非常不满意
            return dictBmyList;
        }
    }

    /**
     * 设置评论标签
     */
    private void getCommentLabel(String label, List<CommonSortEntity> list) {
        if (!TextUtils.isEmpty(label) && list != null) {
            List<String> checkLabelList = Arrays.asList(label.split(","));
            for (CommonSortEntity entity : list) {
                entity.setChecked(checkLabelList.contains(entity.getLabel()));
            }
        }
    }

    /**
     * 显示相册或拍照dialog
     */
    public void alertShow() {
        // Works out how many more photos may be added: with 3 allowed and 2 shown, 1 remains; with
        // more shown than allowed it is held at 0.
        int leftCount = maxSelectNum - picList.size();
        int finalLeftCount = leftCount < 0 ? 0 : leftCount;
        new AlertView("上传图片", null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The camera or picker opens only after the user confirms the explanation
                    // dialog; cancelling it does nothing.
                    showPermissionTipDia("相机权限使用说明", "实现您拍照功能，方便商品图片、个人信息更新等功能。", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Passes the current new picks and the number left to the helper,
                            // whose result comes back in onActivityResult.
                            photoSelectUtils.showCameraAction2(selList, finalLeftCount);
                        }
                    });
                } else if (position == 1) {
                    showPermissionTipDia("存储权限使用说明", "为了帮您实现分享、图片保存等功能。", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            photoSelectUtils.pickImageAction2(selList, finalLeftCount);
                        }
                    });
                }
            }
        }).setCancelable(true).show();
    }

    private void showPermissionTipDia(String title, String cont, OnConfirmListener listener) {
        new XPopup.Builder(this).asConfirm(title, cont, listener).show();
    }

    /**
     * 图片添加按钮监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type) {
            // Only type 1 opens the photo source sheet; other types are ignored here.
            if (type == 1) {//选择图片
                alertShow();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 188 is taken as the photo selection result.
                case 188:   //图片选择
                    // The picker hands back the earlier picks too, so the old selList leaves picList
                    // before the latest pick replaces it and is appended after the saved photos.
                    picList.removeAll(selList);
                    selList = PictureSelector.obtainMultipleResult(data);
                    picList.addAll(selList);
                    imgAdapter.setList(picList);
                    imgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
