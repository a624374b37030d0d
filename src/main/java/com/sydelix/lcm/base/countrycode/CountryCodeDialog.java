/*
 * Lets the user pick a region code from a server-supplied list and submit it. The constructor
 * loads the last saved code and names from DenaBaseSpUtil, wires the views, shows the saved values
 * and requests the list asynchronously. Picking from ChoseCountryCodeDialog only changes the
 * in-memory fields and labels. Done uploads the code through CountryCodeUtils, and only a
 * successful upload saves the three values plus a flag that later instances read to offer a back
 * button.
 */
package com.sydelix.lcm.base.countrycode;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydelix.lcm.base.utils.DenaBaseSpUtil;
import com.sydelix.lcm.base.utils.LCMBaseApi;
import com.sydelix.lcm.base.utils.LCMLog;
import com.sydelix.lcm.base.utils.LCMResource;
import com.sydelix.lcm.base.utils.ToastUtils;
import com.sydelix.lcm.http.HttpHelper;
import com.sydelix.lcm.http.IHttpCallBack;
import com.sydelix.lcm.http.exception.HttpError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeDialog extends Dialog {

    private View mChoseView;
    private TextView mDoneBtn;
    private LCMResource mRes;
    private TextView mCountryTvLocal;
    private TextView mCountryTvEnglish;
    private Context mContext;
    private View dialogView;
    private ImageView backView;

    /**
     * Filled by the list request and shared with the chooser dialog; the chooser's click position
     * is used as an index into it, and an empty list blocks opening the chooser.
     */
    private List<CountryCodeModel.CountryCodeListBean> mDatas = new ArrayList<>();

    /**
     * Relative paths until the constructor prepends the SDK base API, so each is only complete
     * after construction.
     */
    private String listUrl = "/rest/area/list";
    private String uploadUrl = "/rest/area/record";

    public CountryCodeDialog(Context context) {
        // The dialog theme is looked up by resource name at runtime rather than through a
        // generated R id.
        this(context, LCMResource.getInstance(context).getStyle("LCMLoginPickerDialogTheme"));
    }

    public CountryCodeDialog(Context context, int resId) {
        super(context, resId);
        mContext = context;
        mRes = LCMResource.getInstance(mContext);
        dialogView = mRes.getLayoutForView("dena_store_country_code_dialog");
        setContentView(dialogView);
        listUrl = LCMBaseApi.getInstance().getSdkBaseApi() + listUrl;
        uploadUrl = LCMBaseApi.getInstance().getSdkBaseApi() + uploadUrl;
        // The saved values are read before initView and initData, because initData decides label
        // text and Done's enabled state from them.
        mCurrentCountryCode = DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).getCommonString("CurrentCountryCode");
        mCurrentLocalRegionName = DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).getCommonString("CurrentLocalRegionName");
        mCurrentRegionName = DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).getCommonString("CurrentRegionName");

        LCMLog.d("mCurrentCountryCode: " + mCurrentCountryCode);
        LCMLog.d("mCurrentLocalRegionName: " + mCurrentLocalRegionName);
        LCMLog.d("mCurrentRegionName: " + mCurrentRegionName);

        // initView must run before initData, since initData writes to the text views and Done
        // button that initView looks up.
        initView(context);

        initData();
    }

    private void commitCountryCode() {
        // 提交数据
        if (TextUtils.isEmpty(mCurrentRegionName) || TextUtils.isEmpty(mCurrentLocalRegionName) || TextUtils.isEmpty(mCurrentCountryCode)) {
            // All three values must be non-empty, so a saved code without its names is rejected
            // just like no selection.
            ToastUtils.toast(getContext().getApplicationContext(), mRes.getString("dena_store_country_code_chose_code"));
        } else {
            LCMLog.d("地区码 提交："+ "mCurrentCountryCode = " + mCurrentCountryCode);
            CountryCodeUtils.uploadCountryCode(mContext, mCurrentCountryCode, new CountryCodeUtils.OnUploadResult() {
                @Override
                public void onSuccess(String res) {

                    LCMLog.d("上传地区码 result："+ res);
                    // Values are written only after the server accepts the upload; on failure the
                    // storage keeps the earlier values and the dialog stays open.
                    DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).setCommonString("CurrentCountryCode", mCurrentCountryCode);
                    DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).setCommonString("CurrentLocalRegionName", mCurrentLocalRegionName);
                    DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).setCommonString("CurrentRegionName", mCurrentRegionName);
                    // Setting this flag makes initView show the back button the next time the
                    // dialog is built.
                    DenaBaseSpUtil.getInstanse(mContext.getApplicationContext()).setCommonBoolean("hasAlreadyShowedCountryCodeDialog", true);
                    dismiss();
                }

                @Override
                public void onFailure(Exception e) {
                    // The dialog is not dismissed here, so the user can press Done again.
                    ToastUtils.toast(mContext, mRes.getString("dena_store_country_code_upload_data_fail"));
                    LCMLog.d("地区码： e: " + e.toString());
                }
            });
        }
    }

    private String mCurrentCountryCode;
    private String mCurrentLocalRegionName;
    private String mCurrentRegionName;

    /**
     * 获取数据
     */
    private void initData() {
        // With no saved code the English label is hidden, the local label shows the prompt and
        // Done stays disabled until a chooser pick enables it.
        if(TextUtils.isEmpty(mCurrentCountryCode)) {
            mCountryTvEnglish.setVisibility(View.GONE);
            mCountryTvEnglish.setText(mCurrentRegionName);
            mCountryTvLocal.setText(mRes.getString("dena_store_country_code_chose_code"));
            mDoneBtn.setEnabled(false);
        } else {
            mCountryTvEnglish.setVisibility(View.VISIBLE);
            mCountryTvEnglish.setText(mCurrentRegionName);
            mCountryTvLocal.setText(mCurrentLocalRegionName);
        }

        Map<String,Object> params=new HashMap<>();
        params.put("bundleId",mContext.getPackageName());
        params.put("signatureSHA1", "");

        HttpHelper.obtain().get(listUrl, params, new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                LCMLog.d("地区码： result:" + result);
                CountryCodeModel model = new Gson().fromJson(result, CountryCodeModel.class);
                if(model!=null){
                    // Any open value other than 1 leaves mDatas unchanged, so tapping the chooser
                    // area then only shows the no-data toast.
                    if(model.getOpen()!=1){
                        return;
                    }
                    if(model.getCountryCodeList()!=null){
                        // The list is replaced rather than appended, so items do not repeat if the
                        // request runs again.
                        mDatas.clear();
                        mDatas.addAll(model.getCountryCodeList());
                        for(CountryCodeModel.CountryCodeListBean item:mDatas){
                            // Items whose code equals the saved code are flagged current, letting
                            // the chooser mark the user's existing choice.
                            if(item.getRegionCode().equals(mCurrentCountryCode)){
                                item.setCurrent(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // A failed request is only logged; mDatas stays empty and the chooser cannot open.
                LCMLog.d(mRes.getString("dena_store_country_code_get_data_error"));
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {

        mDoneBtn = (TextView) findViewById(mRes.getId("id_dena_store_dialog_country_done"));
        mCountryTvLocal = (TextView) findViewById(mRes.getId("id_dena_store_country_name_local"));
        mCountryTvEnglish = (TextView) findViewById(mRes.getId("id_dena_store_country_name_english"));
        mChoseView = findViewById(mRes.getId("id_dena_store_dialog_country_chose"));
        backView = (ImageView) findViewById(mRes.getId("dena_base_country_code_back"));
        // Without this flag the back view is INVISIBLE, which keeps its layout space, and there is
        // no dismiss path in this class other than a successful submit.
        boolean alreadyShowed = DenaBaseSpUtil.getInstanse(mContext).getCommonBoolean("hasAlreadyShowedCountryCodeDialog");
        if(alreadyShowed) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            backView.setVisibility(View.INVISIBLE);
        }

        mChoseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against opening an empty chooser while the list request is still pending
                // or has failed.
                if (mDatas.size() > 0) {
                    showChoseDialog();
                }else{
                    ToastUtils.toast(mContext, mRes.getString("dena_store_country_code_no_data"));
                }
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitCountryCode();
            }
        });
    }

    private void showChoseDialog() {
        final ChoseCountryCodeDialog choseCountryCodeDialog = new ChoseCountryCodeDialog(mContext);
        choseCountryCodeDialog.setCancelable(true);
        choseCountryCodeDialog.setCanceledOnTouchOutside(true);
        // Passes the same mDatas instance, so the current flags set here and in initData are what
        // the chooser receives.
        choseCountryCodeDialog.setDatas(mDatas);
        choseCountryCodeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choseCountryCodeDialog.dismiss();
                // Every item is cleared first so that exactly one item is current after the pick;
                // for example picking position 2 unflags all, flags item 2 and copies its code and
                // names.
                for(CountryCodeModel.CountryCodeListBean m:mDatas){
                    m.setCurrent(false);
                }
                mDatas.get(position).setCurrent(true);
                mCurrentCountryCode = mDatas.get(position).getRegionCode();
                mCurrentLocalRegionName = mDatas.get(position).getLocalRegionName();
                mCurrentRegionName = mDatas.get(position).getRegionName();
                mCountryTvLocal.setText(mCurrentLocalRegionName);
                mCountryTvEnglish.setText(mCurrentRegionName);
                mCountryTvEnglish.setVisibility(View.VISIBLE);
                // Done was disabled when there was no saved code; any valid pick makes submission
                // possible.
                mDoneBtn.setEnabled(true);

                LCMLog.d("mCurrentCountryCode 2: " + mCurrentCountryCode);
                LCMLog.d("mCurrentLocalRegionName 2: " + mCurrentLocalRegionName);
                LCMLog.d("mCurrentRegionName 2: " + mCurrentRegionName);
            }
        });
        // A pick changes only fields and labels, and nothing is saved until Done and a successful
        // upload.
        choseCountryCodeDialog.show();
    }
}
