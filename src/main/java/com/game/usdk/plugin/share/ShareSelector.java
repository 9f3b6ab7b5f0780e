/*
 * Bottom dialog with four share targets. Displaying it with a ShareOptions and a listener lets the
 * user pick a target, which is written into the options as scene 1 to 4 before the listener
 * receives the same options object. The layout is inflated by resource name in onCreate, so the
 * buttons exist only after the first display. show(options, listener) is the only way to display
 * it, since plain show() does nothing.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class ShareSelector extends Dialog implements View.OnClickListener {

    private View wxSessionShareBtn;
    private View wxFriendShareBtn;
    private View qqSessionShareBtn;
    private View qqSpaceShareBtn;

    private View rootView;
    private ShareOptions shareOptions;
    private OnShareSceneSelectListener listener;

    public ShareSelector(@NonNull Context context) {
        super(context, ResUtil.style(context,"Dialog.Alpha.Anim.Bottom"));   // for anim
    }


    public ShareSelector(@NonNull Context context, int themeResId) {
        super(context, ResUtil.style(context,"Dialog.Alpha.Anim.Bottom"));
    }

    /**
     * Resolves the id by name through the root view's context, so it works only after initView has
     * set rootView.
     */
    private View findView(String resId){
        return rootView.findViewById(ResUtil.view(rootView.getContext(),resId));
    }

    private void initView() {
        int layoutId = ResUtil.layout(getContext(),"plugin_share_selector_layout");
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        wxSessionShareBtn = findView("plugin_share_selector_wx_session");
        wxFriendShareBtn = findView("plugin_share_selector_wx_friend");
        qqSessionShareBtn = findView("plugin_share_selector_qq_session");
        qqSpaceShareBtn = findView("plugin_share_selector_qq_space");

        wxSessionShareBtn.setOnClickListener(this);
        wxFriendShareBtn.setOnClickListener(this);
        qqSessionShareBtn.setOnClickListener(this);
        qqSpaceShareBtn.setOnClickListener(this);
    }

    /**
     * Runs after setContentView. It stretches the window to full width, anchors it at the bottom,
     * and lets a tap outside or the back key close it.
     */
    private void initWindow(){
        if (getWindow() == null) return;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than these four leaves the scene as it was.
        if(v==wxSessionShareBtn)
            this.shareOptions.setScene(1);
        else if(v==wxFriendShareBtn)
            this.shareOptions.setScene(2);
        else if(v==qqSessionShareBtn)
            this.shareOptions.setScene(3);
        else if(v==qqSpaceShareBtn)
            this.shareOptions.setScene(4);
        // The dialog is dismissed before the callback, so the selector is already closing when the
        // listener runs.
        this.dismiss();
        if(this.listener!=null)
            this.listener.onSelect(this.shareOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        initWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoggerU.i("onStop dialog ~ ");
    }

    public void setListener(OnShareSceneSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty so the dialog can only appear through show(ShareOptions, listener), which sets
     * shareOptions before super.show() and before any click can read it.
     */
    @Deprecated
    @Override
    public void show() {}


    public void show(ShareOptions shareOptions, OnShareSceneSelectListener listener) {
        // Without a listener nothing is shown and an error is logged.
        if(listener==null){
            Log.e("GameUSDK","未设置分享选择相关回调");
            return;
        }
        this.shareOptions = shareOptions;
        setListener(listener);
        // A second call while the dialog is visible only replaces the options and the listener.
        if(!isShowing()) super.show();
    }
    public interface OnShareSceneSelectListener{
        public void onSelect(ShareOptions shareOptions);
    }
}
