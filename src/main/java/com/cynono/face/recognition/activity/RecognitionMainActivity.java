/*
 * Runs a face-verification screen: it reads the user's name, ID number, account and recognition
 * type from the launching intent, shows them, and waits until the user ticks the agreement box and
 * taps start. The start path requests camera permission, asks the manager's callback for a certify
 * ID using ZIMFacade meta info, runs ZIMFacade verification, then submits a pass flag and opens
 * RecognitionResultActivity with the server's code and message. The result code that activity
 * returns decides whether this screen stays open or finishes. Each step reports a numbered event
 * or dataReport through the callback held by FaceRecognitionManager, and the help text is fetched
 * once and cached in a field.
 */
package com.cynono.face.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.gamesdk.baselibs.utils.CommonUtils;
import com.gamesdk.baselibs.utils.Logger;
import com.gamesdk.baselibs.utils.ResourceMan;
import com.cynono.face.recognition.dialog.CommonDialog;
import com.cynono.face.recognition.dialog.DialogParams;
import com.cynono.face.recognition.manager.FaceRecognitionManager;
import com.cynono.face.recognition.network.ICallback;
import com.cynono.face.recognition.network.RecognitionResult;
import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.util.HashMap;

public class RecognitionMainActivity extends FragmentActivity {

    private final String TAG = RecognitionMainActivity.class.getSimpleName();
    public static final String USER_NAME_KEY = "USER_NAME_KEY";
    public static final String USER_ID_CARD_KEY = "USER_ID_CARD_KEY";
    public static final String USER_ACCOUNT_KEY = "USER_ACCOUNT_KEY";
    public static final String RECOGNITION_TYPE_KEY = "RECOGNITION_TYPE_KEY";
    public static final String RECOGNITION_TYPE_ANTI_BRUSH = "1";
    public static final String RECOGNITION_TYPE_INSPECTION = "0";

    private String userName, userIdCard, userAccount;
    /**
     * Starts as "0", the same as RECOGNITION_TYPE_INSPECTION, but initData overwrites it from the
     * intent extra whenever an intent is present, and getStringExtra yields null if that extra was
     * not supplied.
     */
    private String recognitionType = "0";

    private ImageView ivBack;
    private TextView tvHint;
    private TextView tvName;
    private TextView tvIdCard;
    private TextView tvHelp;
    private CheckBox cbAgree;
    private Button btnStart;

    private CommonDialog helpDialog;
    /**
     * Caches the help text, or the error message from a failed help request, so later help taps
     * show it without another request.
     */
    private String helpContent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ResourceUtils.createDefaultFontSizeConfigurationContext(newBase));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name through ResourceMan at runtime rather than
        // through generated R constants.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(ResourceMan.getLayoutId(this, "sq_h5_sdk_activity_recognition_main"));

        // initData must run first because initView reads userName, userIdCard and userAccount to
        // fill its views.
        initData();
        initView();
    }

    /**
     * 获取参数
     *
     */
    private void initData() {
        if (getIntent() != null) {
            userName = getIntent().getStringExtra(USER_NAME_KEY);
            userIdCard = getIntent().getStringExtra(USER_ID_CARD_KEY);
            userAccount = getIntent().getStringExtra(USER_ACCOUNT_KEY);
            recognitionType = getIntent().getStringExtra(RECOGNITION_TYPE_KEY);
        } else {
            // With no intent there is no user data to verify, so only dataReport(0,
            // recognitionType) is sent; the fields stay null apart from userAccount.
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(0, recognitionType);
            }
        }

        // Defaults to an empty string so the indexOf and length calls in initView always get a
        // string.
        if (userAccount == null) {
            userAccount = "";
        }

        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18101, null);

        // ZIMFacade must be installed before getMetaInfos and verify are used later; a failure is
        // reported as event 18102 with the exception message plus dataReport(0), and the screen
        // still opens.
        try {
            ZIMFacade.install(this);

        } catch (Exception e) {
            e.printStackTrace();

            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("msg", e.getMessage());
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18102, paramMap);

            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(0, recognitionType);
            }
        }
    }


    /**
     * 初始化页面
     *
     */
    private void initView() {
        ivBack = findViewById(ResourceMan.getResourceId(this, "iv_recognition_title_back"));
        // The title back icon closes the screen and sends the same event 18103 and recognitionBack
        // notification as onBackPressed.
        ivBack.setOnClickListener(v -> {
            finish();

            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18103, null);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().recognitionBack();
            }

        });

        tvHint = findViewById(ResourceMan.getResourceId(this, "tv_recognition_main_hint"));
        // The hint string is formatted with the account, and the span colours the first occurrence
        // of the account inside it; for example, if the formatted hint is "Account abc must
        // verify", indexOf returns 8 and characters 8 to 11 are coloured.
        String recognitionHint = getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_start_hint"), userAccount);
        SpannableStringBuilder builder = new SpannableStringBuilder(recognitionHint);
        int start = recognitionHint.indexOf(userAccount);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(ResourceMan.getColorId(this, "sq_h5_sdk_face_recognition_color_cyan")));
        builder.setSpan(foregroundColorSpan, start, start + userAccount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvHint.setText(builder);

        tvName = findViewById(ResourceMan.getResourceId(this, "tv_recognition_main_name"));
        tvName.setText(userName);

        tvIdCard = findViewById(ResourceMan.getResourceId(this, "tv_recognition_main_id"));
        tvIdCard.setText(userIdCard);

        tvHelp = findViewById(ResourceMan.getResourceId(this, "tv_recognition_title_help"));
        tvHelp.setOnClickListener(v -> handleHelpDialog());

        cbAgree = findViewById(ResourceMan.getResourceId(this, "cb_recognition_main_agree"));

        btnStart = findViewById(ResourceMan.getResourceId(this, "btn_recognition_main_start"));
        btnStart.setOnClickListener(v -> startRecognition());
    }


    /**
     * 处理常见问题弹窗逻辑
     *
     */
    private void handleHelpDialog() {
        // A non-empty cached text is shown at once; an empty or null cache triggers a request
        // through the callback.
        if (!TextUtils.isEmpty(helpContent)) {
            showHelpDialog();
            return;
        }

        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
            // The request completes asynchronously, and both outcomes store their text in
            // helpContent and open the dialog, so an error message is cached and shown on later
            // taps too. Without a callback the tap does nothing.
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().requestHelp(this, new ICallback<String>() {
                @Override
                public void onFail(String errorMsg) {
                    helpContent = errorMsg;
                    showHelpDialog();
                }

                @Override
                public void onSuccess(String helpContent) {
                    RecognitionMainActivity.this.helpContent = helpContent;
                    showHelpDialog();
                }
            });
        }
    }


    private void showHelpDialog() {
        // One dialog instance is created lazily and reused, with its content reset on each show.
        if (helpDialog == null) {
            helpDialog = new CommonDialog(this);
        }

        helpDialog
                .setTitle(getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_dialog_common_question_title")))
                .setMessage(helpContent)
                .setCancelType(false)
                .setConfirmContent(getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_dialog_know")))
                .setButtonType(DialogParams.ButtonType.ONLY_CONFIRM)
                .setConfirmClickListener(v -> helpDialog.dismiss())
                .show();
    }


    /**
     * 启动人脸识别
     *
     */
    private void startRecognition() {
        // Event 18104 records whether the agreement box was ticked before that choice gates
        // anything.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("msg", cbAgree.isChecked() ? getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_event_agreement_agree")) : getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_event_agreement_disagree")));
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18104, paramMap);

        // Unticked, the user only sees the agreement toast and no permission request is made.
        if (cbAgree.isChecked()) {
            /**
             * 人脸识别之前，先申请相机权限
             */
            SQPermissions.requestCameraPermission(this, 1, new OnPermissionRequestListener() {
                @Override
                public void onPermissionRequestResult(PermissionResult permissionResult) {
                    // Only a granted result goes on to recognition; any other just shows a toast.
                    if (permissionResult.result == PackageManager.PERMISSION_GRANTED) {
                        initRecognition();
                    } else {
                        CommonUtils.showToast(RecognitionMainActivity.this, "请前往手机-设置中开启相机权限");
                    }
                }
            });
        } else {
            CommonUtils.showToast(this, getString(ResourceMan.getStringId(this, "sq_h5_sdk_face_recognition_agreement_agree")));
        }
    }


    /**
     * 开始人脸识别
     *
     */
    private void initRecognition() {
        // Without a callback there is nowhere to request a certify ID, so the tap does nothing.
        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() == null) {
            return;
        }

        // 获取MetaInfo。这个值会用来初始化和启动刷脸认证。
        final String metaInfo = ZIMFacade.getMetaInfos(getApplication());
        // The certify ID request is asynchronous; failure shows the error as a toast and reports
        // event 18106 plus dataReport(0), and success reports event 18105 and starts verification.
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().requestCertifyId(this, userIdCard, userName, metaInfo, new ICallback<String>() {
            @Override
            public void onFail(String errorMsg) {
                Logger.i(TAG, "initRecognition(), 接口访问异常，message=" + errorMsg);
                CommonUtils.showToast(RecognitionMainActivity.this, errorMsg);

                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("msg", errorMsg);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18106, paramMap);

                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(0, recognitionType);
            }

            @Override
            public void onSuccess(String certifyId) {
                Logger.i(TAG, "initRecognition(),开始人脸识别，certifyId=" + certifyId);

                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("certifyId", certifyId);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18105, paramMap);

                // 开始人脸识别
                // 启动刷脸认证的流程。进行刷脸认证。
                ZIMFacadeBuilder.create(RecognitionMainActivity.this).verify(
                        certifyId,
                        false,
                        response -> {
                            Logger.i(TAG, "initRecognition(),识别结果:code=" + response.code + ",msg=" + response.msg + ",reason=" + response.reason + ",deviceToken=" + response.deviceToken);

                            HashMap<String, String> pMap = new HashMap<>();
                            pMap.put("code", response.code + "");
                            pMap.put("msg", response.reason);
                            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18107, pMap);

                            // Code 1003 ends here without a result request; every other code,
                            // including 1000, is submitted through handleRecognitionResult.
                            if (response.code != 1003) {
                                handleRecognitionResult(metaInfo, certifyId, response.code);
                            }

                            return true;
                        }
                );
            }
        });
    }


    /**
     * 人脸识别结果处理
     *
     */
    private void handleRecognitionResult(String metaInfo, String certifyId, int code) {
        String passFlag;
        // Only code 1000 maps to passFlag "1"; for example a code of 1001 sends "0".
        if (code == 1000) {
            passFlag = "1";// 通过
        } else {
            passFlag = "0";// 不通过
        }

        // The server's answer, not the local code, decides what the result screen shows; both
        // outcomes open RecognitionResultActivity with request code 1000.
        FaceRecognitionManager.getInstance().getFaceRecognitionCallback().requestRecognitionResult(this, userIdCard, userName, recognitionType, metaInfo, certifyId, passFlag, new ICallback<RecognitionResult>() {
            @Override
            public void onFail(String errorMsg) {
                Logger.i(TAG, "handleRecognitionResult(),人脸识别结果查询失败，message=" + errorMsg);

                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("msg", errorMsg);
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18109, paramMap);

                Intent intent = new Intent(RecognitionMainActivity.this, RecognitionResultActivity.class);
                // A failed query is shown as code -1 with the error text, and dataReport(0) is
                // also sent.
                intent.putExtra("RECOGNITION_RESULT_KEY_CODE", -1);
                intent.putExtra("RECOGNITION_RESULT_KEY_MESSAGE", errorMsg);

                startActivityForResult(intent, 1000);

                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(0, recognitionType);
            }

            @Override
            public void onSuccess(RecognitionResult recognitionResult) {
                Logger.i(TAG, "handleRecognitionResult(),人脸识别结果查询成功，certifyId=" + certifyId);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("code", recognitionResult.getCode() + "");
                paramMap.put("msg", recognitionResult.getMessage());
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18108, paramMap);

                // Server codes 1 and 101 skip dataReport; any other code sends dataReport(0,
                // recognitionType) before the result screen opens.
                if (recognitionResult.getCode() == 1 || recognitionResult.getCode() == 101) {
                } else {
                    FaceRecognitionManager.getInstance().getFaceRecognitionCallback().dataReport(0, recognitionType);
                }

                Intent intent = new Intent(RecognitionMainActivity.this, RecognitionResultActivity.class);
                intent.putExtra("RECOGNITION_RESULT_KEY_CODE", recognitionResult.getCode());
                intent.putExtra("RECOGNITION_RESULT_KEY_MESSAGE", recognitionResult.getMessage());

                startActivityForResult(intent, 1000);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult()：resultCode=" + resultCode);

        // resultCode comes from RecognitionResultActivity: 1001 keeps this screen open, 1003 calls
        // logoutClick then finishes, and any other value finishes, including RESULT_CANCELED when
        // that activity closes without setting a result.
        if (1001 == resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (1003 == resultCode) {
            if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
                FaceRecognitionManager.getInstance().getFaceRecognitionCallback().logoutClick();
            }

            finish();
        } else {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first; the back notification is sent
        // afterwards, just as the title back icon does.
        super.onBackPressed();

        if (FaceRecognitionManager.getInstance().getFaceRecognitionCallback() != null) {
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().eventReport(18103, null);
            FaceRecognitionManager.getInstance().getFaceRecognitionCallback().recognitionBack();
        }
    }
}
