/*
 * Offers a bottom sheet of four share targets for a ShareInfo: a WeChat chat (sent as a mini
 * program card), WeChat Moments (sent as a web page), a QR code request posted on EventBus, and
 * QQ. The constructor builds views only when the info is present and has a non-empty path;
 * otherwise the dialog dismisses itself, contentView stays null and show does nothing. A tap on a
 * target goes through the adapter's listener, which records the WeChat target in shared
 * preferences, starts the matching share and closes the dialog. The share methods read the fields
 * linkUrl, miniType and shareType, which are set before they run, and the WeChat shares load a
 * thumbnail on a worker thread, falling back to the app icon.
 */
package www.youzhijun.shunfeng.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import www.youzhijun.shunfeng.MyApplication;
import www.youzhijun.shunfeng.R;
import www.youzhijun.shunfeng.bean.ShareInfo;
import www.youzhijun.shunfeng.listener.OnItemClickListener;
import www.youzhijun.shunfeng.util.ShareUtils;
import com.drarotor.library.event.Result;
import com.drarotor.library.utils.ClickUtils;

/**
 * 分享
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View contentView;
    private Animation inAnimation;
    private Animation outAnimation;
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    private List<ShareInfo> shareItems = new ArrayList<>();
    /**
     * Set from the ShareInfo type just before a QQ share; shareToQQ reads it to choose which
     * parameters to send.
     */
    private int shareType = 0;//分享类型:默认图文

    /**
     * Read by shareMiniProgramToWeChat as the web page fallback; the WeChat chat and QQ branches
     * set it from the share info link, and it keeps its value across taps.
     */
    private String linkUrl = "";
    /**
     * Mini program type, copied from the share info in the constructor.
     */
    private int miniType = 0;

    private ShareInfo shareInfo;
    private Activity activity;

    public ShareDialog(Context context, ShareInfo shareInfo) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        // The cast fails unless the context is an Activity, which is needed for the display size,
        // for Glide and for the QQ share call.
        activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        this.shareInfo = shareInfo;
        initAnimations();
        // Invalid info leaves contentView null, and both dismiss and show check for that.
        if (shareInfo == null) {
            dismiss();
        } else if (TextUtils.isEmpty(shareInfo.getPath())) {
            dismiss();
        } else {

            miniType = shareInfo.getMiniType();
            initViews();
            // This order fixes the positions handled in the click switch: 0 WeChat, 1 Moments, 2
            // QR code, 3 QQ.
            shareItems.add(new ShareInfo("微信", R.mipmap.weixin_icon));
            shareItems.add(new ShareInfo("微信朋友圈", R.mipmap.moment_icon));
            shareItems.add(new ShareInfo("二维码", R.mipmap.er_code_icon));
            shareItems.add(new ShareInfo("QQ好友", R.mipmap.qq_icon));
        }

    }


    //初始化动画设置
    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.invite_dialog, null);
        setContentView(contentView);
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dis.getWidth();
        // Full display width, anchored to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.gridview);
        // Four columns, so all four targets fit in one row.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new ShareAdapter(R.layout.item_invite, shareItems);
        recyclerView.setAdapter(adapter);

        // The backdrop view and the cancel button both route to onClick, which dismisses.
        contentView.findViewById(R.id.view).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cansel).setOnClickListener(this);


        adapter.setOnShareClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // An editor is created on every tap, but commit below runs only when the tap
                // passes the fast-click check; only the two WeChat branches put a value (1 for
                // chat, 2 for Moments), and only when WeChat is installed.
                SharedPreferences.Editor editor = context.getSharedPreferences("share_type", Context.MODE_PRIVATE).edit();
                // Taps that ClickUtils judges too quick are ignored entirely, and the dialog is
                // not dismissed.
                if (!ClickUtils.isFastClick(context)) {
                    switch (position) {
                        case 0://微信
                            // Set before the share so that shareMiniProgramToWeChat can use it as
                            // the web page fallback.
                            linkUrl = shareInfo.getUrllink();
                            if (ShareUtils.isWeChatInstalled(context)) {
                                // The path goes in as the mini program page path; the share runs
                                // on a worker thread, so this call returns before the request is
                                // sent.
                                loadThumbAndShareMiniProgram(shareInfo.getImgurl(), SendMessageToWX.Req.WXSceneSession, shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getPath());
                                editor.putInt("share_type", 1);
                            }
                            break;
                        case 1://朋友圈
                            if (ShareUtils.isWeChatInstalled(context)) {
                                loadThumbAndShareWebpage(shareInfo.getImgurl(), SendMessageToWX.Req.WXSceneTimeline, shareInfo.getTitle(), shareInfo.getDesc(), shareInfo.getUrllink());
                                editor.putInt("share_type", 2);
                            }
                            break;
                        case 2://生成二维码
                            // Only posts a Result(1) event; the dialog does not build the QR code
                            // itself.
                            EventBus.getDefault().post(new Result(1));
                            break;
                        case 3://QQ
                            // shareType decides in shareToQQ whether the title, summary and link
                            // are sent.
                            shareType = shareInfo.getType();
                            if (shareInfo.getType() == 1) {
                                if (!TextUtils.isEmpty(shareInfo.getImgurl())) {
                                }
                            } else {
                                // A non-empty link replaces linkUrl; an empty one leaves whatever
                                // an earlier tap stored.
                                if (!TextUtils.isEmpty(shareInfo.getUrllink())) {
                                    linkUrl = shareInfo.getUrllink();
                                }
                            }
                            if (ShareUtils.isQQInstalled(context)) {
                                shareToQQ(shareInfo.getTitle(), shareInfo.getDesc(), linkUrl, shareInfo.getImgurl());
                            }
                            break;
                    }
                    // commit writes synchronously and runs even when nothing was put.
                    editor.commit();
                    // The dialog closes after any target is handled, even when WeChat or QQ is not
                    // installed and nothing was shared.
                    dismiss();
                }
            }
        });
    }

    /**
     * QQ分享
     */
    public void shareToQQ(String title, String desc, String url, String imageUrl) {
        final Bundle params = new Bundle();
        // With shareType 1, only req_type 5 and the image URL are sent; any other type sends
        // req_type 1 with the title, summary and target URL as well as the image URL.
        if (shareType == 1) {
            params.putInt("req_type", 5);
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", desc);
            params.putString("targetUrl", url);
        }
        params.putString("imageUrl", imageUrl);
        // The result comes back to QQShareListener.
        MyApplication.getInstance().tencent.shareToQQ(activity, params, new QQShareListener());
    }


    /**
     * 获取微信缩略图及分享
     */
    public void loadThumbAndShareMiniProgram(final String imgUrl, final int scene, final String title, final String description, final String linkUrl) {

        // Glide's submit().get() blocks until the image is loaded, so loading runs on a new thread
        // instead of the caller's.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Requests the image at 100 by 100 pixels for the thumbnail.
                        Bitmap bmp = Glide.with(activity).asBitmap()
                                .load(imgUrl)
                                .submit(100, 100)
                                .get();
                        // createBitmap over the full bounds yields a bitmap with the same size and
                        // content as the loaded one.
                        Bitmap thumbBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
                        shareMiniProgramToWeChat(scene, thumbBmp, title, description, linkUrl);
                    } else {
                        shareMiniProgramToWeChat(scene, null, title, description, linkUrl);
                    }

                } catch (Exception e) {
                    // Any load or decode failure still sends the share, with a null thumb that is
                    // replaced by the app icon.
                    shareMiniProgramToWeChat(scene, null, title, description, linkUrl);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 获取微信缩略图及分享
     */
    public void loadThumbAndShareWebpage(final String imgUrl, final int scene, final String title, final String description, final String linkUrl) {

        // Same load-and-fallback flow as the mini program share, ending in a web page share.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        Bitmap bmp = Glide.with(activity).asBitmap()
                                .load(imgUrl)
                                .submit(100, 100)
                                .get();
                        Bitmap thumbBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
                        shareWebpageToWeChat(scene, thumbBmp, title, description, linkUrl);
                    } else {
                        shareWebpageToWeChat(scene, null, title, description, linkUrl);
                    }
                } catch (Exception e) {
                    shareWebpageToWeChat(scene, null, title, description, linkUrl);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 分享微信
     */
    public void shareWebpageToWeChat(int scene, Bitmap thumb, String title, String describe, String url) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = describe;
        // A null thumb, from a missing URL or a failed load, falls back to the app icon.
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        }
        msg.thumbData = ShareUtils.bmpToByteArray(thumb);    // 전송 이미지 썸네일
        // Transaction tag built from the message kind.
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        // Sent through the application-wide WeChat API object, after which the dialog closes.
        MyApplication.getInstance().wxApi.sendReq(req);
        dismiss();
    }

    public void shareMiniProgramToWeChat(int scene, Bitmap thumb, String title, String describe, String url) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // Uses the linkUrl field, not the url parameter; in the chat branch the field was set from
        // the share info link just before.
        miniProgram.webpageUrl = linkUrl; // 兼容低版本的网页链接
        miniProgram.miniprogramType = miniType;
        miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始id
        // The url parameter carries the mini program page path taken from ShareInfo.getPath.
        miniProgram.path = url;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;                    // 小程序消息title
        msg.description = describe;               // 小程序消息desc
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        }
        msg.thumbData = ShareUtils.bmpToByteArray(thumb);    // 小程序消息thumb图片的byte[]
        req.transaction = ShareUtils.buildTransaction("miniProgram");
        req.message = msg;
        req.scene = scene;

        MyApplication.getInstance().wxApi.sendReq(req);
        dismiss();
    }

    class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Casts the response to JSONObject and hands it to onQQShareSuccess, which does
            // nothing here.
            onQQShareSuccess((JSONObject) response);

        }

        protected void onQQShareSuccess(JSONObject object) {

        }

        @Override
        public void onError(UiError error) {
            // Logs the error message, or a fixed text when QQ supplies none.
            if (error.errorMessage == null) {
                Log.e("QQShareError", "unknown error");
            } else {
                Log.e("QQShareError", error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
        }

    }

    private class ShareAdapter extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {
        /**
         * Must be set before any cell is tapped; initViews sets it right after creating the
         * adapter.
         */
        OnItemClickListener listener;

        public ShareAdapter(int layoutResId, List<ShareInfo> data) {
            super(layoutResId, data);
        }

        public void setOnShareClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ShareInfo item) {
            TextView share_text = (TextView) helper.getView(R.id.share_text);
            share_text.setText(item.getName());
            // The icon is drawn above the label.
            share_text.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            share_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the layout position, which matches the index in shareItems and in the
                    // click switch.
                    listener.onItemClick(v, helper.getLayoutPosition(), item);
                }
            });
        }
    }

    @Override
    public void show() {
        // 分享信息无效时未创建视图，不显示
        if (contentView == null) {
            return;
        }
        super.show();
        contentView.startAnimation(inAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Needed because the constructor calls dismiss before any view exists when the share info
        // is invalid.
        if (contentView != null) {
            contentView.startAnimation(outAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        // Both registered views, the backdrop and the cancel button, simply close the dialog.
        switch (v.getId()) {
            default:
                dismiss();
        }
    }
}
