/*
 * Shows the page in the static url field in a full-screen WebView with a small close button in the
 * top corner. The static current field holds the running instance so the link handler can close
 * it, and finish clears it. Navigations are intercepted: one URL prefix closes the activity,
 * another is handed to Unity through PluginCallback, and any other URL loads in the same WebView.
 */
package com.dalrolor.dalrolor.unityactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalrolor.dalrolor.newplugin.PluginCallback;
import com.dalrolor.dalrolor.util.Logger;

public class WebViewActivity extends Activity {
    private WebView webView;
    /**
     * Set by UnityActivity.ShowWebDialog before launch and read once in onCreate.
     */
    public static String url = "";
    public static WebViewActivity current = null;

    private class WebViewClient extends android.webkit.WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,  String url) {
            Logger.d("shouldOverrideUrlLoading "+url);
            // Matching is by prefix, so anything after these markers still matches; the full URL
            // goes to Unity unchanged.
            if( url.startsWith("http://rydtsapp.close_webview")){
                //关闭
                if(current != null){
                    current.finish();
                }
                return true;
            }else if( url.startsWith("http://rydtsapp.unitysend")){
                PluginCallback.Sendunity3dWebUrl(url);
                return true;
            }
            // Loading here and returning true keeps every other navigation inside this WebView
            // instead of handing it to an external browser.
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;
        }
    }
    /**
     * Clears current so the static reference does not outlive the activity once it is finishing.
     */
    public void finish(){
        current = null;
        super.finish();
    }
    private Button close;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("WebViewActivity " + url);
        super.onCreate(savedInstanceState);
        // Publishes this instance for the link handler; a second WebViewActivity would replace it.
        current = this;
        FrameLayout viewLayout = new FrameLayout(this);
        addContentView(viewLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        webView = new WebView(this); // 新建WebView对象
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        viewLayout.addView(webView,layoutParams);
        webView.loadUrl(url); // 加载url
        webView.setBackgroundColor(0x10000000);
        webView.getSettings().setJavaScriptEnabled(true); // 开启javascript
        webView.setWebViewClient(new WebViewClient()); // 重写的内部类
        close = new Button(this);
        close.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Size and offset are raw pixels, not density-independent units, so the button appears
        // smaller on denser screens.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(60, 60);
        close.setWidth(60);
        close.setHeight(60);
        close.setX(10);
        close.setY(10);
        viewLayout.addView(close, layoutParams2);
        close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
