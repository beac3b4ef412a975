/*
 * Shows a web page inside the app and lets the page hand control back to native code. The URL and
 * title come from intent extras. The page loads in a WebView set up by initWebViewSettings with
 * JavaScript enabled and cache loading turned off. For the four notice and guide categories, it
 * also fetches detail data in the background; that data fills the fields the title bar's share
 * action passes to the share dialog. BDBWebViewClient intercepts phone, PDF, payment and
 * login-callback links, and the callback links end the activity with a result. Back presses walk
 * the page history before closing.
 */
package com.lanvotor.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanvotor.R;
import com.lanvotor.result.ResultSheQuInfoDetail;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;
import com.lanvotor.util.DialogUtil;
import com.lanvotor.widget.WKTitleView;

/**
 * 加载网页
 */

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in initView and destroyed in onDestroy; the lifecycle and navigation methods below all
     * use it without a null check.
     */
    private WebView mWebView;
    /**
     * Parent of the WebView; the WebView is detached from it before being destroyed.
     */
    private RelativeLayout mRootLayout;

    private boolean isShareNeedLogin = true;
    private boolean isMulti = false;
    private String mUrl;
    private String mTitle = "";
    private boolean isNeedLogin = true;
    private boolean isReload = true;

    /**
     * Extra holding the URL to load; only when this extra is present is a supplied title shown.
     */
    public final static String LOADING_URL = "url";
    /**
     * Fallback URL extra, read only when LOADING_URL is absent; with it the title bar keeps the
     * default text even if a title extra is given.
     */
    public final static String NOTITLE_URL = "noTitle_url";
    public final static String ISONLINERENEWALPOLICY = "ISONLINERENEWALPOLICY";
    public final static String SHOWING_TITLE = "title";
    public final static String IS_MULTI_PEOPLE = "isMuti";

    /**
     * Result code set when the page reaches the login-failure callback, distinct from RESULT_OK
     * and RESULT_CANCELED.
     */
    public final static int RESULT_HB_CANCEL = -8;

    private String login_name;
    private String certification_name;
    private String realname_name;

    private String url;
    private String h5_share;
    private String traceId;
    private String screenInfo;

    private Bitmap screenShot;

    private String shareTitle;
    private String shareUrl;
    private String shareCategory;
    private String sharePhoto;
    private String shareSecondTitle;
    private String localShareCategory;
    private boolean isLocalShare;
    private String localShareTitle;
    private String localShareUrl;
    private String localSharePhoto;
    private String localShareSecondTitle;
    private WKTitleView titleView;
    /**
     * Item id from the "id" extra, default -1; used both for the detail request and for the share
     * link path.
     */
    private int pid;
    /**
     * title, second and photo are assigned only by a successful detail request and stay null
     * otherwise.
     */
    private String title;
    private String second;
    private String photo;

    // 1 社区公告 2 疫情通知 3 公示公告 4 指南
    private int fromPage = -1;
    /**
     * Values of the "from" extra; only these four trigger the detail request and give the share
     * action a non-empty URL.
     */
    public static final int FROM_GONGGAO = 1;
    public static final int FROM_YIQING = 2;
    public static final int FROM_GONGGONG = 3;
    public static final int FROM_ZHINAN = 4;
    PopupWindow popupWindow;
    private ImageView mMoreIv;

    @Override
    protected int contetViewLayoutId() {
        return R.layout.activity_tbs_webview;
    }

    @Override
    protected void initView() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mWebView = findViewById(R.id.web_view);
        // Clears the WebView cache, including disk files, before anything loads.
        mWebView.clearCache(true);

        fromPage = getIntent().getIntExtra("from", -1);
        pid = getIntent().getIntExtra("id", -1);
        // The detail request runs asynchronously; the page load below does not wait for it.
        if (fromPage == FROM_GONGGAO || fromPage == FROM_YIQING || fromPage == FROM_GONGGONG || fromPage == FROM_ZHINAN){
            requestDetailInfo();
        }
        // LOADING_URL wins when both extras are set; if neither is set, mUrl is null and nothing
        // is loaded below.
        mUrl = getIntent().getStringExtra(LOADING_URL) == null ? getIntent().getStringExtra(NOTITLE_URL) : getIntent().getStringExtra(LOADING_URL);
        isMulti = getIntent().getBooleanExtra(IS_MULTI_PEOPLE, false);
        mTitle = getIntent().getStringExtra(SHOWING_TITLE);
        titleView = findViewById(R.id.title_layout);
        titleView.setTitleCloseVisible(true);
        mRootLayout = findViewById(R.id.root_layout);

        // Example: title "X" with LOADING_URL shows "X"; the same title with only NOTITLE_URL, or
        // an empty title, shows the default text.
        if (!TextUtils.isEmpty(mTitle) && getIntent().getStringExtra(LOADING_URL) != null) {
            titleView.setTitleText(mTitle);
        } else {
            titleView.setTitleText("示例服务");
        }

        //初始缩放比例
        mWebView.setInitialScale(90);

        // Settings are applied before loadUrl so the first page already runs with JavaScript and
        // these cache and zoom options.
        initWebViewSettings();

        // Page scripts reach this object as the global "Android"; on API 17 and above, only
        // methods annotated with @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }

            @Override
            public void onJsFunctionCalled(String tag) {

            }
        }, "Android");

        mWebView.setWebChromeClient(new WebChromeClient());
        // Installed before loading so that link navigations inside the page pass through its URL
        // checks.
        mWebView.setWebViewClient(new BDBWebViewClient());
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        titleView.setOnClickTitleRightView(new WKTitleView.TitleRightViewCallBack() {
            @Override
            public void onRightViewClick() {
                // Example: fromPage 3 with pid 42 builds the public/42 page URL; any other
                // fromPage leaves url empty, and it is passed to the share dialog as is.
                String url = "";
                if (fromPage == FROM_GONGGAO) {
                    url = "https://m.app.example/h5/community/" + pid + "?inApp=true";
                } else if (fromPage == FROM_YIQING) {
                    url = "https://m.app.example/h5/epidemic/" + pid + "?inApp=true";
                }else if (fromPage == FROM_GONGGONG) {
                    url = "https://m.app.example/h5/public/" + pid + "?inApp=true";
                }else if (fromPage == FROM_ZHINAN) {
                    url = "https://m.app.example/h5/guide/" + pid + "?inApp=true";
                }

                // title, second and photo are still null here if the detail request has not yet
                // succeeded.
                DialogUtil.showChooseShareLayout(WebViewActivity.this, title, second, false, photo, url);
            }
        });
    }

    /**
     * Only success changes state: it makes the title bar's right icon visible and stores the share
     * fields, while errors leave everything as it was.
     */
    private void requestDetailInfo() {
        RetrofitRestFactory.createRestAPI().requestSheQuInfoDetail(pid).enqueue(new WKNetCallBack<ResultSheQuInfoDetail>() {
            @Override
            public void onSuccess(ResultSheQuInfoDetail result) {
                titleView.setRightTitleIvVisible(View.VISIBLE);
                title = result.data.title;
                second = result.data.subTitle;
                // The first picture, if there is one, becomes the share image; otherwise photo
                // falls back to the organisation logo.
                if (result.data.picList != null && result.data.picList.size() > 0) {
                    photo = result.data.picList.get(0).pic;
                }
                if (TextUtils.isEmpty(photo)) {
                    photo = result.data.org.logo;
                }
            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onFailed(String errorId, String msg) {

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE puts no app-side limit on the application cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes loads go to the network rather than the cache, in line with the
        // clearCache call in initView.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);

        // Maps screen density to a default zoom: low dpi gives CLOSE, medium gives MEDIUM, and any
        // other value, such as 480 dpi, gives FAR.
        int density = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            default:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        webSetting.setDefaultZoom(zoomDensity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy() so it leaves the view tree
        // before being torn down.
        mRootLayout.removeView(mWebView);
        mWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the
        // process, not just this one; onResume resumes them.
        mWebView.pauseTimers();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeTimers();
    }

    @Override
    public void onBackViewClick() {
        // The title bar back button follows the same rule as the hardware back key.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it either goes back in history or finishes, and
        // never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void enableX5FullscreenFunc() {
    }

    private void disableX5FullscreenFunc() {
    }

    private void enableLiteWndFunc() {
    }

    private void enablePageVideoFunc() {
    }

    /**
     * Returning true from shouldOverrideUrlLoading means the app handled the URL and the WebView
     * does not load it; false lets the WebView load it normally.
     */
    class BDBWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /** 解决拨打电话 **/
            if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {   // no dialer, as on a tablet
                    ex.printStackTrace();
                }
                // Reloads the current page after the dial attempt, whether or not a dialer was
                // found.
                view.reload();
                return true;
            }

            /** 处理pdf **/
            if (url.endsWith(".pdf")) {
                // PDF links are loaded in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            /** 处理H5联调微信支付 **/
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            /** 处理支付宝支付 **/
            if (url.startsWith("alipays://")) {
                try {
                    // URI_INTENT_SCHEME parses the whole link into an Intent; adding
                    // CATEGORY_BROWSABLE limits targets to activities that accept browser links.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            /** 处理支付宝授权登录成功回调 **/
            if (url.contains("bdt://AL_CALLBACK_SUCCESS")) {
                Intent intent = null;
                String[] urlInfo = url.split("\\?");
                if (urlInfo.length == 2) {
                    intent = new Intent();
                    intent.putExtra("serial_number", urlInfo[1]);
                }
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }

            /** 处理支付宝授权登录失败回调 **/
            if (url.contains("bdt://AL_CALLBACK_FAIL")) {
                setResult(RESULT_HB_CANCEL);
                // The result code is stored at once, and finish() follows 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                return true;
            }

            return false;
        }


        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
            // Any certificate error cancels the load, so pages with invalid certificates are not
            // shown.
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    class BDBChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The page's own title is not used; only a non-empty title from the intent is
            // re-applied.
            if (!TextUtils.isEmpty(mTitle)) {
                titleView.setTitleText(mTitle);
            }
        }
    }

    /**
     * 保持一个webviewjavascript的交互接口
     */
    public interface WebViewJavaScriptFunction {

        void onJsFunctionCalled(String tag);

    }
}
