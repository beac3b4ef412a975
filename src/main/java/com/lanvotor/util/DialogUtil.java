/*
 * Builds and shows the app's modal dialogs through static methods: centred alerts built on
 * android.app.Dialog, and bottom sheets built on BottomDialog. Each method sets up the window,
 * inflates a layout and fills its views from the arguments. It then wires click handlers, most of
 * which call the caller's listener and then cancel the dialog, and shows the dialog. No state is
 * shared between calls; each dialog's views and data live in final locals captured by anonymous
 * listeners. Selection dialogs turn a wheel position, list row or set of checkbox flags into
 * values passed back through listener interfaces. Two methods load data themselves: the address
 * list through Retrofit and the captcha image through Glide.
 */
package com.lanvotor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.R;
import com.lanvotor.activity.PublishBusinessActivity;
import com.lanvotor.activity.PublishConvinentActivity;
import com.lanvotor.activity.PublishWorkerAcitvity;
import com.lanvotor.adapter.AddressAdapter;
import com.lanvotor.adapter.CheckBoxAdapter;
import com.lanvotor.adapter.IndustryWheelAdapter;
import com.lanvotor.adapter.SettopCheckBoxAdapter;
import com.lanvotor.adapter.ShequAdapter;
import com.lanvotor.app.WKApp;
import com.lanvotor.config.Constant;
import com.lanvotor.bean.DataWorkerCat;
import com.lanvotor.glideconfig.GlideApp;
import com.lanvotor.glideconfig.ImageLoadUtil;
import com.lanvotor.listener.OnAddAddressListener;
import com.lanvotor.listener.OnCodeSelectListener;
import com.lanvotor.listener.OnCommentListener;
import com.lanvotor.listener.OnCommunitySelectListener;
import com.lanvotor.listener.OnDiscountListener;
import com.lanvotor.listener.OnSelectChecBoxListener;
import com.lanvotor.listener.OnSelectListener;
import com.lanvotor.listener.OnSetleSelectListener;
import com.lanvotor.listener.OnShopTimeListener;
import com.lanvotor.result.ResultAddress;
import com.lanvotor.result.ResultIndustryTypeList;
import com.lanvotor.result.ResultSetleInfo;
import com.lanvotor.result.ResultSheQuList;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.widget.BottomDialog;
import com.lanvotor.widget.ratingbar.AndRatingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds no fields. Every public method is static and needs a Context that can host a dialog
 * window, so callers normally pass an Activity. Each call creates a new, independent dialog, and
 * nothing here stops two dialogs from stacking if a method is called twice.
 */
public class DialogUtil {


    /**
     * Bottom sheet with take-photo, choose-photo and cancel rows. Both listeners are called
     * without a null check, so each must be non-null before the matching row is tapped.
     */
    public static void showChoosePictureDialog(Context ctx, View.OnClickListener takelistener, View.OnClickListener chooselistener) {
        // The sheet is sized from WKApp.sWidth and WKApp.sHeight, the same pair every BottomDialog
        // in this class uses, so changing those values resizes every bottom sheet at once.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.layout_choose_picture);
        TextView takePhotoTv = dialog.findViewById(R.id.take_photo_tv);
        TextView choosePhotoTv = dialog.findViewById(R.id.choose_photo_tv);
        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler runs before cancel(), so it sees the dialog still showing
                // and gets the tapped row as its View argument.
                takelistener.onClick(v);
                dialog.cancel();
            }
        });
        choosePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooselistener.onClick(v);
                dialog.cancel();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Bottom sheet offering two share targets. Every argument is captured and passed unchanged to
     * ShareUtils.shareWXin when a row is tapped; nothing is checked or shared until then.
     */
    public static void showChooseShareLayout(final Context ctx, final String shareTitle, final String shareSecondTitle, final boolean isLocalPic, final String sharePhoto, final String shareUrl) {
        final BottomDialog mShareDialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        mShareDialog.setContentView(R.layout.layout_share_dialog);
        LinearLayout weixinLayout = mShareDialog.findViewById(R.id.weixin_layout);
        LinearLayout weixinFrendLayout = mShareDialog.findViewById(R.id.weixin_frend_layout);
        LinearLayout cancelLayout = mShareDialog.findViewById(R.id.cancel_layout);
        // A fresh ShareUtils is created and initialised on each call. init() runs here, before
        // either click handler can reach shareWXin.
        final ShareUtils mShareUtil = new ShareUtils();
        mShareUtil.init();
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows make the same call with the news category. They differ only in
                // ShareType, WEIXIN here and FRIEND below, so a new target needs only a new row
                // with a new type.
                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.WEIXIN, shareUrl, isLocalPic, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
            }
        });
        weixinFrendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.FRIEND, shareUrl, isLocalPic, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.cancel();
            }
        });
        mShareDialog.show();
    }

    /**
     * Centred two-button alert with an icon and a title. The cancel button only closes the dialog,
     * and listener is called only from the go button.
     */
    public static void showCancelOrGoDialog(Context ctx, String cancel, String go, int resId, String title, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window width is WKApp.sWidth minus DipUtil.dip2px(58). It is written into the window
        // attributes before the content is set and the dialog shown; the other two-button alerts
        // repeat this pattern.
        params.width = (WKApp.sWidth - DipUtil.dip2px(58));
        dialog.getWindow().setAttributes(params);
        // A transparent window background replaces the platform's default dialog frame, so only
        // the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_cancel_or_go_dialog);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_iv);
        imageView.setImageResource(resId);
        TextView titleTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_tv);
        titleTv.setText(title);
        TextView cancelTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_cancel);
        cancelTv.setText(cancel);
        // A null or empty cancel label hides both the cancel button and the middle divider,
        // leaving the go button alone. For example, cancel "" shows a single-button alert.
        if (TextUtils.isEmpty(cancel)) {
            cancelTv.setVisibility(View.GONE);
            dialog.findViewById(R.id.middle_divider).setVisibility(View.GONE);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.cancel();
            }
        });
        TextView goTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_go);
        goTv.setText(go);
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, and before cancel(), so it must be
                // non-null.
                listener.onClick(v);
                dialog.cancel();
            }
        });
    }


    /**
     * Same layout as the overload above, with three differences: the dialog cannot be cancelled by
     * Back or by touching outside, the title may wrap onto several lines, and the cancel button
     * reports to its own listener.
     */
    public static void showCancelOrGoDialog(Context ctx, String cancel, String go, int resId, String title, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(58));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        // With setCancelable(false), the Back key no longer closes the dialog, so only the button
        // handlers below can act on it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_cancel_or_go_dialog);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_iv);
        imageView.setImageResource(resId);
        TextView titleTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_tv);
        // setSingleLine(false) lets a long title wrap instead of being cut to one line, which the
        // first overload leaves to the layout.
        titleTv.setSingleLine(false);
        titleTv.setText(title);
        TextView cancelTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_cancel);
        cancelTv.setText(cancel);
        if (TextUtils.isEmpty(cancel)) {
            cancelTv.setVisibility(View.GONE);
            dialog.findViewById(R.id.middle_divider).setVisibility(View.GONE);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This handler only forwards the tap to cancelListener and does not call
               // dialog.cancel(), so the dialog is still showing after the tap. If cancel is empty
               // the button is hidden and this handler is never reached.
               cancelListener.onClick(v);
            }
        });
        TextView goTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_go);
        goTv.setText(go);
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.cancel();
            }
        });
    }


    /**
     * Text-only variant of the same layout: the icon is hidden and both buttons always show, with
     * left and right labels and listeners.
     */
    public static void showPassErroDialog(Context ctx, String left, String right, String title, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(58));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_cancel_or_go_dialog);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_iv);
        imageView.setVisibility(View.GONE);
        TextView titleTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_tv);
        titleTv.setText(title);
        TextView cancelTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_cancel);
        // Text colours come from colour resources, so the two buttons look different from the
        // default styling used by the other alerts on this layout.
        cancelTv.setTextColor(ctx.getResources().getColor(R.color.text_color_333));
        cancelTv.setText(left);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here cancel() runs first and the caller's listener second, the reverse of most
                // handlers in this class. Both leftListener and rightListener must be non-null.
                dialog.cancel();
                leftListener.onClick(v);
            }
        });
        TextView goTv = dialog.findViewById(R.id.dialog_cancel_or_go_dialog_go);
        goTv.setTextColor(ctx.getResources().getColor(R.color.text_color_666));
        goTv.setText(right);
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                rightListener.onClick(v);
            }
        });
    }


    /**
     * 通知
     *
     * @param ctx
     * @param go
     * @param title
     * @param listener
     */
    public static void showIOSStyleAlert(Context ctx, String go, String title, final View.OnClickListener listener) {
        // Single-button notice. It is narrower than the two-button alerts: its width is
        // WKApp.sWidth minus DipUtil.dip2px(88).
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(88));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_cancel_or_ok);
        dialog.show();
        // The layout's separate notice heading is hidden, so title is the only text above the
        // button.
        dialog.findViewById(R.id.notice_title_tv).setVisibility(View.GONE);
        TextView titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView goTv = dialog.findViewById(R.id.ok_tv);
        goTv.setText(go);
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null; it runs before the dialog is cancelled.
                listener.onClick(v);
                dialog.cancel();
            }
        });
    }


    /**
     * Three-button alert. Each button takes its label and listener from the argument at the same
     * position, and any listener may be null.
     */
    public static void showIOSStyleAlert(Context ctx, String btntext1, String btntext2, String btntext3, String title, final View.OnClickListener listener1, final View.OnClickListener listener2, final View.OnClickListener listener3) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(88));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_ios_style_mutialert);
        dialog.show();
        TextView titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView btnTv1 = dialog.findViewById(R.id.btn_tv1);
        btnTv1.setText(btntext1);
        btnTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is skipped, but the dialog still closes. Passing null for a
                // button therefore makes it a plain dismiss button.
                if (listener1 != null) {
                    listener1.onClick(v);
                }
                dialog.cancel();
            }
        });
        TextView btnTv2 = dialog.findViewById(R.id.btn_tv2);
        btnTv2.setText(btntext2);
        btnTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onClick(v);
                }
                dialog.cancel();
            }
        });
        TextView btnTv3 = dialog.findViewById(R.id.btn_tv3);
        btnTv3.setText(btntext3);
        btnTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener3 != null) {
                    listener3.onClick(v);
                }
                dialog.cancel();
            }
        });
    }


    /**
     * Two-button alert on the logout layout. Both buttons always show and both listeners are
     * required.
     */
    public static void showIosAlert(final Context ctx, String cancel, String ok, String title, final View.OnClickListener cancellistener, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(88));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_logout_alert);
        dialog.show();

        dialog.findViewById(R.id.notice_title_tv).setVisibility(View.GONE);

        TextView titleTv = dialog.findViewById(R.id.title_tv);
        // Colours are parsed from hex strings at each call, not taken from resources, so changing
        // them means editing these literals.
        titleTv.setTextColor(Color.parseColor("#666666"));
        titleTv.setText(title);
        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        cancelTv.setTextColor(Color.parseColor("#666666"));
        cancelTv.setText(cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cancellistener and listener are called without a null check, before
                // cancel(), so callers must pass two non-null listeners.
                cancellistener.onClick(v);
                dialog.cancel();
            }
        });
        TextView okTv = dialog.findViewById(R.id.ok_tv);
        okTv.setText(ok);
        okTv.setTextColor(Color.parseColor("#0079fe"));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.cancel();
            }
        });
    }

    /**
     * Downloads an image and decodes it into a Bitmap. It returns null on any exception and
     * returns whatever BitmapFactory yields when the bytes cannot be decoded.
     */
    private Bitmap getPic(String imgUrl) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder request = new Request.Builder().url(imgUrl);
        Call call = okHttpClient.newCall(request.build());
        try {
            // execute() is synchronous and blocks the calling thread until the response arrives.
            // On Android's main thread it throws NetworkOnMainThreadException, which the catch
            // below turns into a null return, so this method must run off the main thread.
            Response response = call.execute();
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图形验证码
     *
     * @param ctx
     * @param clistener
     */
    public static void showVCodeAlert(final Context ctx, final OnCodeSelectListener clistener) {
        // Captcha prompt. The caller receives the typed text only after a non-empty entry and a
        // tap on OK. Closing through the close icon never reaches clistener.
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(88));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_vcode);
        dialog.show();

        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final ImageView codeIv = dialog.findViewById(R.id.code_iv);
        final String[] code = {""};
        // Memory caching is skipped and disk caching disabled, so each time the dialog opens Glide
        // fetches a new image from the captcha URL instead of reusing an earlier one.
        Glide.with(ctx).load(Constant.BASE_URL + "/passport/captcha").skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(codeIv);

        final EditText codeEdt = dialog.findViewById(R.id.code_edt);
        TextView okTv = dialog.findViewById(R.id.ok_tv);
        okTv.setText("确定");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr = codeEdt.getText().toString();
                // Empty input shows a toast and returns before cancel(), so the dialog stays open
                // for another try.
                if (TextUtils.isEmpty(codeStr)){
                    ToastUtil.Toast("请输入图形验证码");
                    return;
                }
                // clistener may be null. In that case a valid entry just closes the dialog.
                // Otherwise it receives code[0] first and the typed text second.
                if (clistener != null) {
                    clistener.onSelect(code[0], codeStr);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Single-action alert that sends the user to the system location settings. The cancel_tv view
     * is relabelled with insure and made the only button.
     */
    public static void showLocationAlert(final Context ctx, String insure, String title) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(88));
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_cancel_or_ok);
        dialog.show();
        dialog.findViewById(R.id.notice_title_tv).setVisibility(View.GONE);
        TextView titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        cancelTv.setText(insure);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings.ACTION_LOCATION_SOURCE_SETTINGS opens the platform's location source
                // screen. The dialog is cancelled after the activity starts, so returning from
                // settings does not show it again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ctx.startActivity(intent);
                dialog.cancel();
            }
        });
        TextView goTv = dialog.findViewById(R.id.ok_tv);
        // Hiding ok_tv leaves the settings button as the only one. Back and outside taps can still
        // close the dialog, since cancelable is left at its default.
        goTv.setVisibility(View.GONE);
    }


    /**
     * Information dialog with a title, a second line and body text, closed only by its confirm
     * button or by the usual Back and outside taps.
     */
    public static void showTips(Context ctx, String title, String second, String content) {
        final Dialog dialog = new Dialog(ctx);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_tips);
        dialog.show();
        // Unlike the alerts above, the width is applied after show(). It is WKApp.sWidth minus
        // DipUtil.dip2px(30), written back into the live window attributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(30));
        dialog.getWindow().setAttributes(params);
        TextView titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText(title);
        // second is shown in the view with id amount_tv, so callers pass the highlighted middle
        // line here.
        TextView secondTv = dialog.findViewById(R.id.amount_tv);
        secondTv.setText(second);
        TextView contentTv = dialog.findViewById(R.id.content_tv);
        contentTv.setText(content);
        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 营业时间弹框
     *
     * @param ctx
     * @param listener
     */
    public static void showShopOpenDialog(Context ctx, OnShopTimeListener listener) {
        // Business-hours picker. Two hour wheels and two minute wheels show the label arrays. On
        // OK their positions are mapped into the plain digit arrays and passed on as "HH:mm" start
        // and end strings.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_shop_time);

        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        TextView okTv = dialog.findViewById(R.id.ok_tv);

        // These are the display labels only. The values passed to the listener come from hours and
        // minutes at the same index.
        final String[] hourLabels = {"00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时"};
        final String[] hours = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
        final String[] minuteLabels = {"00分", "15分", "30分", "45分"};
        final String[] minutes = {"00", "15", "30", "45"};

        final WheelView start = dialog.findViewById(R.id.wheel_start);
        // Each wheel adapter serves the label arrays by index, so the wheel position is the index
        // used against hours and minutes when OK is tapped.
        start.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return hourLabels.length;
            }

            @Override
            public Object getItem(int index) {
                return hourLabels[index];
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });


        final WheelView start_minute = dialog.findViewById(R.id.wheel_start_minute);
        start_minute.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return minuteLabels.length;
            }

            @Override
            public Object getItem(int index) {
                return minuteLabels[index];
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });


        final WheelView end = dialog.findViewById(R.id.wheel_end);
        end.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return hourLabels.length;
            }

            @Override
            public Object getItem(int index) {
                return hourLabels[index];
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });


        final WheelView end_minute = dialog.findViewById(R.id.wheel_end_minute);
        end_minute.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return minuteLabels.length;
            }

            @Override
            public Object getItem(int index) {
                return minuteLabels[index];
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hours and minutes run parallel to hourLabels and minuteLabels, so a wheel index
                // picks the plain digits for its label. Start wheels at 8 and 2 give "08:30". The
                // four arrays must keep the same length and order.
                String startTime = hours[start.getCurrentItem()] + ":" + minutes[start_minute.getCurrentItem()];
                String endTime = hours[end.getCurrentItem()] + ":" + minutes[end_minute.getCurrentItem()];
                // No ordering check is made between the two times: start 22:00 with end 08:00
                // reaches onShopTime as given. listener must be non-null.
                listener.onShopTime(startTime, endTime);
                dialog.cancel();
            }
        });


        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Two-level industry picker. The left wheel lists the top-level entries of data, and the right
     * wheel shows the children of whichever entry is selected.
     */
    public static void showIndustryDialog(Context ctx, final List<ResultIndustryTypeList.DataIndustry> data, OnShopTimeListener listener) {
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_shop_industry);

        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        TextView okTv = dialog.findViewById(R.id.ok_tv);

        WheelView wheelLeft = dialog.findViewById(R.id.wheel_left);

        final WheelView end = dialog.findViewById(R.id.wheel_end);

        // Rows are the name fields of data in list order, so data must be non-null and keeps its
        // order while the dialog is open.
        wheelLeft.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return data.size();//数量
            }

            @Override
            public Object getItem(int index) {
                return data.get(index).name;
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });


        wheelLeft.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The right wheel gets a new IndustryWheelAdapter only when the left wheel reports
                // a selection. Until that first event, this method has set no adapter on it.
                // Selecting index 2, for example, shows data.get(2).children.
                end.setAdapter(new IndustryWheelAdapter(data.get(index).children));
            }
        });


        // OK and cancel both just close the sheet.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * 折扣弹框
     *
     * @param ctx
     * @param listener
     */
    public static void showDiscountDialog(Context ctx, final OnDiscountListener listener) {
        // Discount picker. A single wheel shows eleven labelled options and returns both the label
        // and its numeric value for the chosen one.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_discount);

        TextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        TextView okTv = dialog.findViewById(R.id.ok_tv);

        // Each Pair holds a display label and the value reported with it. Index 0 is the
        // no-discount entry with value 0.0, and values then fall by 0.5 from 9.5 down to 5.0.
        Pair<String, Double> pair = new Pair<>("无", 0.0);
        Pair<String, Double> pair1 = new Pair<>("9.5折", 9.5);
        Pair<String, Double> pair2 = new Pair<>("9折", 9.0);
        Pair<String, Double> pair3 = new Pair<>("8.5折", 8.5);
        Pair<String, Double> pair4 = new Pair<>("8折", 8.0);
        Pair<String, Double> pair5 = new Pair<>("7.5折", 7.5);
        Pair<String, Double> pair6 = new Pair<>("7折", 7.0);
        Pair<String, Double> pair7 = new Pair<>("6.5折", 6.5);
        Pair<String, Double> pair8 = new Pair<>("6折", 6.0);
        Pair<String, Double> pair9 = new Pair<>("5.5折", 5.5);
        Pair<String, Double> pair10 = new Pair<>("5折", 5.0);

        final List<Pair<String, Double>> list = new ArrayList<>();
        list.add(pair);
        list.add(pair1);
        list.add(pair2);
        list.add(pair3);
        list.add(pair4);
        list.add(pair5);
        list.add(pair6);
        list.add(pair7);
        list.add(pair8);
        list.add(pair9);
        list.add(pair10);

        final WheelView discountView = dialog.findViewById(R.id.wheel_discount);
        discountView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public Object getItem(int index) {
                return list.get(index).first;
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });

        // The wheel starts on index 0, so tapping OK without scrolling reports the no-discount
        // pair.
        discountView.setCurrentItem(0);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position is read once for the label and once for the value. With the
                // wheel on index 3, the listener gets "8.5折" and 8.5. listener must be non-null.
                listener.onDiscount(list.get(discountView.getCurrentItem()).first, list.get(discountView.getCurrentItem()).second);
                dialog.cancel();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * 发布
     *
     * @param ctx
     */
    public static void showPublishDialog(final Context ctx) {
        // Publish menu. Three rows each start a different publishing activity and then close the
        // sheet, and a close icon only closes it.
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_publish);
        dialog.findViewById(R.id.business_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PublishBusinessActivity.class);
                // The business and worker screens are opened with the boolean extra isEdit set to
                // true. The convenience screen below gets no extras.
                intent.putExtra("isEdit", true);
                ctx.startActivity(intent);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.worker_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PublishWorkerAcitvity.class);
                intent.putExtra("isEdit", true);
                ctx.startActivity(intent);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.conv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PublishConvinentActivity.class);
                ctx.startActivity(intent);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * 社区选择
     *
     * @param ctx
     */
    public static void showShequDialog(Context ctx, final List<ResultSheQuList.DataSheQu> data, final OnCommunitySelectListener listener) {
        // Single-choice community list. Tapping a row marks it checked, reports the row's object
        // to listener and closes the sheet.
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_shequ);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        ShequAdapter adapter = new ShequAdapter(R.layout.list_item_shequ);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ResultSheQuList.DataSheQu> list = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    // Every checked flag is cleared before the tapped row is set, so at most one
                    // entry is marked. The loop runs over data.size() but indexes the adapter's
                    // list, so the two are expected to have the same length.
                    list.get(i).isChecked = false;
                }
                list.get(position).isChecked = true;
                adapter.notifyDataSetChanged();
                // The listener gets the row object itself, with isChecked already true. Because
                // that flag lives on the object, it stays set after the dialog closes.
                listener.onCommunitySelect(list.get(position));
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 地址
     *
     * @param ctx
     * @param listener
     */
    public static void showAddressDialog(final Context ctx, final OnSelectListener listener) {
        // Address picker. It reuses the community sheet layout, fills it from the user's saved
        // addresses fetched over Retrofit, and reports the picked address id.
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_shequ);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, so the sheet opens empty and fills in only when the
        // request below succeeds.
        final AddressAdapter adapter = new AddressAdapter(R.layout.list_item_address, null);
        recyclerView.setAdapter(adapter);

        RetrofitRestFactory.createRestAPI().requestMyAddress(1, 20).enqueue(new WKNetCallBack<ResultAddress>() {
            @Override
            public void onSuccess(ResultAddress result) {
                // On success the list is replaced with result.data and the adapter's edit controls
                // are turned off, because this sheet is only for picking.
                adapter.setNewData(result.data);
                adapter.setEditVisible(false);
            }

            @Override
            public void onFailed(String code, String msg) {

            }

            @Override
            public void onNetError() {

            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(listener != null){
                    // Rows are cast to ResultAddress.DataAddress, and the id is narrowed with an
                    // int cast to fit OnSelectListener.onSelect. The text argument is always "". A
                    // null listener just closes the sheet.
                    ResultAddress.DataAddress dataAddress = (ResultAddress.DataAddress) adapter.getData().get(position);
                    listener.onSelect((int) dataAddress.id, "");
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Plain list of ResultSetleInfo entries. Tapping a row sends its name, id and price to
     * listener and closes the sheet; the cancel row only closes it.
     */
    public static void showSetleDialog(final Context ctx, final List<ResultSetleInfo.SetleInfo> data, final OnSetleSelectListener listener) {
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_setle_info);
        ListView caseRec = dialog.findViewById(R.id.case_rec);

        caseRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly. A null data gives a count of 0 (see getCount),
                // so no row can be tapped and this line is never reached with null.
                listener.onSelect(data.get(position).name,data.get(position).id,data.get(position).price);
                dialog.cancel();
            }
        });

        // The adapter keeps no copy of the rows. It reads data on every call, so changes to the
        // list show up only when the ListView next redraws.
        caseRec.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem returns null and getItemId returns 0. Nothing in this dialog uses them,
                // because the click handler reads data by position.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView nameTv;
                // A new row view is inflated only when there is no convertView to recycle. Its
                // TextView is stored as the view's tag, so a recycled row skips findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_text, null);
                    nameTv = convertView.findViewById(R.id.name_tv);
                    convertView.setTag(nameTv);
                } else {
                    nameTv = (TextView) convertView.getTag();
                }
                nameTv.setText(data.get(position).name);
                return convertView;
            }
        });

        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Same list sheet as showSetleDialog, used for industry entries. It reports id and name, in
     * that order, through OnSelectListener.
     */
    public static void showConvCatDialog(final Context ctx, final List<ResultIndustryTypeList.DataIndustry> data, final OnSelectListener listener) {
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_setle_info);
        ListView caseRec = dialog.findViewById(R.id.case_rec);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        caseRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The argument order here is id then name, while the settlement list above sends
                // name, id, price. listener must be non-null.
                listener.onSelect(data.get(position).id, data.get(position).name);
                dialog.cancel();
            }
        });

        caseRec.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView nameTv;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.list_item_text, null);
                    nameTv = convertView.findViewById(R.id.name_tv);
                    convertView.setTag(nameTv);
                } else {
                    nameTv = (TextView) convertView.getTag();
                }
                nameTv.setText(data.get(position).name);
                return convertView;
            }
        });

        dialog.show();
    }


    /**
     * Multi-choice grid of worker categories in three columns. OK collects every entry whose
     * isCheck is true; cancel closes without reporting, and any flags already toggled stay on the
     * objects.
     */
    public static void showCheckBoxDialog(final Context ctx, final List<DataWorkerCat> data, final OnSelectChecBoxListener listener) {
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_checkbox);
        RecyclerView checkRec = dialog.findViewById(R.id.check_rec);
        checkRec.setLayoutManager(new GridLayoutManager(ctx, 3));
        CheckBoxAdapter adapter = new CheckBoxAdapter(R.layout.list_item_checkbox);
        adapter.setNewData(data);
        checkRec.setAdapter(adapter);
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One pass over data builds three views of the same selection: the id list, a
                // comma-joined id string and a slash-joined name string.
                List<Integer> listIds = new ArrayList<>();
                StringBuffer stringBuffer = new StringBuffer();
                String sName = "";
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isCheck) {
                        stringBuffer.append(data.get(i).id);
                        stringBuffer.append(",");
                        listIds.add(data.get(i).id);
                        sName = sName + data.get(i).name + "/";

                    }
                }
                String ids = stringBuffer.toString();
                String names = sName;
                // 去掉末尾的分隔符
                if (!TextUtils.isEmpty(ids)) {
                    // Each append leaves one trailing separator, so one character is cut from each
                    // string. With ids 3 and 7 named A and B, "3," + "7," becomes "3,7" and "A/B/"
                    // becomes "A/B".
                    ids = ids.substring(0, ids.length() - 1);
                }

                if (!TextUtils.isEmpty(names)) {
                    names = names.substring(0, names.length() - 1);
                }
                // If nothing is checked, listener receives an empty list and two empty strings,
                // since the trims are skipped for empty text.
                listener.onSelect(listIds, ids, names);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * 添加地址
     *
     * @param ctx
     * @param address
     * @param listener
     */
    public static void showAddAddressDialog(Context ctx, ResultAddress.DataAddress address, final OnAddAddressListener listener) {
        // Add or edit address form. A non-null address fills the three fields in advance, and OK
        // reports the three raw strings once none of them is empty.
        final BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_add_address);
        final AppCompatEditText nameEdt = dialog.findViewById(R.id.name_edt);
        final AppCompatEditText mobileEdt = dialog.findViewById(R.id.phone_edt);
        final AppCompatEditText addressEdt = dialog.findViewById(R.id.address_edt);
        // With a null address the fields keep the layout's initial state, which is how the same
        // sheet serves both adding and editing.
        if(address != null) {
            nameEdt.setText(address.name);
            mobileEdt.setText(address.mobile);
            addressEdt.setText(address.address);
        }
        dialog.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order: name, then mobile, then address. The first empty
                // one shows its toast and returns, so the sheet stays open and only one message
                // appears per tap.
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    ToastUtil.Toast("请填写姓名");
                    return;
                }

                if (TextUtils.isEmpty(mobileEdt.getText().toString())) {
                    ToastUtil.Toast("请填写手机号");
                    return;
                }

                if (TextUtils.isEmpty(addressEdt.getText().toString())) {
                    ToastUtil.Toast("请填写详细地址");
                    return;
                }

                // Values are passed exactly as typed. Beyond the emptiness checks above there is
                // no trimming or format check, so a mobile entry of " " passes.
                listener.onAddAddress(nameEdt.getText().toString(), mobileEdt.getText().toString(), addressEdt.getText().toString());

                dialog.cancel();
            }
        });


        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 置顶
     *
     * @param ctx
     * @param data
     * @param listener
     */
    public static void showSetTopDialog(Context ctx, final List<ResultSetleInfo.SetleInfo> data, String title, String desc, String pic, OnSelectListener listener) {
        // Pin-to-top purchase sheet. It shows an item image, title and description above a
        // two-column grid of price options, and reports the checked option's id when the pay
        // button is tapped.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_set_top);
        ImageLoadUtil.loadNormalImage(ctx, pic, dialog.findViewById(R.id.icon_iv), R.mipmap.icon_rect_default);
        ((AppCompatTextView) dialog.findViewById(R.id.name_tv)).setText(title);
        ((AppCompatTextView) dialog.findViewById(R.id.desc_tv)).setText(desc);

        final Button btn = dialog.findViewById(R.id.submit_btn);
        RecyclerView checkRec = dialog.findViewById(R.id.check_rec);
        checkRec.setLayoutManager(new GridLayoutManager(ctx, 2));
        if (data != null && data.size() > 0) {
            // The first option is marked checked before the adapter receives data, so the grid
            // opens with it selected and the button already shows its price. With an empty or null
            // list, the button keeps its layout text.
            data.get(0).isCheck = true;
            btn.setText("立即支付￥" + PriceUtil.cent2Yuan(data.get(0).price) + "元");
        }
        final SettopCheckBoxAdapter adapter = new SettopCheckBoxAdapter(R.layout.list_item_settop_checkbox);

        checkRec.setAdapter(adapter);
        adapter.setNewData(data);

        adapter.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                // The adapter reports the newly picked option's price as text, which is parsed
                // back with Long.valueOf, so it must be a plain integer string. "1500", for
                // example, becomes PriceUtil.cent2Yuan(1500L); any other text throws
                // NumberFormatException.
                btn.setText("立即支付￥" + PriceUtil.cent2Yuan(Long.valueOf(text)) + "元");
            }
        });

        dialog.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported id is whatever adapter.getCheckedId() returns at tap time. The text
                // argument is always "", and listener must be non-null.
                listener.onSelect(adapter.getCheckedId(), "");
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * 置顶
     *
     * @param ctx
     * @param data
     * @param listener
     */
    public static void showSetConvinentTopDialog(Context ctx, final List<ResultSetleInfo.SetleInfo> data, String title, String pic, String desc, OnSelectListener listener) {
        // Same sheet and behaviour as showSetTopDialog, except that the parameter order is title,
        // pic, desc instead of title, desc, pic. Callers must match this order, or the description
        // and image URL swap.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_set_top);
        ImageLoadUtil.loadNormalImage(ctx, pic, dialog.findViewById(R.id.icon_iv), R.mipmap.icon_rect_default);
        final AppCompatTextView nameTv = dialog.findViewById(R.id.name_tv);
        ((AppCompatTextView) dialog.findViewById(R.id.desc_tv)).setText(desc);
        nameTv.setText(title);
        final Button btn = dialog.findViewById(R.id.submit_btn);
        RecyclerView checkRec = dialog.findViewById(R.id.check_rec);
        checkRec.setLayoutManager(new GridLayoutManager(ctx, 2));
        if (data != null && data.size() > 0) {
            data.get(0).isCheck = true;
            btn.setText("立即支付￥" + PriceUtil.cent2Yuan(data.get(0).price) + "元");
        }

        final SettopCheckBoxAdapter adapter = new SettopCheckBoxAdapter(R.layout.list_item_settop_checkbox);
        checkRec.setAdapter(adapter);
        adapter.setNewData(data);

        adapter.setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelect(int id, String text) {
                btn.setText("立即支付￥" + PriceUtil.cent2Yuan(Long.valueOf(text)) + "元");
            }
        });

        dialog.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(adapter.getCheckedId(), "");
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * 拨号提示
     *
     * @param ctx
     * @param notice
     * @param phoneNo
     */
    public static void showCallNoticeDialog(Context ctx, String notice, final String phoneNo) {
        // Shows notice text with a call button. Tapping the button hands phoneNo to
        // CommonUtil.callPhone and then closes the sheet. No cancel handler is wired here.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_call_notice);
        ((AppCompatTextView) dialog.findViewById(R.id.notice_tv)).setText(notice);
        View callTv = dialog.findViewById(R.id.call_tv);
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.callPhone(ctx, phoneNo);
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Sheet with three navigation-app choices. Each row calls its own listener and then closes the
     * sheet, and all three listeners must be non-null.
     */
    public static void showGuideDialog(Context ctx, OnClickListener amap, OnClickListener baidu, OnClickListener tencent) {
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_guide);
        dialog.findViewById(R.id.amap_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                amap.onClick(view);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.baidu_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                baidu.onClick(view);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tecent_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tencent.onClick(view);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 评价
     *
     * @param ctx
     * @param listener
     */
    public static void showCallCommentDialog(Context ctx, String title, final OnCommentListener listener) {
        // Rating sheet with three star bars, each paired with a text label that follows its
        // rating. OK reports the three ratings to listener.
        BottomDialog dialog = new BottomDialog(ctx, WKApp.sWidth, WKApp.sHeight);
        dialog.setContentView(R.layout.dialog_comment);
        final AppCompatTextView cancelTv = dialog.findViewById(R.id.cancel_tv);
        final AppCompatTextView okTv = dialog.findViewById(R.id.ok_tv);
        final AppCompatTextView titleTv = dialog.findViewById(R.id.title_tv);
        // The title is built as a sentence containing title, and CommonUtil.setStringColor is
        // given that same title and "#ff0000" to colour it within the sentence.
        titleTv.setText(CommonUtil.setStringColor("您正在对" + title + "进行评价", title, "#ff0000"));
        final AndRatingBar serviceRat = dialog.findViewById(R.id.service_rating);
        final AppCompatTextView serviceDesc = dialog.findViewById(R.id.service_desc_tv);
        final AndRatingBar tecRat = dialog.findViewById(R.id.tec_rating);
        final AppCompatTextView tecDesc = dialog.findViewById(R.id.tec_desc_tv);
        final AndRatingBar honestRat = dialog.findViewById(R.id.honest_rating);
        final AppCompatTextView honestDesc = dialog.findViewById(R.id.honest_desc_tv);

        serviceRat.setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(AndRatingBar ratingBar, float rating) {
                double rat = rating;
                // Ratings from 3 up to below 4 map to one label, from 4 up to below 5 to the next,
                // and exactly 5 to the top label. Below 3, no branch matches and the label keeps
                // its previous text; for example, dropping from 4 to 2 leaves the 4-star label
                // showing.
                if (rat >= 3 && rat < 4) {
                    serviceDesc.setText("一般");
                } else if (rat >= 4 && rat < 5) {
                    serviceDesc.setText("好");
                } else if (rat == 5) {
                    serviceDesc.setText("非常好");
                }
            }
        });

        tecRat.setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(AndRatingBar ratingBar, float rating) {
                double rat = rating;
                if (rat >= 3 && rat < 4) {
                    tecDesc.setText("一般");
                } else if (rat >= 4 && rat < 5) {
                    tecDesc.setText("好");
                } else if (rat == 5) {
                    tecDesc.setText("非常好");
                }
            }
        });

        honestRat.setOnRatingChangeListener(new AndRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(AndRatingBar ratingBar, float rating) {
                double rat = rating;
                if (rat >= 3 && rat < 4) {
                    honestDesc.setText("一般");
                } else if (rat >= 4 && rat < 5) {
                    honestDesc.setText("好");
                } else if (rat == 5) {
                    honestDesc.setText("非常好");
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The raw float ratings are passed in the order service, technique, honesty. A
                    // null listener makes OK a plain close.
                    listener.onComment(serviceRat.getRating(), tecRat.getRating(), honestRat.getRating());
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Full-width image viewer. Tapping anywhere on the root layout closes it. The bitmap is loaded
     * asynchronously and the image view is resized to keep its aspect ratio.
     */
    public static void showImageDialog(Activity ctx, String imgurl) {
        final Dialog dialog = new Dialog(ctx);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_image);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (WKApp.sWidth - DipUtil.dip2px(30));
        dialog.getWindow().setAttributes(params);
        dialog.findViewById(R.id.root_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        final AppCompatImageView imageView = dialog.findViewById(R.id.pic_iv);
        // The Glide request is bound to the application context instead of the Activity, so it is
        // not cancelled with the Activity's lifecycle and may still deliver after the dialog has
        // closed.
        GlideApp.with(ctx.getApplicationContext()).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();

                // The display width is the dialog width but never larger than the bitmap, and the
                // height is scaled to match. For a 500x800 bitmap with a 1000 px limit: dwidth
                // 500, dheight 800. For 2000x1000: dwidth 1000, dheight 1000*1000/2000 = 500.
                int dwidth = (WKApp.sWidth - DipUtil.dip2px(30));
                dwidth = dwidth > width?width:dwidth;
                int dheight = height * dwidth / width;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = dwidth;
                params.height = dheight;
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load shows the default rectangle image, and the view keeps its layout
                // size because no resizing happens on this path.
                imageView.setImageResource(R.mipmap.icon_rect_default);
            }
        });
        dialog.show();
    }


    /**
     * App update prompt, prefixed to title. The dialog cannot be dismissed by Back or by touching
     * outside, so the close icon, when shown, is the only way out.
     */
    public static void showUpdateDialog(Context ctx,boolean isforce, String title, final OnClickListener oklistener,final OnClickListener closelistener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The attributes are written back unchanged. Unlike the alerts above, this dialog takes
        // its width from the layout and window defaults.
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialog_center_window_anim);
        dialog.setContentView(R.layout.dialog_update);
        dialog.show();
        AppCompatTextView titleTv = dialog.findViewById(R.id.title_tv);
        titleTv.setText("新版本:" + title);
        Button button = dialog.findViewById(R.id.download_btn);
        AppCompatImageView closeIv = dialog.findViewById(R.id.close_iv);

        // The close icon is made visible only when isforce is false; otherwise it keeps the
        // visibility set by the layout. Its handler calls closelistener and then cancels.
        if (!isforce) {
            closeIv.setVisibility(View.VISIBLE);
        }
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closelistener.onClick(view);
                dialog.cancel();
            }
        });
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download button does not cancel the dialog, which keeps showing after the
                // tap; whatever follows is left to oklistener, which must be non-null.
                oklistener.onClick(view);
            }
        });
    }
}
