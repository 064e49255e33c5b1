/*
 * Displays the profile passed in by the caller (avatar, nickname, gender, signature and a zodiac
 * sign worked out from the birthday) and lets each field be changed through its own dialog.
 * start() puts a BizUserInfo into the intent, and onCreate reads it back, closing the screen if it
 * is missing. initViews then fills the rows and connects each row to a show*Dialog method. Each
 * dialog is created on first use, kept for reuse, and has its listeners set again on every show.
 * Its submit path calls one modify* method, which checks the network, shows the shared loading
 * dialog and sends a single updateProfileField request. On success the callback writes the new
 * value into userInfo, refreshes the row and closes the dialogs; the destroyed flag makes
 * callbacks that arrive late return early.
 */
package com.pelvevio.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.BizBaseActivity;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.views.TopBarView;
import com.fentavex.biz.share.view.BizLoadingDialog;
import com.fentavex.biz.user.BizUser;
import com.fentavex.biz.user.data.BizUserInfo;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.utils.DateUtils;
import com.fentavex.lib.utils.HLog;
import com.lidroid.xutils.util.NetworkUtils;
import com.pelvevio.login.LoginDialogueAvatarAdapter;
import com.pelvevio.login.bean.LoginDialogueAvatarBean;
import com.pelvevio.login.view.LoginChooseBirthday;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserEditActivity extends BizBaseActivity {

    /**
     * Avatar image; it is loaded from userInfo.avatar in initViews and loaded again whenever an
     * avatar change succeeds.
     */
    public SimpleDraweeView avatarView;

    public RelativeLayout nameLayout;

    public RelativeLayout sexLayout;

    public RelativeLayout signLayout;

    public RelativeLayout constellLayout;

    public TextView nameView;

    public TextView sexView;

    public TextView signView;

    public TextView constellView;

    /**
     * Working copy of the profile, set in onCreate before any view is bound. Every successful
     * request writes its new value back here, so the next dialog starts from what the user last
     * saved rather than from the intent.
     */
    public BizUserInfo userInfo;

    /**
     * Created on the first showLoadingDialog call and shared by all five request types, so only
     * one loading window exists however many edits are made.
     */
    public BizLoadingDialog loadingDialog;

    /**
     * Set at the end of onDestroy. Every request callback checks it first, so a response that
     * arrives after the screen is gone neither touches views nor shows a toast, and
     * dismissLoadingDialog does nothing once it is true.
     */
    public boolean destroyed;

    /**
     * Each of the five dialog fields stays null until its show method first runs, then holds the
     * same instance for reuse; onDestroy dismisses whichever ones exist.
     */
    public ModifyAvatarDialog avatarDialog;

    public ModifyNameDialog nameDialog;

    public ModifyBirthdayDialog birthdayDialog;

    public ModifySignDialog signDialog;

    public ModifyGenderDialog genderDialog;

    /**
     * Built in onCreate; its success callback replaces the avatar path and reloads the image, and
     * its failure callback does nothing. Nothing in this class starts an upload through it.
     */
    public UserAvatarManager avatarManager;

    public Handler handler = new Handler(Looper.myLooper());

    /**
     * A null context falls back to the application context from BizUtils. The profile travels as a
     * Parcelable extra under the key "userInfo", which onCreate reads with the same key.
     */
    public static void start(Context context, BizUserInfo userInfo) {
        if (context == null) {
            context = BizUtils.getContext();
        }
        Intent intent = new Intent(context, UserEditActivity.class);
        intent.putExtra("userInfo", userInfo);
        IntentUtils.startActivitySafely(context, intent);
    }


    /**
     * Results are passed to the avatar dialog only once it has been opened; before that they reach
     * only the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != avatarDialog) {
            avatarDialog.forwardActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * A missing "userInfo" extra closes the screen with an error toast and returns before the
     * avatar manager and views are set up, because initViews reads userInfo fields directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        BizUserInfo tempUserInfo = getIntent().getParcelableExtra("userInfo");
        if (tempUserInfo == null) {
            finish();
            ToastUtils.showShortToastResApp(R.string.user_info_error);
            return;
        } else {
            userInfo = tempUserInfo;
        }

        // The success path replaces the avatar in memory and reloads the image; no request to the
        // profile service is made from here, unlike modifyAvatar.
        avatarManager = new UserAvatarManager();
        avatarManager.setListener(new UserAvatarManager.AvatarListener() {
            @Override
            public void onSuccess(@NotNull String avatarPath) {
               userInfo.avatar = avatarPath;
               ImageLoader.load(avatarView,userInfo.avatar);
            }

            @Override
            public void onFailure(@NotNull String errMsg) {

            }
        });

        initViews();
    }


    /**
     * dismissLoadingDialog has to run before destroyed becomes true, because it returns early once
     * the flag is set and the loading window would otherwise stay on screen. Each created edit
     * dialog is closed as well, so no dialog window outlives the activity.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        if (avatarDialog != null) avatarDialog.dismiss();
        if (nameDialog != null) nameDialog.dismiss();
        if (birthdayDialog != null) birthdayDialog.dismiss();
        if (signDialog != null) signDialog.dismiss();
        if (genderDialog != null) genderDialog.dismiss();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Called once from onCreate after userInfo has been assigned. It wires the four edit rows and
     * the avatar to their dialogs and then fills every label from the current profile.
     */
    public final void initViews() {
        TopBarView topBarView = findViewById(R.id.top_bar);
        topBarView.setTitle(R.string.user_edit_profile);

        avatarView = findViewById(R.id.img_my_avatar);
        // Each click handler checks userInfo again and ignores the tap while it is null, so no
        // dialog opens without data to preset it with.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userInfo == null) {
                    return;
                }
                showAvatarDialog();
            }
        });

        nameLayout = findViewById(R.id.edit_name_layout);
        sexLayout = findViewById(R.id.edit_sex_layout);
        signLayout = findViewById(R.id.edit_sign_layout);
        constellLayout = findViewById(R.id.edit_constell_layout);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userInfo == null) {
                    return;
                }
                showNameDialog();
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userInfo == null) {
                    return;
                }
                showGenderDialog();
            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userInfo == null) {
                    return;
                }
                showSignDialog();
            }
        });

        constellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userInfo == null) {
                    return;
                }
                showBirthdayDialog();
            }
        });

        nameView = findViewById(R.id.edit_name_view);
        sexView = findViewById(R.id.edit_sex_view);
        signView = findViewById(R.id.edit_sign_view);
        constellView = findViewById(R.id.edit_constell_view);

        // userInfo is non-null here because onCreate returns before calling initViews when the
        // extra is missing.
        nameView.setText(userInfo.nickname);
        // Placeholder text uses the 1f222e gray and real values use the 81858f gray. The gender
        // row below uses the same colour pairing, so an unset field can be told apart from a set
        // one by colour.
        if (TextUtils.isEmpty(userInfo.signature)) {
            signView.setText(R.string.sign_empty_yet);
            signView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
        } else {
            signView.setText(userInfo.signature);
            signView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
        }

        if (userInfo != null) {
            // An empty birthday, or one equal to the default text itself, shows the default text.
            // Any other value goes to DateUtils.getZodiacByDate, and the row shows its result
            // rather than the raw date.
            final String defaultBirthday = StringUtils.getString(R.string.user_detail_constell_default);
            if (TextUtils.isEmpty(userInfo.birthday) || TextUtils.equals(userInfo.birthday, defaultBirthday)) {
                constellView.setText(defaultBirthday);
            } else {
                constellView.setText(DateUtils.getZodiacByDate(userInfo.birthday));
            }

            // Gender codes map as follows: "F" shows the female label and "M" the male label.
            // Empty or any other code, such as "X", shows the not-set placeholder in the
            // placeholder colour.
            if (TextUtils.isEmpty(userInfo.gender)) {
                sexView.setText(R.string.not_set_yet);
                sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
            } else {
                if (TextUtils.equals(userInfo.gender, "F")) {
                    sexView.setText(R.string.female_gender);
                    sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
                } else if (TextUtils.equals(userInfo.gender, "M")) {
                    sexView.setText(R.string.male_gender);
                    sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
                } else {
                    sexView.setText(R.string.not_set_yet);
                    sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
                }
            }
            ImageLoader.load(avatarView,userInfo.avatar);
        }
    }

    /**
     * Does nothing once destroyed is set and tolerates a loading dialog that was never created. It
     * is called by every request callback on both success and error.
     */
    public final void dismissLoadingDialog() {
        if (destroyed) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Lazily creates the single loading dialog and shows it again on later requests.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BizLoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * The network check comes before the empty check, so being offline always produces a toast,
     * while an empty path returns silently without showing the loader. On success the avatar is
     * stored, the image reloaded and the avatar dialog closed. On error the server message is
     * shown and the dialog stays open so another choice can be sent.
     */
    public final void modifyAvatar(String newAvatar) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            return;
        }

        if (TextUtils.isEmpty(newAvatar)) {
            return;
        }

        showLoadingDialog();
        BizUser.IRequestListener listener = new BizUser.IRequestListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onResponse:response$response");
                }

                ToastUtils.showShortToastResApp(R.string.modify_succeed);
                if (userInfo != null && avatarView != null) {
                  userInfo.avatar = newAvatar;
                   ImageLoader.load(avatarView,userInfo.avatar);
                }
                if (avatarDialog != null) {
                  avatarDialog.dismiss();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(int errCode, String errMsg, Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onFailure:errCode$errCode errMsg:$errMsg");
                }
                ToastUtils.showShortToastApp(errMsg);
                dismissLoadingDialog();
            }
        };
        // "avatar" is the profile field key; each modify* method sends exactly one field per
        // request.
        BizUser.getInstance().updateProfileField("avatar", newAvatar, listener);
    }

    /**
     * Unlike the other modify* methods there is no empty check here. showNameDialog's submit
     * handler rejects empty and unchanged names before calling this method.
     */
    public final void modifyNickname(final String newNickname) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            return;
        }

        showLoadingDialog();
        BizUser.IRequestListener listener = new BizUser.IRequestListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onResponse:response$response");
                }

                // The value is written to userInfo only after the server accepts it, so a failed
                // request leaves both the label and the stored nickname unchanged.
                if (userInfo != null) {
                   userInfo.nickname = newNickname;
                }
                if (nameView != null) {
                    nameView.setText(newNickname);
                }
                if (nameDialog != null) {
                    nameDialog.dismiss();
                }
                dismissLoadingDialog();
                ToastUtils.showShortToastResApp(R.string.modify_succeed);
            }

            @Override
            public void onError(int errCode, String errMsg, Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onFailure:errCode$errCode errMsg:$errMsg");
                }
                ToastUtils.showShortToastApp(errMsg);
                dismissLoadingDialog();
            }
        };
        BizUser.getInstance().updateProfileField("nickname", newNickname, listener);
    }

    /**
     * Called only from the gender dialog's two options, with "M" or "F". The success path repeats
     * the code-to-label mapping from initViews, so the row shows the same text it would after a
     * fresh launch.
     */
    public final void modifyGender(final String newGender) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            return;
        }

        if (TextUtils.isEmpty(newGender)) {
            return;
        }

        showLoadingDialog();
        BizUser.IRequestListener listener = new BizUser.IRequestListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onResponse:response$response");
                }

                // The dialog and loader are closed before the label is updated; the order has no
                // effect on what is finally shown.
                if (genderDialog != null) {
                    genderDialog.dismiss();
                }
                dismissLoadingDialog();
                if (userInfo != null) {
                    userInfo.gender = newGender;
                }

                if (sexView != null) {
                    if (TextUtils.isEmpty(userInfo.gender)) {
                        sexView.setText(R.string.not_set_yet);
                        sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
                    } else {
                        if (TextUtils.equals(userInfo.gender, "F")) {
                            sexView.setText(R.string.female_gender);
                            sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
                        } else if (TextUtils.equals(userInfo.gender, "M")) {
                            sexView.setText(R.string.male_gender);
                            sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
                        } else {
                            sexView.setText(R.string.not_set_yet);
                            sexView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
                        }
                    }
                }

                ToastUtils.showShortToastResApp(R.string.modify_succeed);
            }

            @Override
            public void onError(int errCode, String errMsg, Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onFailure:errCode$errCode errMsg:$errMsg");
                }
                ToastUtils.showShortToastApp(errMsg);
                dismissLoadingDialog();
            }
        };
        BizUser.getInstance().updateProfileField("gender", newGender, listener);
    }

    /**
     * An empty signature returns before any request and without a toast, leaving the dialog open.
     * A signature therefore cannot be cleared through this method.
     */
    public final void modifySignature(final String newSignature) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            return;
        }

        if (TextUtils.isEmpty(newSignature)) {
            return;
        }

        showLoadingDialog();
        BizUser.IRequestListener listener = new BizUser.IRequestListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onResponse:response$response");
                }

                ToastUtils.showShortToastResApp(R.string.modify_succeed);
                dismissLoadingDialog();
                if (signDialog != null) {
                    signDialog.dismiss();
                }

                if (userInfo != null) {
                    userInfo.signature = newSignature;
                }
                // The label follows the same placeholder and value colours as initViews, using the
                // submitted text directly.
                if (signView != null) {
                    if (TextUtils.isEmpty(newSignature)) {
                        signView.setText(R.string.empty_now);
                        signView.setTextColor(DisplayUtils.getColor(R.color.color_gray_1f222e));
                    } else {
                        signView.setText(newSignature);
                        signView.setTextColor(DisplayUtils.getColor(R.color.color_gray_81858f));
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onFailure:errCode$errCode errMsg:$errMsg");
                }
                ToastUtils.showShortToastApp(errMsg);

                dismissLoadingDialog();
            }
        };
        BizUser.getInstance().updateProfileField("signature", newSignature, listener);
    }

    /**
     * Receives whatever the birthday picker reports as selected; an empty selection is dropped
     * silently after the network check.
     */
    public final void modifyBirthday(String newBirthday) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastApp(StringUtils.getString(R.string.network_unavailable));
            return;
        }

        if (TextUtils.isEmpty(newBirthday)) {
            return;
        }

        showLoadingDialog();
        BizUser.IRequestListener listener = new BizUser.IRequestListener() {
            @Override
            public void onSuccess(Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onResponse:response$response");
                }

                dismissLoadingDialog();
                if (birthdayDialog != null) {
                    birthdayDialog.dismiss();
                }
                if (userInfo != null) {
                    userInfo.birthday = newBirthday;
                }

                // The zodiac is worked out again from the stored birthday using the same rule as
                // initViews, so a value equal to the default text still shows that text.
                if (constellView != null) {
                    String defaultConstell = StringUtils.getString(R.string.user_detail_constell_default);
                    if (TextUtils.isEmpty(userInfo.birthday) || TextUtils.equals(userInfo.birthday, defaultConstell)) {
                        constellView.setText(defaultConstell);
                    } else {
                        String constell = DateUtils.getZodiacByDate(userInfo.birthday);
                        constellView.setText(constell);
                    }
                }

                ToastUtils.showShortToastResApp(R.string.modify_succeed);
            }

            @Override
            public void onError(int errCode, String errMsg, Object responseData) {
                if (destroyed) return;
                if (BizUtils.isDebugEnabled()) {
                    HLog.i("UserEditActivity", "modifyUserBirthday:onFailure:errCode$errCode errMsg:$errMsg");
                }
                ToastUtils.showShortToastApp(errMsg);

                dismissLoadingDialog();
            }
        };
        BizUser.getInstance().updateProfileField("birthday", newBirthday, listener);
    }



    /**
     * Listeners are set again on every show so they act on the current dialog instance. Tapping an
     * option highlights it immediately and sends the request at once, before the result is known;
     * the dialog closes only when the request succeeds.
     */
    public final void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new ModifyGenderDialog(this);
        }
        genderDialog.manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                genderDialog.manView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_sel, 0, 0, 0);
                genderDialog.manView.setText(R.string.male);
                genderDialog.manView.setTextColor(Color.parseColor("#ffe1e3e6"));
                genderDialog.womanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_dis, 0, 0, 0);
                genderDialog.womanView.setTextColor(Color.parseColor("#FF484D5A"));
                modifyGender("M");
            }
        });

        genderDialog.womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                genderDialog.womanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_woman_sel, 0, 0, 0);
                genderDialog.womanView.setText(R.string.female);
                genderDialog.womanView.setTextColor(Color.parseColor("#ffe1e3e6"));
                genderDialog.manView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_dis, 0, 0, 0);
                genderDialog.manView.setTextColor(Color.parseColor("#FF484D5A"));
                modifyGender("F");
            }
        });
        // Sets the initial highlight from the saved code: "M" highlights the male option, and any
        // other value, including empty, highlights the female one.
        if(TextUtils.equals(userInfo.gender,"M")) {
            genderDialog.manView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_sel, 0, 0, 0);
            genderDialog.manView.setText(R.string.male);
            genderDialog.manView.setTextColor(Color.parseColor("#ffe1e3e6"));
            genderDialog.womanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_dis, 0, 0, 0);
            genderDialog.womanView.setTextColor(Color.parseColor("#FF484D5A"));
        }else {
            genderDialog.womanView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_woman_sel, 0, 0, 0);
            genderDialog.womanView.setText(R.string.female);
            genderDialog.womanView.setTextColor(Color.parseColor("#ffe1e3e6"));
            genderDialog.manView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_edit_big_man_dis, 0, 0, 0);
            genderDialog.manView.setTextColor(Color.parseColor("#FF484D5A"));
        }
        genderDialog.show();
    }


    /**
     * Submitting hides the keyboard first and then sends the text. If getText returns null,
     * nothing is sent and the dialog stays open.
     */
    public final void showSignDialog() {
        if (signDialog == null) {
            signDialog = new ModifySignDialog(this);
        }
        signDialog.submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                applySoftInputMode(false);
                hideSoftInputView(UserEditActivity.this, signDialog.signEdit);
                Editable signEditable = signDialog.signEdit.getText();
                if (signEditable != null) {
                    modifySignature(signEditable.toString());
                }
            }
        });

        signDialog.signEdit.addTextChangedListener(new TextWatcher() {
            // Character limit for the signature; the counter text below writes the same 240 as a
            // literal.
            private final int maxLength = 240;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than the limit is cut at the end. For example, pasting 250
                // characters deletes the last 10, and the counter reads "240/240". The cursor is
                // then moved to the end of the text.
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                    signDialog.signEdit.setSelection(maxLength);
                }

                signDialog.editSizeView.setText(s.length() + "/" + 240);
                signDialog.signEdit.setSelection(s.length());

            }
        });

        // Setting the preset text triggers the watcher, so the counter matches the saved signature
        // as soon as the dialog opens.
        signDialog.signEdit.setText(userInfo.signature);
        signDialog.show();
    }

    /**
     * The picker is preset with the saved birthday. Choosing a date reads the picker's current
     * selection and sends it, and the dialog closes when the request succeeds.
     */
    public final void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = new ModifyBirthdayDialog(this);
        }
        birthdayDialog.birthdayView.setListener(new LoginChooseBirthday.ChooseBirthDayListener() {
            @Override
            public void onBirthdayChosen() {
                String birthday = birthdayDialog.birthdayView.getSelectedBirthday();
                modifyBirthday(birthday);
            }
        });
        birthdayDialog.birthdayView.setBirthday(userInfo.birthday);
        birthdayDialog.show();
    }

    /**
     * Selecting an avatar only reveals the confirm button, and the confirm button sends the
     * selected item's avatar. The adapter's onAvatarChanged callback sends a change directly as
     * well, with null selections ignored. getActivity gives the adapter this activity.
     */
    public final void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new ModifyAvatarDialog(this);

        }
        avatarDialog.avatarAdapter.setListener(new LoginDialogueAvatarAdapter.AvatarAdapterListener() {
            @Override
            public void onItemSelected(int position, @Nullable LoginDialogueAvatarBean selectedBean) {
                Log.i("zsn", "");
                if (null != avatarDialog && null != avatarDialog.confirmButton) {
                    avatarDialog.confirmButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAvatarChanged(@Nullable LoginDialogueAvatarBean selectedAvatar) {
                if (null == selectedAvatar) {
                    return;
                }
                modifyAvatar(selectedAvatar.getAvatar());
            }

            @Override
            public Activity getActivity() {
                return UserEditActivity.this;
            }
        });

        avatarDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (null != avatarDialog && null != avatarDialog.avatarAdapter &&
                        null != avatarDialog.avatarAdapter.getSelectedBean()) {
                    LoginDialogueAvatarBean item = avatarDialog.avatarAdapter.getSelectedBean();
                    modifyAvatar(item.getAvatar());
                }
            }
        });

        avatarDialog.show();
    }

    /**
     * Sets the window's keyboard state to always visible or always hidden; submit handlers pass
     * false before sending so the keyboard stays closed afterwards.
     */
    public final void applySoftInputMode(boolean show) {
        if (show) {
            if (getWindow() != null) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } else {
            if (getWindow() != null) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * Hides the keyboard using the focused view's window token and then clears that focus. If
     * nothing has focus, nothing happens.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (activity != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            if (activity.getCurrentFocus() != null) {
                activity.getCurrentFocus().clearFocus();
            }
        }
    }

    /**
     * Uses the given view's window token when there is one; a null view falls back to the
     * currently focused view through hideSoftInput.
     */
    public static void hideSoftInputView(Activity activity, View view) {
        if (activity == null) return;
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            hideSoftInput(activity);
        }
    }

    /**
     * Submitting an empty name shows a toast and sends nothing. An unchanged name shows a
     * different toast and also sends nothing. In both cases the dialog stays open, and only a new,
     * non-empty name reaches modifyNickname.
     */
    public final void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new ModifyNameDialog(this);
        }
        nameDialog.submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                applySoftInputMode(false);
                hideSoftInputView(UserEditActivity.this, nameDialog.nameEdit);
                Editable nicknameEditable = nameDialog.nameEdit.getText();
                if (TextUtils.isEmpty(nicknameEditable)) {
                    ToastUtils.showShortToastResApp(R.string.user_edit_tip_name_cannot_be_empty);
                    return;
                }
                if (TextUtils.equals(nicknameEditable.toString(), userInfo.nickname)) {
                    ToastUtils.showShortToastResApp(R.string.user_edit_tip_name_not_modified);
                } else {
                    modifyNickname(nicknameEditable.toString());
                }
            }
        });

        nameDialog.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // nickname is limited to 8 characters
                if (s.length() > 8) {
                    // For example, typing a tenth character deletes positions 8 and 9, leaving 8
                    // characters with the cursor after the last one.
                    s.delete(8, s.length());
                    nameDialog.nameEdit.setSelection(8);
                }
                nameDialog.nameEdit.setSelection(s.length());
            }
        });
        // Setting the preset nickname runs the watcher, so a saved nickname longer than 8
        // characters appears cut to 8 in the edit box.
        nameDialog.nameEdit.setText(userInfo.nickname);

        nameDialog.show();
    }


}
