/*
 * Hosts a Cordova page inside an X5 web view, with a top bar, a progress bar, a watermark, share
 * dialogs and title-bar buttons that page scripts configure from JSON. A caller uses start(),
 * which puts the URL and flags into the Intent. onCreate then builds the views, wraps the web view
 * in a Cordova engine through makeWebView, reads the extras and loads the URL. The anonymous
 * chrome and view clients share fields with the activity: customView for fullscreen video, isShare
 * and isCustomBtn for the delayed share button, and mTitle for sharing. Closing, or going back
 * with no history, can route to the login or main screen when the activity was opened from the
 * splash screen.
 */
package com.briroza.platform.h5web.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocationClient;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.TempRouter;
import com.briroza.platform.common.constants.Global;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.ResourceUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.briroza.platform.h5web.R;
import com.briroza.platform.h5web.util.WebUtil;
import com.briroza.platform.h5web.view.ProgressView;
import com.briroza.platform.h5web.workbench.model.Menu;
import com.briroza.platform.h5web.workbench.model.MenuData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

public class X5WebActivity extends CordovaActivity implements X5WebChromeClient.TitleReceiver {

   /**
    * Intent extra keys read by initData. The start overloads set only the first three, so
    * from_splash and is_login stay false when they are used.
    */
   private static final String EXTRA_URL = "URL";
   private static final String EXTRA_WITH_TITLE = "with_title";
   private static final String EXTRA_SHARE = "with_share";
   private static final String EXTRA_FROM_SPLASH = "from_splash";
   private static final String EXTRA_IS_LOGIN = "is_login";
   //需要手动添加cookie的OA域名
   private static final String OA_HOST = "oa.corp.example";

   private TopBar mTopBar;
   private WaterMarkView vWatermark;
   private X5WebView webView;
   /**
    * Set from the Intent in initData and passed to loadUrl at the end of onCreate.
    */
   private String url = "";
   private X5ShareDialog mShareDialog = null;
   private boolean isLoading = true;
   private boolean isShare = false;//右上角分享
   private boolean mIsFromSplash = false;
   private boolean mIsLogin = false;
   private View mViewStatusBarPlace;
   private ProgressView mProgressView;
   private String mTitle;
   /**
    * Non-null only while a page's fullscreen view is attached to mContainer; onShowCustomView uses
    * it to refuse a second view.
    */
   private View customView;
   private X5ShareDialog2 shareDialog2 = null;
   /**
    * Saved so onHideCustomView can tell the web view that the fullscreen view was removed.
    */
   private IX5WebChromeClient.CustomViewCallback customViewCallback;
   private ConstraintLayout mContainer;
   private AMapLocationClient mLocationClient;
   /**
    * Set by dealRightBtn and read by the delayed task in onPageFinished, so a page-defined button
    * is not replaced by the share icon.
    */
   private boolean isCustomBtn = false;

   /**
    * Opens the page with the title bar shown and sharing off, since initData defaults with_title
    * to true and with_share to false.
    */
   public static void start(Activity activity, String url) {
      Intent i = new Intent(activity, X5WebActivity.class);
      i.putExtra(EXTRA_URL, url);
      activity.startActivity(i);
   }

   public static void start(Activity activity, String url, boolean withTitle) {
      Intent i = new Intent(activity, X5WebActivity.class);
      i.putExtra(EXTRA_URL, url);
      i.putExtra(EXTRA_WITH_TITLE, withTitle);
      activity.startActivity(i);
   }

   public static void start(Activity activity, String url, boolean withTitle, boolean withShare) {
      Intent i = new Intent(activity, X5WebActivity.class);
      i.putExtra(EXTRA_URL, url);
      i.putExtra(EXTRA_WITH_TITLE, withTitle);
      i.putExtra(EXTRA_SHARE, withShare);
      activity.startActivity(i);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_x5);
      // The location client must exist before initView, which calls startAssistantLocation on it.
      mLocationClient = new AMapLocationClient(getApplicationContext());
      // initView must run before init, because makeWebView wraps the webView and mContainer fields
      // that it fills; initData must run before loadUrl because it sets url.
      initView();
      init();
      initData();
      loadUrl(this.url);
   }

   @Override
   protected void init() {
      // Replaces the base activity's web view setup with makeWebView, so the X5 view from the
      // layout is used.
      appView = makeWebView();
      if (!appView.isInitialized()) {
         appView.init(cordovaInterface, pluginEntries, preferences);
      }
      cordovaInterface.onCordovaInit(appView.getPluginManager());

      // With DefaultVolumeStream set to "media" in any letter case, the hardware volume keys
      // control music volume; any other value, or none, leaves the default.
      String volumePref = preferences.getString("DefaultVolumeStream", "");
      if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
         this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      }
   }

   private void initData() {
      url = getIntent().getStringExtra(EXTRA_URL);
      // The title bar hides only when the extra is present and false; top-bar element 11 is hidden
      // in that case.
      boolean withTitle = getIntent().getBooleanExtra(EXTRA_WITH_TITLE, true);
      if (withTitle == false) {
         mTopBar.hide(11);
      }
      boolean showShare = getIntent().getBooleanExtra(EXTRA_SHARE, false);
      if (showShare) {
         isShare = showShare;
         // The top-right icon opens the share dialog, which is created on first click and reused
         // after that. The title is set to "" when the page never sent one.
         mTopBar.rightImg(R.drawable.web_more, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

               if (mShareDialog == null) {
                  mShareDialog = new X5ShareDialog(X5WebActivity.this);
               }
               if (mTitle == null) {
                  mTitle = "";
               }
               mShareDialog.showShareDialog(webView, mTitle, webView.getUrl());
               mShareDialog.setPicUrl(null);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
         });
         // The icon starts hidden; onPageFinished shows element 6 again 2.5 seconds after each
         // load, unless dealRightBtn has set a custom button.
         mTopBar.hide(6);
      }
      mIsFromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);
      mIsLogin = getIntent().getBooleanExtra(EXTRA_IS_LOGIN, false);
   }

   private void loadBlank() {
   }

   public void initStatus() {
      // Gives the placeholder view the status bar's height, so content laid out under the
      // transparent status bar starts below it.
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mViewStatusBarPlace.getLayoutParams();
      params.height = getStatusBarHeight();
      mViewStatusBarPlace.setLayoutParams(params);
   }

   public int getStatusBarHeight() {
      int result = 0;
      // Looks up the platform dimension by name and returns 0 when it is missing, which collapses
      // the placeholder.
      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
         result = getResources().getDimensionPixelSize(resourceId);
      }
      return result;
   }

   protected void setImmersiveStatusBar(boolean isLightMode) {
      // The bar is made transparent first. In light mode the bar then asks for dark icons on API
      // 23+ or on the two vendor systems DeviceUtil detects. On other devices the placeholder is
      // given a solid color instead, so light icons stay readable.
      setTranslucentStatus();
      if (isLightMode) {
         if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFontIconDark(true);
         } else if (DeviceUtil.isMIUI() || DeviceUtil.isFlyme()) {
            setStatusBarFontIconDark(true);
         } else {
            setStatusBarPlaceColor(com.briroza.platform.common.R.color.black_0);
         }
      }
   }

   /**
    * 设置状态栏占位色
    */
   private void setStatusBarPlaceColor(int resColor) {
      if (mViewStatusBarPlace != null) {
         mViewStatusBarPlace.setBackgroundColor(getResources().getColor(resColor));
      }
   }

   /**
    * 使状态栏透明
    */
   private void setTranslucentStatus() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Window window = getWindow();
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
         window.getDecorView().setSystemUiVisibility(visibility);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(Color.TRANSPARENT);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
   }

   /**
    * Each of the two vendor blocks uses reflection and catches its own exception, so a device
    * without those hidden fields only logs an error and the next block still runs.
    */
   private void setStatusBarFontIconDark(boolean dark) {
      // 小米MIUI
      try {
         Window window = getWindow();
         Class clazz = getWindow().getClass();
         @SuppressLint("PrivateApi")
         Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
         // The flag value is read from a hidden static field. setExtraFlags(value, mask) then sets
         // it for dark icons, or clears it with value 0 under the same mask.
         int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
         Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
         if (dark) {
            extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
         } else {
            extraFlagField.invoke(window, 0, darkModeFlag);
         }
      } catch (Exception e) {
         XLog.e("X5WebActivity:", e);
      }

      // 魅族FlymeUI
      try {
         Window window = getWindow();
         WindowManager.LayoutParams lp = window.getAttributes();
         // Sets or clears one bit in a hidden int field of the window attributes. The attributes
         // must then be written back with setAttributes to take effect.
         Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
         Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
         darkFlag.setAccessible(true);
         meizuFlags.setAccessible(true);
         int bit = darkFlag.getInt(null);
         int value = meizuFlags.getInt(lp);
         if (dark) {
            value |= bit;
         } else {
            value &= ~bit;
         }
         meizuFlags.setInt(lp, value);
         window.setAttributes(lp);
      } catch (Exception e) {
         XLog.e(TAG, e);
      }

      // android 6.0 及以上系统 官方
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (dark) {
            // This call sets the whole visibility value to these two flags. It replaces the value
            // written by setTranslucentStatus, and when dark is false nothing is changed here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         }
      }
   }

   private void initView() {
      mContainer = findViewById(R.id.x5_container);
      mTopBar = TopBar.inflate(this);
      vWatermark = (WaterMarkView) findViewById(R.id.watermark);
      webView = (X5WebView) findViewById(R.id.x5webView);
      mLocationClient.startAssistantLocation();
      // The web view is configured before makeWebView hands it to the Cordova engine, and before
      // any URL is loaded.
      webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      if (Build.VERSION.SDK_INT >= 21) {
         webView.getSettings().setMixedContentMode(0);//MIXED_CONTENT_ALWAYS_ALLOW
      }
      webView.getSettings().setGeolocationEnabled(false);
      webView.getSettings().setBlockNetworkImage(false);
      webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      // Appends an app marker and the app version name to the web view's default user agent. For
      // example, version 2.1 adds " C3V2.1 Android AppC3 IMOUT".
      String appended = "C3V" + DeviceUtil.getAppVersionName(this) + " Android " + "AppC3" + " IMOUT";
      webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + appended);


      // Closing finishes this activity first and then, if it was opened from the splash screen,
      // starts the next screen through toLoginOrMain.
      mTopBar.leftImg(R.drawable.top_close_blue, view -> {
         X5WebActivity.this.finish();
         loadBlank();
         toLoginOrMain();
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      });
      mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
      mProgressView = (ProgressView) findViewById(R.id.progress);
      initStatus();
      setImmersiveStatusBar(true);
   }

   @Override
   protected CordovaWebView makeWebView() {
      X5WebViewEngine x5WebViewEngine = new X5WebViewEngine(webView);
      // The activity is passed as the TitleReceiver, so titles and progress reach onReceivedTitle
      // and onProgressChanged.
      X5WebChromeClient x5WebChromeClient = new X5WebChromeClient(x5WebViewEngine, this) {
         @Override
         public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            // Only one fullscreen view is kept. A second request while one is showing calls the
            // new request's onCustomViewHidden, and the new view is not added.
            if (customView != null) {
               customViewCallback.onCustomViewHidden();
               return;
            }
            // The view takes the web view's layout params so it covers the same area. Its callback
            // is stored for onHideCustomView, then the screen is forced to landscape and
            // fullscreen.
            customView = view;
            customView.setBackgroundColor(getResources().getColor(R.color.black_0));
            mContainer.addView(customView, webView.getLayoutParams());
            X5WebActivity.this.customViewCallback = customViewCallback;
            mContainer.bringToFront();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }

         @Override
         public void onHideCustomView() {
            // The hide callback is ignored when no view is showing. Otherwise the steps of
            // onShowCustomView are reversed: the view is removed, the page is told, and portrait
            // mode and normal window flags come back.
            super.onHideCustomView();
            if (customView == null)
               return;
            mContainer.removeView(customView);
            customView = null;
            X5WebActivity.this.customViewCallback.onCustomViewHidden();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            webView.setVisibility(View.VISIBLE);

         }

      };
      webView.setWebChromeClient(x5WebChromeClient);

      X5WebViewClient x5WebViewClient = new X5WebViewClient(x5WebViewEngine) {
         @Override
         public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Each new page restarts the progress bar; onProgressChanged then updates it until
            // onPageFinished ends it.
            isLoading = true;
            mProgressView.start();
         }

         @Override
         public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            isLoading = false;
            // The check runs 2.5 seconds after each load. A custom button set in that time by
            // dealRightBtn wins over the share icon.
            webView.postDelayed(new Runnable() {
               @Override
               public void run() {
                  if (!isCustomBtn && isShare) {
                     mTopBar.show(6);
                  }
               }
            }, 2500);
            mProgressView.end();

         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links to OA hosts are taken over: the cookie is set first and the activity loads the
            // URL itself. Returning true stops the web view's own load, so the cookie is always in
            // place before the request.
            if (isOAUrl(url)) {
               addOACookie(url);//oa需要cookie获取数据
               X5WebActivity.this.loadUrl(url);
               return true;
            } else {
               return super.shouldOverrideUrlLoading(view, url);
            }
         }

         @Override//证书校验失败时拒绝加载
         public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, and no error page is shown here.
            handler.cancel();
         }

         @Override
         public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            // HTTP error statuses are only logged under the tag "test"; the page is left as it is.
            Log.d("test", "request url:" + webResourceRequest.getUrl());
            Log.d("test", "errorCode:" + webResourceResponse.getStatusCode());
         }
      };
      webView.setWebViewClient(x5WebViewClient);

      return new CordovaWebViewImpl(x5WebViewEngine);
   }

   @Override
   public void onReceivedError(int errorCode, String description, String failingUrl) {//加载失败会回调
      // Failures for other URLs, such as subresources, are ignored; only a failure of the current
      // page's URL is logged.
      if (TextUtils.equals(failingUrl, webView.getUrl())) {
         Log.d("webview error", "error code:" + errorCode);
      }
   }

   @Override
   public void onBackPressed() {
       // After the default back handling, a web view with no history is treated as closing the
       // page, like the close button.
       super.onBackPressed();
       if (!appView.canGoBack()) {
          loadBlank();
          toLoginOrMain();
       }
   }

   private static boolean isOAUrl(String url) {
      // Matches the host case-insensitively, either exactly or as a subdomain. For example,
      // "Docs." + OA_HOST becomes "docs." + OA_HOST and passes the suffix check. A host that
      // merely ends in the same letters without the dot fails, and URLs with no host return false.
      String host = Uri.parse(url).getHost();
      if (host == null) {
         return false;
      }
      host = host.toLowerCase(Locale.ENGLISH);
      return host.equals(OA_HOST) || host.endsWith("." + OA_HOST);
   }

   /**
    * 非初始化加载OA，需要手动添加cookie，请注意
    */
   private void addOACookie(String url) {
      // An empty stored cookie means nothing is set. CookieSyncManager.createInstance must come
      // before getInstance().sync(), which flushes the cookie.
      String keyValue = Global.getNewsCookie();
      if (!TextUtils.isEmpty(keyValue)) {
         CookieSyncManager.createInstance(this);
         CookieManager cookieManager = CookieManager.getInstance();
         cookieManager.setAcceptCookie(true);
         cookieManager.setCookie(url, keyValue);
         CookieSyncManager.getInstance().sync();
      }
   }

   public void setWebTitle(String title) {
      // Empty titles are dropped, so the last non-empty title stays both on the bar and in mTitle
      // for the share dialog.
      if (TextUtils.isEmpty(title)) {
         return;
      }
      mTopBar.title(title);
      mTitle = title;
   }

   @Override
   public void onDestroy() {
      // The location client and web view are released before super.onDestroy. Errors from destroy
      // are logged so the base teardown still runs.
      if (mLocationClient != null) {
         mLocationClient.stopAssistantLocation();
         mLocationClient.onDestroy();
      }
      if (webView != null) {
         webView.stopLoading();
         webView.clearHistory();
         webView.clearView();
         webView.removeAllViews();
         try {
            webView.destroy();
         } catch (Exception e) {
            XLog.e(TAG, e);
         }

      }
      super.onDestroy();
   }

   @Override
   public void onReceivedTitle(String text) {
      setWebTitle(text);
   }

   @Override
   public void onProgressChanged(int newProgress) {
      mProgressView.updateProgress(newProgress);
   }

   public void setWatermark(boolean isShow) {
      if (isShow) {
         // Showing needs a non-null login config; if it is null, the watermark keeps its current
         // visibility.
         if (CommonHelper.getLoginConfig() != null)
            vWatermark.setVisibility(View.VISIBLE);
      } else {
         vWatermark.setVisibility(View.GONE);
      }
   }

   public void setTopBarBgColor(String colorStr) {
      // The string has no leading '#'. For example, "ff0000" is read as #ff0000 (red). Empty input
      // is skipped, and strings that cannot be parsed are logged and leave the color unchanged.
      if (!TextUtils.isEmpty(colorStr)) {
         try {
            mTopBar.backgroundColor(Color.parseColor("#" + colorStr));
         } catch (Exception e) {
            XLog.e(e);
         }
      }
   }

   public void setTitleColor(String textColor) {
      try {
         // Unlike setTopBarBgColor there is no empty check, but an empty string becomes "#", which
         // fails to parse and is only logged.
         mTopBar.textColor(4, Color.parseColor("#" + textColor));
      } catch (Exception e) {
         XLog.e(e);
      }
   }

   public void setMenu(List<Menu> menus) {
   }

   /**
    * 设置按钮字体颜色
    */
   public void setBtnTextColor(String textColor) {
      try {
         // One parsed color is applied to both top-bar text elements, 8 and 9. A bad string
         // changes neither.
         int color = Color.parseColor("#" + textColor);
         mTopBar.textColor(8, color);
         mTopBar.textColor(9, color);
      } catch (Exception e) {
         XLog.e(e);
      }
   }

   /**
    * isRight picks which pair of top-bar slots is used: elements 6 and 8 for the right pair, 7 and
    * 9 for the sub pair. A JSON with no "type" and a "param" of exactly "{}" hides that pair and
    * returns. A missing "param" is logged and processing goes on.
    */
   public void dealRightBtn(JSONObject jsonObject, boolean isRight) throws JSONException {
      //防止第二次请求加载onPageFinished后，分享按钮才会显示
      isCustomBtn = true;
      //最多4个按钮（2个Text，2个Img）
      try {
         String param = jsonObject.getString("param");
         if (!jsonObject.has("type") && "{}".equals(param)) {//在有功能的情况下type为必传
            if (isRight) {
               mTopBar.hide(6);
               mTopBar.hide(8);
            } else {
               mTopBar.hide(7);
               mTopBar.hide(9);
            }
            return;
         }
      } catch (JSONException e) {
         XLog.e(e);
      }
      String text = "";
      // Each label is optional. An empty or missing englishText falls back to text, so with only
      // text "A" both languages show "A".
      if (jsonObject.has("text")) {
         text = jsonObject.getString("text");
      }
      String englishText = "";
      if (jsonObject.has("englishText")) {
         englishText = jsonObject.getString("englishText");
      }
      if (TextUtils.isEmpty(englishText)) {
         englishText = text;
      }
      // The value is discarded, but the call throws JSONException when "type" is missing or not an
      // int. That happens before anything is posted to the UI.
      jsonObject.getInt("type");
      // Any locale whose language is "zh" shows text; every other language shows englishText.
      String finalText = !Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Global.getsLocale().getLanguage()) ? englishText : text;
      //直接以显示的方式处理
      runOnUiThread(() -> {
         // A missing "iconUrl" is logged and leaves the string empty, so the button falls back to
         // a text label; a non-empty URL always gives an image button.
         String iconUrl = "";
         try {
            iconUrl = jsonObject.getString("iconUrl");
         } catch (JSONException e) {
            XLog.e(e);
         }
         boolean showImg = false;
         if (!TextUtils.isEmpty(iconUrl)) {//说明是只能使用图片显示
            showImg = true;
         }
         // The share icon (element 6) is hidden first. In each branch the other kind of slot in
         // the chosen pair is hidden too, so only one button per side shows. Each click passes the
         // same jsonObject to dealBtn.
         mTopBar.hide(6);
         if (isRight) {
            if (showImg) {
               mTopBar.hide(8);
               mTopBar.rightImg(WebUtil.getShareDrawable(iconUrl), v -> {
                  try {
                     dealBtn(jsonObject);
                  } catch (JSONException e) {
                     XLog.e(e);
                  }
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
               });
            } else {
               mTopBar.hide(6);
               mTopBar.rightText(finalText, v -> {
                  try {
                     dealBtn(jsonObject);
                  } catch (JSONException e) {
                     XLog.e(e);
                  }
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
               });
            }
         } else {
            if (showImg) {
               mTopBar.hide(9);
               mTopBar.rightSubImg(WebUtil.getShareDrawable(iconUrl), v -> {
                  try {
                     dealBtn(jsonObject);
                  } catch (JSONException e) {
                     XLog.e(e);
                  }
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
               });
            } else {
               mTopBar.hide(7);
               mTopBar.rightSubText(finalText, v -> {
                  try {
                     dealBtn(jsonObject);
                  } catch (JSONException e) {
                     XLog.e(e);
                  }
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
               });
            }
         }
      });
   }

   public void dealBtn(JSONObject jsonObject) throws JSONException {
      // Type 10000 opens a menu dialog built from the "submenus" array; any other type is turned
      // into one MenuData and handled by WebUtil. A missing "type" throws to the caller.
      int type = jsonObject.getInt("type");
      if (type == 10000) {//带子菜单的按钮
         List<MenuData> menus = JSONArray.parseArray(jsonObject.getString("submenus"), MenuData.class);
         // A null or empty submenu list returns without showing anything.
         if (menus == null || menus.isEmpty()) {
            return ;
         }
         // The dialog is created once and reused; each click shows it and then gives it the web
         // view, the activity and the new menu data.
         if (shareDialog2 == null) {
            shareDialog2 = new X5ShareDialog2(X5WebActivity.this);
         }
         shareDialog2.show();
         shareDialog2.setWebView(webView);
         shareDialog2.setActivity(X5WebActivity.this);
         shareDialog2.setData(menus);
      } else {
         WebUtil.dealMeunData(this, com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), MenuData.class), webView);
      }
   }

   public String getWebTitle() {
      return mTitle;
   }


   /**
    * 清除缓存
    */
   public static void clearCache(Context ctx, boolean includeDiskFile) {
      //清x5内核的缓存
      QbSdk.clearAllWebViewCache(ctx, includeDiskFile);
      // A temporary system WebView clears the platform cache. Storage, saved credentials, form
      // data and icons are cleared too, and the view is then destroyed. Any failure is logged,
      // after the X5 cache has already been cleared.
      try {
         //清系统内核的缓存
         android.webkit.WebView webView2 = new android.webkit.WebView(ctx);
         webView2.clearCache(true);
         WebStorage.getInstance().deleteAllData();
         WebViewDatabase.getInstance(ctx).clearUsernamePassword();
         WebViewDatabase.getInstance(ctx).clearHttpAuthUsernamePassword();
         WebViewDatabase.getInstance(ctx).clearFormData();
         WebIconDatabase.getInstance().removeAllIcons();
         webView2.destroy();
      } catch (Exception e) {
         XLog.e(TAG, e);
      }
   }

   private void toLoginOrMain() {
      // Does nothing unless the activity was opened from the splash screen. Without login it goes
      // to the login screen.
      if (mIsFromSplash) {
         if (mIsLogin) {
            try {
               // The check is done by reflection with a null target, so getFingerData must be
               // static. When it returns true, the fingerprint screen opens with "toMain" set;
               // otherwise the main screen opens. Any reflection failure is logged and no screen
               // is opened.
               Class<?> aClass = Class.forName("com.ixvenor.eop.module.home.domain.usercase.HomeHelper");
               Method getFingerData = aClass.getMethod("getFingerData");
               boolean fingerData = (Boolean) getFingerData.invoke(null);
               if (fingerData) {
                  try {
                     Intent intent = new Intent();
                     intent.setClass(this, Class.forName("com.ixvenor.eop.fingprinter.FingerprintActivity"));
                     intent.putExtra("toMain", true);
                     startActivity(intent);
                  } catch (ClassNotFoundException e) {
                     XLog.e(TAG, e);
                  }
               } else {
                  TempRouter.toMainActivity(this);
               }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
               XLog.e(TAG, e);
            }
         } else {
            TempRouter.toLoginActivity(this);
         }
      }
   }
   @Override
   protected void attachBaseContext(Context newBase) {
      // The base context is wrapped by ResourceUtils.configWrap before the activity uses it, so
      // resources come from the wrapped configuration.
      super.attachBaseContext(ResourceUtils.configWrap(newBase));
   }

   @Override
   public void onPageLoaded() {
   }
}
