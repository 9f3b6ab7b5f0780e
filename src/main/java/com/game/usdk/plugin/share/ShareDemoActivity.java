/*
 * Demo screen that lets a tester pick a share mode, a target scene and a content type with three
 * radio groups, then builds share options from those picks and hands them to the share core once a
 * confirmation dialog is accepted. Each group's listener turns the checked view id into an int and
 * stores it in a field. The share button reads those fields in testShare, so whatever is checked
 * at click time is used. The result comes back through the share callback and is shown as a toast.
 */
package com.game.usdk.plugin.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.game.usdk.lib.R;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

public class ShareDemoActivity extends Activity {

    private EditText                    moneyEdit;

    RadioGroup radioGroupModel,radioGroupScene,radioGroupType;

    /**
     * -1 for model and scene means no choice, so testShare leaves that option off the builder.
     * type starts at 1, the text type, and getTypeByViewID never returns less than 1, so a content
     * type is always chosen.
     */
    int                                 model = -1, scene = -1, type = 1;

    boolean                             showSelector = true;

    /**
     * Maps the checked radio id to mode 0, 1 or 2. Any other id, including -1 when a group is
     * cleared, gives -1, which testShare treats as unset.
     */
    private int getModelByViewID(int viewID){
        if(viewID==R.id.plugin_share_demo_radios_model_auto)
            return 0;
        if(viewID==R.id.plugin_share_demo_radios_model_local)
            return 1;
        if(viewID==R.id.plugin_share_demo_radios_model_wx)
            return 2;
        return -1;
    }

    /**
     * The none button and any unknown id both give -1, so picking none drops the scene just like
     * never picking one. The values 1 to 4 are the same scene numbers that ShareSelector writes
     * for its four buttons.
     */
    private int getSceneByViewID(int viewID){
        if(viewID == R.id.plugin_share_demo_radios_scene_none)
            return -1;
        if(viewID == R.id.plugin_share_demo_radios_scene_wx_session)
            return 1;
        if(viewID == R.id.plugin_share_demo_radios_scene_wx_friend)
            return 2;
        if(viewID == R.id.plugin_share_demo_radios_scene_qq)
            return 3;
        if(viewID == R.id.plugin_share_demo_radios_scene_qq_space)
            return 4;
        return -1;
    }

    /**
     * Unknown ids fall back to 1 rather than -1, so a text share is built whenever no known type
     * is checked.
     */
    private int getTypeByViewID(int viewID){
        if(viewID == R.id.plugin_share_demo_radios_type_text)
            return 1;
        if(viewID == R.id.plugin_share_demo_radios_type_image)
            return 2;
        if(viewID == R.id.plugin_share_demo_radios_type_url)
            return 3;
        if(viewID == R.id.plugin_share_demo_radios_type_minip)
            return 4;
        return 1;
    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout; without it
     * the groups would be null and the listener calls would fail.
     */
    private void initView() {
        radioGroupModel = findViewById(R.id.plugin_share_demo_radios_model);
        radioGroupScene = findViewById(R.id.plugin_share_demo_radios_scene);
        radioGroupType = findViewById(R.id.plugin_share_demo_radios_type);

        radioGroupModel.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    //重写onCheckedChanged方法
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        model = getModelByViewID(checkedId);
                    }
                }
        );
        radioGroupScene.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    //重写onCheckedChanged方法
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        scene = getSceneByViewID(checkedId);
                    }
                }
        );
        radioGroupType.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    //重写onCheckedChanged方法
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        type = getTypeByViewID(checkedId);
                    }
                }
        );
        Button btnShare = findViewById(R.id.plugin_share_demo_tv_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testShare();
            }
        });


    }


    /**
     * Builds the options from the three fields, attaches a new parameter object and shows the
     * result in a dialog. The share itself starts only when the dialog button is pressed.
     */
    private void testShare(){
        ShareOptions.Builder builder = new ShareOptions.Builder();

        // Negative values are skipped, so the builder is not given a mode or scene at all.
        if(this.model>=0)
            builder.model(this.model);
        if(this.scene>=0)
            builder.scene(this.scene);

        if(this.type>=0){
            switch (this.type) {
                // Each case pairs the type number with its matching config class; BaseShareScene
                // rejects a mismatch with -3.
                case 1: {
                    TextShareConfig textShareConfig = new TextShareConfig();
                    textShareConfig.setContent("我是本地分享文案content。");
                    textShareConfig.setDesc("我是本地分享文案desc。");
                    builder.type(this.type, textShareConfig);
                    break;
                }
                case 2: {
                    ImageShareConfig imageShareConfig = new ImageShareConfig();
                    imageShareConfig.setImageUrl("https://img.demo-share.example/pic/share_image.png");
                    builder.type(this.type, imageShareConfig);
                    break;
                }
                case 3: {
                    UrlShareConfig urlShareConfig = new UrlShareConfig();
                    urlShareConfig.setTitle("网页title");
                    urlShareConfig.setDesc("网页desc。");
                    urlShareConfig.setThumbUrl("https://cdn.demo-share.example/thumb.png");
                    urlShareConfig.setThumbBmp(BitmapFactory.decodeResource(getResources(), R.drawable.gus_icon_refresh));
                    urlShareConfig.setShareUrl("https://share.demo-share.example/page/");
                    builder.type(this.type, urlShareConfig);
                    break;
                }
                // The mini program config is left empty; DefaultShare answers this type with -8.
                case 4: {
                    MiniProgramShareConfig miniProgramShareConfig = new MiniProgramShareConfig();
                    builder.type(this.type, miniProgramShareConfig);
                    break;
                }
            }
        }
        builder.sceneFlag("test_scene_flag");
        ShareOptions shareOptions = builder.build();
        // A new ShareParams carries default-built channel parameters; nothing here fills them in.
        shareOptions.setShareParams(new ShareParams());
        // The dialog message is the options' toString, so the tester sees exactly what will be
        // sent before confirming.
        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                .setNegativeButton("发起分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareCore.instance().with(ShareDemoActivity.this)
                                .oneKeyShare(shareOptions, new IShareCallback() {
                                    @Override
                                    public void shareFail(int code, String msg) {
                                        // -4 is shown as a user cancel and returns before the
                                        // generic failure toast.
                                        if(code==-4){
                                            Toast.makeText(ShareDemoActivity.this,"用户取消分享。",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Adds a closing full stop only when it is missing. For
                                        // example, code -1 with "图片加载失败。" is shown unchanged as
                                        // "分享失败:(-1)图片加载失败。", while a message "abc" becomes
                                        // "abc。".
                                        msg = msg.trim().endsWith("。")?msg:msg+"。";
                                        ToastUtil.toast(ShareDemoActivity.this, "分享失败:(" + code + ")" + msg);
                                    }

                                    @Override
                                    public void shareSuccess() {
                                        ToastUtil.toast(ShareDemoActivity.this,"分享成功。");
                                    }
                                });
                    }
                })
                .setMessage(shareOptions.toString())
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_share_demo_layout);
        // Called after setContentView so the radio groups and button exist.
        initView();
        // Turns on debug logging at the DEBUG level for this demo.
        LoggerU.setDebug(true);
        LoggerU.setDebugLevel(Log.DEBUG);
    }
}
