/*
 * Runs the wallet screen: it shows the account balance, lists charge packs in a three-column grid,
 * and pays for the chosen pack with one of two pay types. On creation it binds views and starts
 * two independent requests, one for the balance and one for the pack list. A purchase passes the
 * submit checks, then goes to createOrder, which stores orderId and hands the returned payload to
 * the pay SDK. On a zero result code it moves to confirmCharge, which sends orderId back and
 * reloads the balance. The fields selectedChargePack, payType and orderId carry state between
 * these steps, and dismissLoading in the later steps closes the loading dialog shown at submit.
 */
package com.pelvevio.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.bralefen.lib.share.base.ResultInfo;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizPreference;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.base.utils.JumpUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.share.view.BizLoadingDialog;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.pay.IPayAPI;
import com.fentavex.lib.pay.PaySdk;
import com.fentavex.lib.utils.HLog;
import com.lidroid.xutils.util.NetworkUtils;
import com.pelvevio.payment.data.ChargeBean;
import com.pelvevio.payment.data.PaymentChargePackInfo;
import com.pelvevio.payment.data.PaymentChargePackResultInfo;
import com.pelvevio.payment.data.wallet.PocketBean;
import com.pelvevio.payment.data.wallet.WalletBean;
import com.pelvevio.payment.request.BizPaymentMyWalletRequest;
import com.pelvevio.payment.request.ChargeConfirmRequest;
import com.pelvevio.payment.request.PaymentChargePackRequest;
import com.pelvevio.payment.request.PaymentCreateOrderRequest;
import com.pelvevio.payment.utils.PaymentUtils;

import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyPaymentActvity extends BizBaseActivity {
    public TextView balanceView;
    public RecyclerView amountRecyclerView;
    public PaymentAmountAdapter amountAdapter;
    public LinearLayout aliLayout,wechatLayout;
    public TextView submitButton;
    public CheckBox agreementCheckBox;
    public TextView payProtocolView;

    /**
     * Holds the latest pack list response so that applyChargePacks can read it after the request
     * returns.
     */
    public PaymentChargePackResultInfo chargePackResult;
    public BizLoadingDialog loadingDialog;

    /**
     * Set from the create-order response and read by confirmCharge, so a confirmation refers to
     * the order created last.
     */
    public String orderId;
    /**
     * Starts as ALI_PAY_TYPE. The two layout click handlers switch it, and createOrder sends it as
     * the request source.
     */
    public int payType = ALI_PAY_TYPE;
    /**
     * Set by a tap in the grid or by applyChargePacks, and null until then. While it is null,
     * submit returns early.
     */
    public PaymentChargePackInfo selectedChargePack;

    /**
     * These values go to the server as the order source, and they also decide which pay SDK
     * createOrder uses.
     */
    public static final int WECHAT_PAY_TYPE = 10;
    public static final int ALI_PAY_TYPE = 20;

    public static final String TAG = "MyPaymentActvity";

    /**
     * A null context falls back to the app context from BizUtils, so callers without an activity
     * at hand can still open the screen.
     */
    public static void start(Context context) {
        if (context == null) {
            context = BizUtils.getContext();
        }
        Intent intent = new Intent(context, MyPaymentActvity.class);
        IntentUtils.startActivitySafely(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds every view and wires its listeners, then fires the wallet and pack list requests. The
     * callbacks of those requests touch views, so the requests start only after binding.
     */
    public final void initViews(){
        TopBarView topBar = findViewById(R.id.top_bar);
        topBar.setTitle(StringUtils.getString(R.string.my_wallet));
        topBar.setRightText(R.string.wallet_bill);
        topBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Opens the bill page through JumpUtils.H5Inner, choosing the test URL string when
                // debug is enabled.
                JumpUtils.H5Inner.newInstance(BizUtils.isDebugEnabled()?
                        StringUtils.getString(R.string.wallet_bill_url_test) :
                        StringUtils.getString(R.string.wallet_bill_url)).jump();
            }
        });

        balanceView = findViewById(R.id.balance_view);
        amountRecyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Both spacing arguments are 9dp, converted to pixels for the current screen density.
        amountRecyclerView.addItemDecoration(new GridItemDecoration(BizUtils.dpToPx(9), BizUtils.dpToPx(9)));
        amountRecyclerView.setLayoutManager(layoutManager);

        amountAdapter = new PaymentAmountAdapter(this);
        // A tap only records the pack; nothing is sent until submit.
        amountAdapter.setItemClickListener(new PaymentAmountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PaymentChargePackInfo chargePackInfo, View itemView) {
                selectedChargePack = chargePackInfo;
            }
        });
        amountRecyclerView.setAdapter(amountAdapter);

        aliLayout = findViewById(R.id.ali_layout);
        wechatLayout = findViewById(R.id.wechat_layout);

        // Each pay layout sets payType and swaps the two backgrounds, so the bordered layout
        // always matches the current payType.
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                payType = ALI_PAY_TYPE;
                aliLayout.setBackgroundResource(R.drawable.bg_pay_border);
                wechatLayout.setBackgroundResource(R.drawable.bg_pay_item_bg);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                payType = WECHAT_PAY_TYPE;
                wechatLayout.setBackgroundResource(R.drawable.bg_pay_border);
                aliLayout.setBackgroundResource(R.drawable.bg_pay_item_bg);
            }
        });

        // Sets the initial state explicitly, so the highlight matches the ALI default before any
        // tap.
        payType = ALI_PAY_TYPE;
        aliLayout.setBackgroundResource(R.drawable.bg_pay_border);
        wechatLayout.setBackgroundResource(R.drawable.bg_pay_item_bg);

        submitButton = findViewById(R.id.submit_btn);
        // The checks run in order: a pack must be chosen, the network must be up, and the
        // agreement box must be ticked. Only then does the loading dialog appear and the order
        // request go out.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (selectedChargePack == null) {
                    Zlog.info(TAG, "chargePackInfo not set,return");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(MyPaymentActvity.this)) {
                    ToastUtils.showShortToastResApp(R.string.network_unavailable);
                    return;
                }
                // agreementCheckBox is bound a few lines below this listener. That works because
                // it is read only when the button is clicked, which is after initViews has
                // finished.
                if (agreementCheckBox.isChecked()) {
                    showLoadingDialog();
                    createOrder();
                } else {
                    ToastUtils.showShortToastResApp(R.string.charge_check_agreement_first_please);
                }
            }
        });

        agreementCheckBox = findViewById(R.id.check_view);
        payProtocolView = findViewById(R.id.pay_protocol_view);
        payProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                JumpUtils.H5Inner.newInstance("https://www.pay-protocol.example/jimu/394/index.html").jump();
            }
        });

        // The two requests are independent, so the balance and the pack list may arrive in either
        // order.
        loadWallet();
        loadChargePackList();
    }

    public final void loadWallet(){
        SimpleModelRequestListener responseWallet = new SimpleModelRequestListener<WalletBean>(){
            @Override
            public void onComplete(BizInfo<WalletBean> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getWallet:onResponse:data:${response.data}");
                }
                // Only a response with both a wallet and its account updates the screen: the
                // balance is shown and also cached under key_my_balance in preferences. Anything
                // else is passed to onFailure with code -1, which logs only in debug builds.
                WalletBean walletBean = response.data;
                PocketBean pocketBean = walletBean != null ? walletBean.getAccount() : null;
                if (walletBean != null&&pocketBean!=null) {
                    // Concatenation turns the numeric balance into text for the view.
                    balanceView.setText(""+pocketBean.getBalance_p());
                    BizPreference.putLongPref("key_my_balance",pocketBean.getBalance_p());
                } else {
                    onFailure(-1,"",null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<WalletBean> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getWallet:onFailure:errCode:$errCode errMsg:$errMsg");
                }
            }
        };
        BizPaymentMyWalletRequest request = BizPaymentMyWalletRequest.Companion.newInstance();
        request.setListener(responseWallet);
        request.executeFile();
    }

    public final void loadChargePackList() {
        SimpleModelRequestListener responseChargePacks = new SimpleModelRequestListener<PaymentChargePackResultInfo>(){
            @Override
            public void onComplete(BizInfo<PaymentChargePackResultInfo> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getChargePackList:onResponse:data:${response.data}");
                }
                // Stored in the field before applying, because applyChargePacks reads the response
                // from there.
                chargePackResult = response.data;
                applyChargePacks();
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<PaymentChargePackResultInfo> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "getChargePackList:onFailure:errCode:$errCode errMsg:$errMsg");
                }
            }
        };
        PaymentChargePackRequest request = PaymentChargePackRequest.Companion.newInstance();
        request.setListener(responseChargePacks);
        request.executeFile();
    }

    /**
     * Fills the grid, then picks the pack at the adapter's selected position, so submit works
     * without a tap. For example, with three packs and selected position 0, the first pack is
     * chosen. An empty list leaves selectedChargePack null, so submit returns early. A null result
     * or a null list changes nothing.
     */
    public final void applyChargePacks(){
        if (chargePackResult != null && chargePackResult.getPack_list() != null) {
            amountAdapter.setItems(chargePackResult.getPack_list());
            selectedChargePack = chargePackResult.getPack_list().isEmpty() ? null : chargePackResult.getPack_list().get(amountAdapter.getSelectedPosition());
        }
    }

    /**
     * Creates the dialog once and reuses it on later submits.
     */
    public final void showLoadingDialog(){
        if (loadingDialog == null) {
            loadingDialog = new BizLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public final void dismissLoading() {
        // Network callbacks can arrive after the activity is gone. Returning here keeps them from
        // touching a dialog whose window belongs to a destroyed activity.
        if (isDestroyed()){
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requires selectedChargePack to be non-null; the submit handler checks this before calling.
     * The response must carry hbxt_info, its res and a non-empty cdo. If any of these is missing,
     * the loading dialog closes and the failure toast is shown.
     */
    public final void createOrder(){
        SimpleModelRequestListener createOrderResponse = new SimpleModelRequestListener<ChargeBean>(){
            @Override
            public void onComplete(BizInfo<ChargeBean> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "createOrder:onResponse:data:${response.data}");
                }
                ChargeBean bean = response.data;
                if (bean != null && bean.getHbxt_info() != null && bean.getHbxt_info().getRes() != null) {
                    String cdo = bean.getHbxt_info().getRes().getCdo();
                    if (!TextUtils.isEmpty(cdo)) {
                        // Saved before paying, so that confirmCharge can send it once the SDK
                        // reports success.
                        orderId = bean.getHbxt_info().getRes().getOrder_id();
                        bean.getHbxt_info().getRes().getPay_channel();
                        // payType is read when the response arrives, so the method selected at
                        // that moment decides which SDK runs.
                        if (payType == WECHAT_PAY_TYPE) {
                            try {
                                // For WeChat, cdo must parse as JSON. A non-JSON cdo throws, and
                                // the failure is logged and shown.
                                final JSONObject json = new JSONObject(cdo);
                                // The listener is set before pay so that the result callback has a
                                // receiver. A result code of 0 leads to confirmCharge, which
                                // closes the loading dialog itself.
                                IPayAPI payAPI = PaySdk.createPayApi(MyPaymentActvity.this, PaySdk.PayType.WX);
                                payAPI.setPayListener(new IPayAPI.PayListener<ResultInfo>() {
                                    @Override
                                    public void onResult(ResultInfo resultInfo) {
                                        if (resultInfo.resultCode == 0) {
                                            confirmCharge();
                                            PaymentUtils.init();
                                        }
                                    }
                                });
                                if (payAPI.isSupport()) {
                                    payAPI.pay(json.toString());
                                } else {
                                    ToastUtils.showShortToastResApp(R.string.app_invalid_for_pay);
                                }
                                // On this path the loading dialog closes right after pay is
                                // called, whether or not the WX SDK is supported.
                                dismissLoading();
                            } catch (Exception e) {
                                Zlog.info("paydev", "weixin pay error:" + e.getMessage());
                                dismissLoading();
                                ToastUtils.showShortToastResApp(R.string.recharge_failure);
                            }
                        } else if (payType == ALI_PAY_TYPE) {
                            // Here the loading dialog stays open while the pay flow runs. A zero
                            // result code leads to confirmCharge, which closes it; any other code
                            // closes it directly.
                            IPayAPI payAPI = PaySdk.createPayApi(MyPaymentActvity.this, PaySdk.PayType.ALI);
                            payAPI.setPayListener(new IPayAPI.PayListener<ResultInfo>() {
                                @Override
                                public void onResult(ResultInfo info) {
                                    if (info.resultCode == 0) {
                                        confirmCharge();
                                        PaymentUtils.init();
                                    } else {
                                        dismissLoading();
                                    }
                                }
                            });
                            // The cdo string is passed as-is, with no JSON parsing.
                            payAPI.pay(cdo);
                        }
                    } else {
                        dismissLoading();
                        ToastUtils.showShortToastResApp(R.string.recharge_failure);
                    }
                } else {
                    dismissLoading();
                    ToastUtils.showShortToastResApp(R.string.recharge_failure);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<ChargeBean> response) {
                // A failed create request closes the loading dialog without showing a toast. The
                // code and message are logged only in debug builds.
                dismissLoading();
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "createOrder:onFailure:errCode:$errCode errMsg:$errMsg");
                }
            }
        };
        PaymentCreateOrderRequest request = new PaymentCreateOrderRequest();
        // The order request is built from the chosen pack id and the pay type value, 10 or 20.
        request.setChargePack(selectedChargePack.getPack_id());
        request.setSource(payType);
        request.setListener(createOrderResponse);
        request.executeFile();
    }

    /**
     * Sends orderId back to the server after a zero result code from the pay SDK. Success and
     * failure both close the loading dialog, show a toast and reload the wallet, so after each
     * attempt the balance shown follows the server.
     */
    public void confirmCharge() {
        SimpleModelRequestListener confirmChargeResponse = new SimpleModelRequestListener<ChargeBean>(){
            @Override
            public void onComplete(BizInfo<ChargeBean> response) {
                dismissLoading();
                ToastUtils.showShortToastResApp(R.string.recharge_success);
                loadWallet();
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<ChargeBean> response) {
                dismissLoading();
                ToastUtils.showShortToastResApp(R.string.recharge_failure);
                loadWallet();
            }
        };
        ChargeConfirmRequest confirmRequest = new ChargeConfirmRequest();
        confirmRequest.setOrderId(orderId);
        confirmRequest.setListener(confirmChargeResponse);
        confirmRequest.executeFile();
    }
}
