/*
 * Runs real-name verification in three steps. The name and ID number are copied from the edit
 * boxes on each change; the OK button checks them, and requestCertifyId sends them with the face
 * SDK's device meta info to get a certify id. checkPermissionAndVerify makes sure camera and
 * storage permission are held, then startAliYunAuth runs ZIMFacade face verification with that id,
 * and its callback passes the SDK code to queryAuthResult, whose success finishes the activity and
 * marks the user authed. The destroyed flag, set in onDestroy, makes every late callback return
 * early.
 */
package com.pelvevio.main.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.permission.PermissionManager;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.share.view.BizLoadingDialog;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.permission.RxPermissions;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

import java.util.HashMap;

public class IdentifyActvity extends BizBaseActivity {
    public static final String TAG = "IdentifyActvity";
    /**
     * Both must be granted before face verification starts; see checkPermissionAndVerify.
     */
    public String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * name and idNumber are kept trimmed and current by the text watchers and stay null until the
     * first edit.
     */
    public String name;
    public String idNumber;

    public EditText nameEdit, idNumberEdit;
    public TextView okButton;

    public BizLoadingDialog loadingDialog;
    /**
     * Set first in onDestroy; the network and SDK callbacks check it so they neither touch the UI
     * nor start further requests after the activity is gone.
     */
    public boolean destroyed;

    public static void start(Context ctx) {
        // A null context falls back to BizUtils.getContext().
        if (ctx == null) {
            ctx = BizUtils.getContext();
        }

        Intent i = new Intent(ctx, IdentifyActvity.class);
        IntentUtils.startActivitySafely(ctx, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        // The face SDK is installed here, before getMetaInfos and ZIMFacadeBuilder.create are used
        // later in the flow.
        ZIMFacade.install(this);
        initViews();
    }

    public final void initViews() {
        ((TopBarView)findViewById(R.id.top_bar)).setTitle(StringUtils.getString(R.string.realname_verify));
        nameEdit = findViewById(R.id.name_edit);
        idNumberEdit = findViewById(R.id.id_number_edit);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input made only of spaces reads as empty in the OK check.
                name = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idNumber = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Either field empty, null before any edit or blank after trimming, gets the name
                // tip and no request.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showShortToastResApp(R.string.indentify_error_name_tip);
                    return;
                }
                // Only the length is checked: 15 or 18 characters pass, so 17 characters shows the
                // ID tip, while 18 characters of any content is sent.
                if (idNumber.length() != 15 && idNumber.length() != 18){
                    ToastUtils.showShortToastResApp(R.string.indentify_error_id_tip);
                    return;
                }

                //进行验证，调用服务端接口获取认证ID
                requestCertifyId();
            }
        });
    }

    /**
     * First server call of the flow; it sends the trimmed name and ID number held in the fields.
     */
    public final void requestCertifyId() {
        // The loading dialog stays up until the response arrives; it is dismissed only on the
        // response path and in onDestroy.
        showLoading();
        GetCertifyIdRequest request = new GetCertifyIdRequest();
        request.idcard = idNumber;
        request.realname = name;
        // Device meta info from the face SDK goes with the request as meta_info.
        request.metaInfo = ZIMFacade.getMetaInfos(IdentifyActvity.this);
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                // After destroy the response is dropped; onDestroy has already dismissed the
                // dialog.
                if (destroyed) {
                    return;
                }
                dismissLoading();
                int httpCode = response.getCode();
                String httpMessage = response.getMessage();
                // Success needs HTTP 200, non-null data and errno 0; HTTP failures show the
                // engine's message and server errors show errmsg, each also logged.
                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizCertifyIdInfo> bizeInfo = (BizInfo<BizCertifyIdInfo>) response.getData();
                    if (bizeInfo != null) {
                        if (bizeInfo.errno == 0) {
                            BizCertifyIdInfo info = bizeInfo.data;
                            // The certify id is passed on rather than stored, so each OK click
                            // requests a fresh one.
                            checkPermissionAndVerify(info.certify_id);
                        } else {
                            ToastUtils.showShortToast(IdentifyActvity.this,bizeInfo.errmsg);
                            Zlog.info("aliyun_auth", "getCertifyId：onError:errmsg" + bizeInfo.errmsg);
                        }
                    } else {
                        ToastUtils.showShortToast(IdentifyActvity.this,httpMessage);
                        Zlog.info("aliyun_auth", "getCertifyId：onError:errmsg" + httpMessage);
                    }
                } else {
                    ToastUtils.showShortToast(IdentifyActvity.this,httpMessage);
                    Zlog.info("aliyun_auth", "getCertifyId：onError:errmsg" + httpMessage);
                }
            }
        });
        httpEngine.execute();
    }

    public final void checkPermissionAndVerify(String certifyId) {
        // If both permissions are already held, verification starts at once; otherwise the user is
        // asked, and a denial only logs and shows a toast, leaving the activity open for another
        // try.
        if (RxPermissions.hasPermissions(IdentifyActvity.this, permissions)) {
            startAliYunAuth(certifyId);
        } else {
            PermissionManager.requestPermissions(IdentifyActvity.this, permissions, new PermissionManager.PermissionRequestCallBack() {
                @Override
                public void onSuccess() {
                    startAliYunAuth(certifyId);
                }

                @Override
                public void onDenied() {
                    Zlog.info("aliyun_auth", "return for permission denied; mVerifyToken:" + certifyId);
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.room_game_permission_requested));
                }
            });
        }
    }

    public final void startAliYunAuth(String mVerifyToken) {
        Zlog.info("aliyun_auth", "goAliYunAuth：mVerifyToken:" + mVerifyToken);
        try {
            // name and idNumber follow the edit boxes live, so they are checked again along with
            // the token; any empty value ends the flow silently.
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(mVerifyToken)) {
                return;
            }
            ZIMFacade zimFacade = ZIMFacadeBuilder.create(this);

            HashMap<String, String> extParams = new HashMap<String, String>();
            // 人脸认证界面使用竖屏
            extParams.put("ext_params_key_screen_orientation", "ext_params_val_screen_port");

            final String finalVerifyToken = mVerifyToken;
            zimFacade.verify(mVerifyToken, true, extParams, new ZIMCallback() {
                @Override
                public boolean response(ZIMResponse zimResponse) {
                    if (destroyed) {
                        return false;
                    }

                    Zlog.info("aliyun_auth", "ali--auth--result--code：" + zimResponse.code + "reason:" + zimResponse.reason
                            + " msg:" + zimResponse.msg
                            + " deviceToken:" + zimResponse.deviceToken
                            + " videoFilePath:" + zimResponse.videoFilePath
                            + "--verifyToken--"+ finalVerifyToken);
                    // The SDK code is sent whatever its value, as a string in sdk_rsp_code; the
                    // server's reply decides success.
                    queryAuthResult(finalVerifyToken, String.valueOf(zimResponse.code));
                    return true;
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or starting verification ends in the
            // network-unavailable toast and a log line; no query follows.
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            Zlog.info("aliyun_auth", "goAliYunAuth：onError:e" + e);
        }
    }

    /**
     * Second server call; it sends the certify id and the SDK code and reports the final result.
     */
    public final void queryAuthResult(String authId, String sdkRspCode) {
        showLoading();
        AuthResultQueryRequest request = new AuthResultQueryRequest();
        request.sdkRspCode = sdkRspCode;
        request.certifyId = authId;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                dismissLoading();
                int httpCode = response.getCode();
                String httpMessage = response.getMessage();
                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<AuthResultInfo> bizeInfo = (BizInfo<AuthResultInfo>) response.getData();
                    if (bizeInfo != null) {
                        if (bizeInfo.errno == 0) {
                            //success
                            finish();
                            // finish() only schedules closing, so the authed flag and success
                            // toast below still run.
                            BizUtils.setUserAuthed(true);
                            ToastUtils.showShortToastResApp(R.string.identify_success);
                        } else {
                            Zlog.info(TAG, "getVerifyResultNew errno:" + bizeInfo.errno + ",errmsg:" + bizeInfo.errmsg);
                            // On a server error the activity stays open and shows errmsg, so the
                            // user can correct the fields and submit again.
                            ToastUtils.showShortToastApp(bizeInfo.errmsg);
                        }
                    } else {
                        Zlog.info(TAG, "getVerifyResultNew bizeInfo is null,httpMessage:" + httpMessage);
                        ToastUtils.showShortToast(IdentifyActvity.this ,httpMessage);
                    }
                } else {
                    Zlog.info(TAG, "httpCode:" + httpCode + ",httpMessage:" + httpMessage);
                    ToastUtils.showShortToast(IdentifyActvity.this ,httpMessage);
                }
            }
        });
        httpEngine.execute();
    }

    public final void showLoading() {
        // The dialog is created once and reused by both requests.
        if (loadingDialog == null) {
            loadingDialog = new BizLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before anything else so callbacks arriving during or after teardown see
        // it.
        destroyed = true;
        dismissLoading();
        super.onDestroy();
    }
}
