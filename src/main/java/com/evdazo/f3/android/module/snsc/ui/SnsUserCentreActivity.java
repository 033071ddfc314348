/*
 * Shows a user profile card in one of two modes chosen by the "view_type" intent extra: 2 for the
 * signed-in user's own editable profile, 3 for a read-only card of another user looked up by the
 * "msisdn" extra. onCreate sizes the header, reads the stored user id and phone, wires the views
 * and calls setData, which paints cached preference data in own mode and then fetches fresh data
 * with getUserInfo in both modes. Field edits go out to ChangeUserInfoUI, come back through
 * onActivityResult and are posted by updateUserInfo, which refetches on success. The avatar goes
 * through an action sheet, camera or gallery, a crop to a fixed temp file, an upload and an icon
 * update, with mUri carrying the image location between steps.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.APIClient;
import com.evdazo.f3.android.corea.personalcentre.BaseResponse;
import com.evdazo.f3.android.corea.personalcentre.ChangeUserInfoUI;
import com.evdazo.f3.android.corea.personalcentre.InUpdateUserInfo;
import com.evdazo.f3.android.corea.personalcentre.OutGetUserInfo;
import com.evdazo.f3.android.corea.personalcentre.OutUploadPic;
import com.evdazo.f3.android.corea.personalcentre.UserInfoUI;
import com.evdazo.f3.android.corea.ui.BaseFragmentActivity;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Task_finder;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.IntentUtils;
import com.evdazo.f3.android.util.imageutils.ImageLoaderOptions;
import com.evdazo.f3.android.util.udview.ActionSheet;
import de.hdodenhof.circleimageview.CircleImageView;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.android.util.udview.textwidget.DrawableCenterTextView;
import com.evdazo.f3.ec608716.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Function: 我的--个人详情/陌生人圈子名片
 */
public class SnsUserCentreActivity extends BaseFragmentActivity implements ActionSheet.ActionSheetListener {

    /**
     * Log tag used when the cached profile cannot be read in getLocalData.
     */
    private static final String TAG = "SnsUserCentreActivity";

    // view_type: 2 本人, 3 陌生人
    private static final int USERINOFREQUEST = 101;
    /**
     * Request codes for the camera, gallery and crop activities; onActivityResult dispatches on
     * them in one switch, so they must stay distinct from USERINOFREQUEST and from the field codes
     * 1 to 6 handled in the same switch.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 103;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 104;
    private static final int CROP_PHOTO = 105;

    // --------------------------
    public static final int NICKNAMELAYOUT_UPDATE = 2;


    /**
     * Intent extra keys shared with ChangeUserInfoUI: REQUEST_CODE tells the editor which field it
     * edits, and EXTRA_STRING carries the current text there and the edited text back.
     */
    public static final String REQUEST_CODE = "request_code";
    public static final String EXTRA_STRING = "extra_string";

    private TextView nickNameTv;
    private TextView signatureTv;
    private CircleImageView civ_userLogo;

    private LinearLayout ll_info;// 个人信息栏
    private ImageView iv_login;// 登录图标

    private LoadingDialog mLoadingDialog;
    private DisplayImageOptions headerOptions = ImageLoaderOptions
            .headerImageOptions();

    /**
     * Used for the avatar after an upload: default_user_logo appears while loading, for an empty
     * URI and on failure, and RGB_565 uses half the memory per pixel of ARGB_8888 but drops
     * transparency.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_user_logo)
            .showImageForEmptyUri(R.drawable.default_user_logo)
            .showImageOnFail(R.drawable.default_user_logo).cacheInMemory(true)
            .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Timestamped file name of the most recent camera shot.
     */
    private String mImgName;
    /**
     * Image location shared by the photo steps: takePhoto sets it to the camera output file,
     * startPhotoZoom replaces it with the crop output, and the CROP_PHOTO result decodes whatever
     * it holds then.
     */
    private Uri mUri;
    /**
     * Separate from preferencesManager, though both are built from this activity; the user id,
     * phone, header and cached profile are read through this one.
     */
    private PreferencesManager mPreferenceManager;
    /**
     * Id of the signed-in user, read once in onCreate; it keys the cached profile and the header
     * preferences.
     */
    private String userNewIdStr;


    /**
     * Name and number used by the bottom bar actions; mCurMobileNum starts as the signed-in user's
     * phone and is replaced by the number chosen in getUserInfo.
     */
    private String mCurUserName;
    private String mCurMobileNum;
    /**
     * Shown only when the fetched profile has a non-zero phonePublic flag.
     */
    private LinearLayout ll_bottomBar;

    private TextView mCareerTv;
    private TextView mCompanyTv;
    private TextView mSchoolTv;
    private TextView mHomeTownTv;
    private TextView mPhoneTv;
    private TextView mAddressTv;

    /**
     * Request codes for field edits; with NICKNAMELAYOUT_UPDATE they cover 1 to 6, and each one
     * selects which InUpdateUserInfo setter onActivityResult fills.
     */
    public static final int ADDRESSLAYOUT_UPDATE = 1;
    public static final int COMPANYLAYOUT_UPDATE = 3;
    public static final int CAREERLAYOUT_UPDATE = 4;
    public static final int SCHOOLLAYOUT_UPDATE = 5;
    public static final int HOMETOWNLAYOUT_UPDATE = 6;

    private PreferencesManager preferencesManager;

    // --------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the dialog and both preference managers must exist before initViews,
        // because setData may call getUserInfo, which shows the dialog and reads
        // mPreferenceManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_snsc_user_centre);
        preferencesManager = new PreferencesManager(this);
        mLoadingDialog = new LoadingDialog();
        findViewById(R.id.centre_btn_exit).setOnClickListener(mOnClickListener);
        // Runs after setContentView because it looks up views in the inflated layout.
        initLayoutSize();
        initPreferenceManager();
        // mPreferenceManager is null until initPreferenceManager has run on the line before.
        userNewIdStr = mPreferenceManager.getUserNewId();
        initViews();
    }

    /**
     * 返回个人详情/陌生人名片视图类型 模型不同,显示不同的内容
     */
    private int getType() {
        // Returns -1 when the extra is absent; setData then only shows a failure toast, and
        // initViews wires no rows, as for a stranger.
        return getIntent().getIntExtra("view_type", -1);
    }

    /**
     * 返回msisdn
     */
    private String getMsisdnId() {
        // Null when the extra is absent; getUserInfo sends this value as Msisdn in both modes.
        return getIntent().getStringExtra("msisdn");
    }

    // ------------------------------

    /**
     * 初始化用户信息参数，电话号码
     */
    private void initPreferenceManager() {
        mPreferenceManager = new PreferencesManager(this);
        // Own mode keeps showing this number in the phone row until a fetch replaces it.
        mCurMobileNum = mPreferenceManager.getUserNewPhone();
    }

    /**
     * 用户点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // headPhoto, info_ll, login_iv and the field rows get this listener only in own mode,
            // so a stranger's card opens no editor; the exit and bottom bar buttons are wired in
            // every mode.
            switch (v.getId()) {
                case R.id.headPhoto:
                    showActionSheet();
                    break;
                case R.id.centre_btn_exit:
                    finish();
                    break;
                case R.id.login_iv:
                // Both the login icon and the info strip open UserInfoUI; an OK result comes back
                // as USERINOFREQUEST and triggers a refetch.
                case R.id.info_ll:

                    Intent userInfoIntent = new Intent(SnsUserCentreActivity.this, UserInfoUI.class);
                    startActivityForResult(userInfoIntent, USERINOFREQUEST);
                    break;

                case R.id.careerLayout:
                    // Each row passes its displayed text, trimmed, as the starting value, and its
                    // own code, which becomes both the request code and the REQUEST_CODE extra.
                    updateUserInfoRequest(CAREERLAYOUT_UPDATE, mCareerTv.getText().toString().trim());
                    break;
                case R.id.companyLayout:
                    updateUserInfoRequest(COMPANYLAYOUT_UPDATE, mCompanyTv.getText().toString().trim());
                    break;
                case R.id.schoolLayout:
                    updateUserInfoRequest(SCHOOLLAYOUT_UPDATE, mSchoolTv.getText().toString().trim());
                    break;
                case R.id.addressLayout:
                    updateUserInfoRequest(ADDRESSLAYOUT_UPDATE, mAddressTv.getText().toString().trim());
                    break;
                case R.id.hometownLayout:
                    updateUserInfoRequest(HOMETOWNLAYOUT_UPDATE, mHomeTownTv.getText().toString().trim());
                    break;
                case R.id.tv_make_phone_call:
                    // Before a fetch succeeds these use the signed-in user's phone; afterwards
                    // they use the number chosen in getUserInfo.
                    startActivity(IntentUtils.startDial(mCurMobileNum));
                    break;
                case R.id.tv_send_msg:
                    startActivity(IntentUtils.getSMS(mCurMobileNum, ""));
                    break;
                case R.id.tv_save_to_contact:
                    startActivity(IntentUtils.getSaveContactIntent(mCurUserName, mCurMobileNum));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Row containers kept as fields only so initViews can attach click listeners.
     */
    private RelativeLayout rl_career;
    private RelativeLayout rl_company;
    private RelativeLayout rl_school;
    private RelativeLayout rl_address;
    private RelativeLayout rl_hometown;

    /**
     * 初始化用户基本界面UI
     */

    private void initViews() {
        ll_info = (LinearLayout) findViewById(R.id.info_ll);
        iv_login = (ImageView) findViewById(R.id.login_iv);
        rl_career = (RelativeLayout) findViewById(R.id.careerLayout);
        rl_company = (RelativeLayout) findViewById(R.id.companyLayout);
        rl_school = (RelativeLayout) findViewById(R.id.schoolLayout);
        rl_address = (RelativeLayout) findViewById(R.id.addressLayout);
        rl_hometown = (RelativeLayout) findViewById(R.id.hometownLayout);

        mAddressTv = (TextView) findViewById(R.id.addressTv);
        mCareerTv = (TextView) findViewById(R.id.careerTv);
        mCompanyTv = (TextView) findViewById(R.id.companyTv);
        mSchoolTv = (TextView) findViewById(R.id.schoolTv);
        mHomeTownTv = (TextView) findViewById(R.id.hometownTv);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);

        // Only the own profile becomes editable; any other type leaves these views without
        // listeners.
        if (getType() == 2) {
            ll_info.setOnClickListener(mOnClickListener);
            iv_login.setOnClickListener(mOnClickListener);

            rl_career.setOnClickListener(mOnClickListener);
            rl_company.setOnClickListener(mOnClickListener);
            rl_school.setOnClickListener(mOnClickListener);
            rl_address.setOnClickListener(mOnClickListener);
            rl_hometown.setOnClickListener(mOnClickListener);
        }
        // Visibility is set first, then initBottomBar stores ll_bottomBar, which must be non-null
        // before the getUserInfo response started in setData sets its visibility.
        inVisibility();
        initBottomBar();
        setData();
    }

    private void setData() {
        switch (getType()) {
            case 2:// 个人详情
                // Own mode paints the header from per-user preferences at once so the page is
                // filled while the request runs.
                setHeaderData(mPreferenceManager.getUserCentreName(userNewIdStr),
                        mPreferenceManager.getUserSignature(userNewIdStr),
                        mPreferenceManager.getUserCentreSex(userNewIdStr),
                        mPreferenceManager.getUserHeadPhotourl(userNewIdStr));

                // The cached profile is the JSON stored by the last successful own-mode fetch;
                // null when nothing is stored or it cannot be parsed.
                OutGetUserInfo.OutGetUserInfoBean bean = getLocalData();
                if (bean != null)
                    setContentData(bean);

                // The fetch runs even after the cache is painted; its response overwrites the
                // header, the rows and the cache.
                getUserInfo();
                break;
            case 3:// 陌生人名片
                // A stranger's card has no cache, so everything comes from this request, and a
                // failure closes the activity.
                getUserInfo();
                break;

            default:
                EasyToast.showShort(getString(R.string.sns_obtain_userinfo_failure));
                break;
        }

    }

    /**
     * 显示选择图片来源的视图
     */
    private void showActionSheet() {
        // The theme is set before the sheet is built so its style applies; this activity is the
        // listener, so taps return to onOtherButtonClick.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles(
                        getString(R.string.personal_center_take_photo),
                        getString(R.string.personal_center_pick_photo))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    private OutGetUserInfo.OutGetUserInfoBean getLocalData() {
        // Stays null when the stored string is empty or when reading or parsing throws, since
        // every exception is caught below.
        OutGetUserInfo.OutGetUserInfoBean bean = null;

        try {
            String localStr = mPreferenceManager.getPersonalInfo(userNewIdStr);
            if (!localStr.isEmpty())
                bean = new Gson().fromJson(localStr, OutGetUserInfo.OutGetUserInfoBean.class);
        } catch (Exception e) {
            Log.e(TAG, e.getStackTrace().toString());
        }

        return bean;
    }

    /**
     * 设置头部的数据
     *
     * @param nickName
     * @param signature
     * @param sex
     * @param headPhotoUrl
     */
    private void setHeaderData(String nickName, String signature, final int sex, String headPhotoUrl) {
        // Called both from setData and from every fetch response, so views and the listener are
        // looked up and bound again each time; the avatar is clickable only in own mode.
        civ_userLogo = (CircleImageView) findViewById(R.id.headPhoto);
        if (getType() == 2)
            civ_userLogo.setOnClickListener(mOnClickListener);

        TextView tv_signature = (TextView) findViewById(R.id.tv_signature);
        tv_signature.setText(signature);
        setUserLogoSize(headPhotoUrl);
        ImageView iv_gender = (ImageView) findViewById(R.id.iv_gender);
        // A sex value of 1 gives the male icon; any other value, including 0, gives the female
        // icon.
        iv_gender.setImageResource(sex == 1 ? R.drawable.sign_name_male : R.drawable.sign_name_female);
        TextView tv_nickName = (TextView) findViewById(R.id.userName);
        tv_nickName.setText(nickName);
    }

    private void setUserLogoSize(String headPhotoUrl) {
        // The avatar is a square 30% of the inherited screenWidth, e.g. 1080 gives 324 by 324,
        // centred horizontally; new params replace any rules from the layout file.
        int pportraitWh = (int) (screenWidth * 0.3);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(pportraitWh, pportraitWh);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        civ_userLogo.setLayoutParams(imageLayoutParams);
        ImageLoader.getInstance().displayImage(headPhotoUrl, civ_userLogo, headerOptions);
    }

    /**
     * 根据屏幕适配UI界面
     */
    private void initLayoutSize() {
        // The header area spans the full width and is 56% of screenWidth high, e.g. 1080 × 0.56 =
        // 604.8, truncated to 604.
        RelativeLayout userInfoLayout = (RelativeLayout) findViewById(R.id.userInfoLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.56)
        );
        userInfoLayout.setLayoutParams(params);
    }

    /**
     * 启动 更新个人信息页面
     *
     * @param request_code
     * @param extraString
     */
    private void updateUserInfoRequest(int request_code, String extraString) {
        Intent i = new Intent(SnsUserCentreActivity.this, ChangeUserInfoUI.class);
        i.putExtra(EXTRA_STRING, extraString);
        // The code goes out twice: as an extra so ChangeUserInfoUI knows the field, and as the
        // request code so onActivityResult routes the reply to the matching setter.
        i.putExtra(REQUEST_CODE, request_code);
        startActivityForResult(i, request_code);
    }

    /**
     * 根据不同的条件设置界面元素可见
     */
    private void inVisibility() {

        //初始化界面元素
        findViewById(R.id.rl_phone).setVisibility(View.VISIBLE);
        // The phone row shows in both modes, but its arrow is hidden because this screen opens no
        // editor for it.
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        findViewById(R.id.phone_arrow_iv).setVisibility(View.GONE);

        // Edit arrows and the avatar edit badge appear only in own mode, matching the rows made
        // clickable in initViews.
        if (getType() == 2) {//本人信息
            findViewById(R.id.profession_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.company_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.school_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.area_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.more_arrow_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_logo_edit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.profession_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.company_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.school_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.area_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.more_arrow_iv).setVisibility(View.GONE);
            findViewById(R.id.iv_logo_edit).setVisibility(View.GONE);
        }

    }

    /**
     * 设置详细信息栏数据
     *
     * @param entity
     */
    private void setContentData(OutGetUserInfo.OutGetUserInfoBean entity) {
        if (entity != null) {
            mCareerTv.setText(entity.getOccupation());
            mCompanyTv.setText(entity.getCompany());
            mSchoolTv.setText(entity.getSchool());
            mAddressTv.setText(entity.getAddress());
            mHomeTownTv.setText(entity.getHometown());
            // Own mode shows the locally held number; otherwise getSecurityMobileNum gets true
            // when phonePublic is non-zero and false when it is 0.
            mPhoneTv.setText(getType() == 2 ? mCurMobileNum : entity.getSecurityMobileNum(entity.getPhonePublic() != 0));
        }
    }

    /**
     * 初始化拨打底部栏
     */
    private void initBottomBar() {
        // Kept in a field so getUserInfo can toggle it; the three buttons only need the shared
        // listener.
        ll_bottomBar = (LinearLayout) findViewById(R.id.ll_call_bottom_bar);
        DrawableCenterTextView tv_call = (DrawableCenterTextView) findViewById(R.id.tv_make_phone_call);
        DrawableCenterTextView tv_send = (DrawableCenterTextView) findViewById(R.id.tv_send_msg);
        DrawableCenterTextView tv_save = (DrawableCenterTextView) findViewById(R.id.tv_save_to_contact);
        tv_call.setOnClickListener(mOnClickListener);
        tv_send.setOnClickListener(mOnClickListener);
        tv_save.setOnClickListener(mOnClickListener);
    }

    /**
     * 生成更新个人信息的基础请求参数
     */
    protected InUpdateUserInfo initUpdateUserInfo() {
        // Base update request with the fixed ECID, the signed-in phone and id and platform 5; each
        // caller sets one more field before posting.
        InUpdateUserInfo in = new InUpdateUserInfo();
        in.setECID("608716");
        in.setMsisdn(preferencesManager.getUserNewPhone());
        in.setUserId(userNewIdStr);
        in.setPlatform(5);
        return in;
    }

    //自定义图片裁剪
    public void startPhotoZoom(Uri uriInput) {
        // Asks a crop activity for a 1:1 crop scaled to 640 by 640 and, with return-data false,
        // written to the EXTRA_OUTPUT file instead of being returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriInput, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);// 设置为不黑边
        intent.putExtra("return-data", false);
        // mUri is reassigned here, so after this call it names the crop output; the CROP_PHOTO
        // branch decodes this path and upLoadeImg sends the same temp.jpg file.
        mUri = Uri.parse("file://" + Constants.TT_DOWNLOAD_ROOT + "temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intent, CROP_PHOTO); // 启动跳转
    }

    /**
     * 相册获取
     *
     * @param pickPhoto
     */
    private void pickPhoto(int pickPhoto) {
        // The chosen image's URI comes back in data.getData() under the given request code.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // 如果朋友们要限制上传到服务器的图片类型时可以直接写如：image/jpeg 、 image/png等的类型
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, pickPhoto);
    }

    /**
     * 相机拍摄
     *
     * @param takePhoto
     */
    private void takePhoto(int takePhoto) {
        // Without an SD card nothing starts and no message is shown.
        if (Engine.hasSDCard()) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String strImgPath = Constants.TT_DOWNLOAD_ROOT;
            // Names follow IMG_ plus date and time to the second, so two shots in the same second
            // get the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
            mImgName = sdf.format(new Date()) + ".jpg";
            File out = new File(strImgPath);
            // The directory is created so the camera app can write the EXTRA_OUTPUT file.
            if (!out.exists()) {
                out.mkdirs();
            }
            File imageFile = new File(strImgPath, mImgName);
            mUri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, takePhoto);
            startActivityForResult(intent, takePhoto);
        }
    }

    /**
     * 通过接口更新个人信息
     *
     * @param in 传入方法获取的参数
     */
    protected void updateUserInfo(InUpdateUserInfo in) {
        // onStart and onFinish bracket the loading indicator; a successful response triggers
        // getUserInfo to refresh the views and cache, and any other outcome, including a parse
        // exception, shows the generic server failure toast.
        APIClient.post("app/app_terminal_user!updateUserInfo.action", in, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                try {
                    BaseResponse response = JSON.parseObject(content, BaseResponse.class);
                    if (response.isSuccess()) {
                        getUserInfo();
                    } else {
                        showToast(R.string.loading_server_failure);
                    }
                } catch (Exception e) {
                    showToast(R.string.loading_server_failure);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.loading_server_failure);
            }

        });
    }

    /**
     * ActivityResult返回方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled; cancelled pickers, crops and editors change nothing.
        if (RESULT_OK == resultCode) {

            String extraStr = null;
            // extraStr stays null when data is null, because the exception is swallowed; empty
            // text becomes the literal "empty", which is what the field cases send.
            try {
                extraStr = data.getStringExtra(EXTRA_STRING);
                if (TextUtils.isEmpty(extraStr))
                    extraStr = "empty";
            } catch (Exception e) {
            }
            // 生成请求参数

            InUpdateUserInfo in = initUpdateUserInfo();

            switch (requestCode) {
                case USERINOFREQUEST:
                    getUserInfo();
                    break;
                case SELECT_PIC_BY_TACK_PHOTO:
                    // The camera writes to EXTRA_OUTPUT, so its result is read from mUri as set by
                    // takePhoto, not from data.
                    startPhotoZoom(mUri);//自定义裁剪方法
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    // A gallery result carries the picked image's URI in data.
                    startPhotoZoom(data.getData());//从相册(或者插件相册)获取照片,做出修改
                    LogManager.d("-----userInfo----相册Uri-----------" + data.getData());
                    break;
                case CROP_PHOTO:
                    // mUri names the crop output here; an exception thrown while starting the
                    // upload, or a null mUri, shows a fixed failure toast.
                    if (mUri != null) {
                        Bitmap bmp = decodeUriAsBitmap(mUri);
                        try {
                            upLoadeImg(bmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("上传图片失败");
                        }
                    } else {
                        showToast("上传图片失败");
                    }
                    break;

                // Each field code sets exactly one field of the base request before posting it.
                case NICKNAMELAYOUT_UPDATE:
                    in.setName(extraStr);
                    updateUserInfo(in);
                    break;
                case COMPANYLAYOUT_UPDATE:
                    in.setCompany(extraStr);
                    updateUserInfo(in);
                    break;
                case ADDRESSLAYOUT_UPDATE:
                    in.setAddress(extraStr);
                    updateUserInfo(in);
                    break;
                case CAREERLAYOUT_UPDATE:
                    in.setOccupation(extraStr);
                    updateUserInfo(in);
                    break;
                case SCHOOLLAYOUT_UPDATE:
                    in.setSchool(extraStr);
                    updateUserInfo(in);
                    break;
                case HOMETOWNLAYOUT_UPDATE:
                    in.setHometown(extraStr);
                    updateUserInfo(in);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 上传裁剪后的用户头像
     *
     * @param imageFile 裁剪后的图片
     */
    private void upLoadeImg(final Bitmap imageFile) {

        // Query string built from the same values as initUpdateUserInfo, read through
        // mPreferenceManager.
        String urlEndString = "ECID=608716&Msisdn="
                + mPreferenceManager.getUserNewPhone() + "&UserId="
                + mPreferenceManager.getUserNewId() + "&Platform=5";
        // The upload is given the base address, the query string and the crop temp file.
        Task_finder finder = new Task_finder(
                "http://wxwap.example/app/upload!index.action?", urlEndString,
                new File(Constants.TT_DOWNLOAD_ROOT, "temp.jpg"), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(
                    int statusCode, String content) {
                super.onSuccess(statusCode, content);

                LogManager.d("UI--->Centre upLoadeImg" + " onSuccess: "
                        + content);

                try {

                    OutUploadPic out = JSON.parseObject(content,
                            OutUploadPic.class);
                    // A success with an empty icon does nothing further and shows no message.
                    if (out.isSuccess()) {
                        if (TextUtils.isEmpty(out.getBean().getIcon())) {

                        } else {
                            // The new icon is shown at once and stored under the user id, so the
                            // next setData paints it from preferences; it is then sent through
                            // updateUserInfo, whose success refetches the profile.
                            imageLoader.displayImage(out.getBean().getIcon(),
                                    civ_userLogo, options);
                            mPreferenceManager.setUserHeadPhotourl(
                                    mPreferenceManager.getUserNewId(), out
                                            .getBean().getIcon());
                            showToast(getString(R.string.image_update_success));

                            // 提交信息给接口

                            InUpdateUserInfo in = new InUpdateUserInfo();
                            in.setECID("608716");
                            in.setMsisdn(mPreferenceManager.getUserNewPhone());
                            in.setUserId(mPreferenceManager.getUserNewId());
                            in.setPlatform(5);
                            in.setIcon(out.getBean().getIcon());
                            updateUserInfo(in);
                        }

                    } else {
                        // The server notice is shown when the upload is not a success; a null
                        // response or bean throws and falls into the generic failure toast.
                        showToast(out.getNotice());
                    }
                } catch (Exception e) {
                    showToast(R.string.loading_server_failure);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.loading_server_failure);
            }
        });

        // Starts the upload; the callbacks above report its progress and outcome.
        finder.execute();

    }

    /**
     * 将mUri生成bitmap
     *
     * @param uri
     * @return 解码得到的图片, 失败时为null
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        // Returns null when opening or reading the URI throws IOException, and whatever
        // decodeStream yields otherwise, which is null for undecodable data.
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


    private void getUserInfo() {
        // 生成请求参数
        Map<String, String> params = new HashMap<>();
        params.put("ECID", "608716");
        // Msisdn comes from the intent and UserId is empty, so the lookup uses the number even in
        // own mode.
        params.put("Msisdn", getMsisdnId());
        params.put("Platform", "5");
        params.put("UserId", "");

        // The parameter map is sent as a JSON body.
        String paramsJson = new Gson().toJson(params);

        HttpManager.postAsync("http://wxwap.example/app/app_terminal_user!getUserInfo.action", paramsJson,
                new HttpManager.ResultCallback<Response4Java<OutGetUserInfo.OutGetUserInfoBean>>() {
                    @Override
                    public void onBefore(Request request) {
                        // The dialog opened here is closed in onAfter.
                        mLoadingDialog.show(SnsUserCentreActivity.this);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        EasyToast.showShort(getString(R.string.sns_obtain_userinfo_failure));
                    }

                    @Override
                    public void onResponse(Response4Java<OutGetUserInfo.OutGetUserInfoBean> response) {
                        // A failure or missing data shows a toast and closes the activity, even in
                        // own mode after the cache was painted.
                        if (response.success() && response.getData() != null) {
                            OutGetUserInfo.OutGetUserInfoBean entity = response.getData();
                            if (getType() == 2)
                                mPreferenceManager.setPersonalInfo(userNewIdStr, new Gson().toJson(entity));
                            // The call, message and save buttons show only when the phonePublic
                            // flag is non-zero.
                            ll_bottomBar.setVisibility(entity.getPhonePublic() == 0 ? View.GONE : View.VISIBLE);

                            String userName = entity.getName();
                            // The name falls back to a fixed placeholder when it is empty or
                            // equals the raw number or getSecurityMobileNum(false); otherwise the
                            // real name is kept.
                            if (userName.isEmpty()) {
                                mCurUserName = "佚名";
                            } else {
                                if (userName.equals(entity.getMsisdn())
                                        || userName.equals(entity.getSecurityMobileNum(false))) {
                                    mCurUserName = "佚名";
                                } else {
                                    mCurUserName = entity.getName();
                                }
                            }
                            // Set before setContentData runs, so in own mode the phone row shows
                            // this newly chosen number rather than the one from preferences.
                            mCurMobileNum = entity.getSecurityMobileNum(entity.getPhonePublic() != 0);

                            Log.d("getPhonuPUblic", "==>" + entity.getPhonePublic());
                            Log.d("getPhonuPUblic", "isPublic==>" + (entity.getPhonePublic() != 0));

                            // The header gets the name after the placeholder rule, not the raw
                            // response name.
                            setHeaderData(mCurUserName, entity.getSignature(), entity.getSex(), entity.getIcon());
                            setContentData(entity);
                        } else {
                            EasyToast.showShort(getString(R.string.sns_obtain_userinfo_failure));
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        mLoadingDialog.close();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Closes any dialog still open from an unfinished request together with the activity.
        mLoadingDialog.close();
        super.onDestroy();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order given to setOtherButtonTitles: 0 is take photo, 1 is pick
        // photo.
        switch (index) {
            case 0:
                takePhoto(SELECT_PIC_BY_TACK_PHOTO);
                break;

            case 1:
                pickPhoto(SELECT_PIC_BY_PICK_PHOTO);
                break;

            default:
                break;
        }
    }
}
