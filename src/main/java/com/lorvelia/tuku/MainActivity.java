/*
 * Hosts the Flutter UI and serves native requests sent over the MethodChannel named
 * TBChannelConstants.CHANNEL. The handler dispatches on the method name: it can open
 * WebViewActivity or TFeedbackActivity, return the app's channel metadata, share an image, check
 * storage permission, or ask the media scanner to index a file. Sharing needs READ_PHONE_STATE.
 * When that is missing, the arguments are parked in pendingShareParams and replayed from
 * onRequestPermissionsResult once granted. Resume and pause go to the analytics agent, activity
 * results go to TbLoginAndSharePlugin, and onDestroy detaches the handler.
 */
package com.lorvelia.tuku;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorvelia.tbloginandshareplugin.TbLoginAndSharePlugin;
import com.lorvelia.tuku.activity.TFeedbackActivity;
import com.lorvelia.tuku.utils.ImageUtil;
import com.lorvelia.tuku.utils.ShareUtils;
import com.lorvelia.tuku.utils.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    private static final String TAG = "MainActivity";

    public static int fromnotifictionindex;

    static final String EVENT = "event";

    MethodChannel methodChannel;

    private static final int PERMISSION_CODE_SHARE_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugins are registered on this FlutterView before the app's own channel is attached to
        // it.
        GeneratedPluginRegistrant.registerWith(this);
        methodChannel = new MethodChannel(getFlutterView(), TBChannelConstants.CHANNEL);
        methodChannel = new MethodChannel(getFlutterView(), TBChannelConstants.CHANNEL);
        // Only the channel-name and requestStorePermission branches answer through result; the
        // other branches return without replying.
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                if (methodCall.method.equals(TBChannelConstants.METHOD_WEB_VIEW)) {
                    handleWebView(methodCall);
                } else if (methodCall.method.equals(TBChannelConstants.METHOD_CHANNEL_NAME)) {
                    handleChannelName(methodCall, result);
                } else if (methodCall.method.equals(TBChannelConstants.METHOD_FEEDBACK)) {
                    handleFeedBack(methodCall);
                } else if (methodCall.method.equals(TBChannelConstants.METHOD_SHARE)) {
                    Log.i("devtrace", "param:"+methodCall.arguments);
                    // With the permission already held the share runs at once; otherwise the
                    // arguments are stored and the request uses PERMISSION_CODE_SHARE_IMAGE so the
                    // answer can be routed back.
                    if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        Map param = (Map) methodCall.arguments;
                        shareImage(param);
                    }else{
                        // Only one pending share is kept, so a second share before the user
                        // answers overwrites the first.
                        pendingShareParams = (Map) methodCall.arguments;
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_CODE_SHARE_IMAGE);
                    }
                } else if (methodCall.method.equals("requestStorePermission")) {
                    try{
                        // The reply is a map with "result" set to the string "true" or "false",
                        // giving the state at call time. When the permission is not held, the
                        // dialog is started but "false" is sent right away. Its request code 100
                        // is not matched in onRequestPermissionsResult, so Flutter has to ask
                        // again to learn of a later grant.
                        if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                            Map map = new HashMap();
                            map.put("result","true");
                            result.success(map);
                        }else{
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            Map map = new HashMap();
                            map.put("result","false");
                            result.success(map);
                        }
                    }catch (Exception e){
                        Log.e("devtrace","exception--0-"+e.getMessage());
                    }
                }else if(methodCall.method.equals("refreshPicture")){
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The argument is a file path string; the broadcast asks the media scanner to
                    // add that file so galleries show it.
                    Uri uri =  Uri.fromFile(new File(methodCall.arguments.toString()));
                    intent.setData(uri);
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Only the arguments that are present are copied into extras under the same keys, and
     * WebViewActivity reads them back.
     */
    private void handleWebView(MethodCall methodCall) {
        // toString requires the call to carry non-null arguments.
        Log.i(TAG, "onMethodCall METHOD_WEB_VIEW args:" + methodCall.arguments.toString());
        Intent webViewIntent = new Intent(MainActivity.this, WebViewActivity.class);
        if (methodCall.hasArgument(TBChannelConstants.ARG_URL)) {
            webViewIntent.putExtra(TBChannelConstants.ARG_URL, (String) methodCall.argument(TBChannelConstants.ARG_URL));
        }
        if (methodCall.hasArgument(TBChannelConstants.ARG_USER_AGENT)) {
            webViewIntent.putExtra(TBChannelConstants.ARG_USER_AGENT, (String) methodCall.argument(TBChannelConstants.ARG_USER_AGENT));
        }
        if (methodCall.hasArgument(TBChannelConstants.ARG_P_TAG)) {
            webViewIntent.putExtra(TBChannelConstants.ARG_P_TAG, (String) methodCall.argument(TBChannelConstants.ARG_P_TAG));
        }
        if (methodCall.hasArgument(TBChannelConstants.ARG_FULL_SCREEN)) {
            // Unboxed so WebViewActivity can read it with getBooleanExtra; the argument must be a
            // Boolean.
            webViewIntent.putExtra(TBChannelConstants.ARG_FULL_SCREEN, ((Boolean) methodCall.argument(TBChannelConstants.ARG_FULL_SCREEN)).booleanValue());
        }
        if (methodCall.hasArgument(TBChannelConstants.ARG_TITLE)) {
            webViewIntent.putExtra(TBChannelConstants.ARG_TITLE, (String) methodCall.argument(TBChannelConstants.ARG_TITLE));
        }
        startActivity(webViewIntent);
    }

    /**
     * Arguments of a share waiting for READ_PHONE_STATE; set only by the share branch.
     */
    private Map pendingShareParams ;
    /**
     * 分享图片
     * @param params
     */
    private void shareImage(Map params) {
        // Only shareType 1 is handled, and other values do nothing. The value must be an Integer,
        // because a missing key unboxes null and throws NullPointerException.
        if (((Integer) params.get("shareType"))==1){
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The post image is composed from thumbURL and the screen metrics. The resulting path
            // then replaces thumbURL in the caller's map before it is passed to ShareUtils.share.
            String path =  ImageUtil.compositePostImg((String) params.get("thumbURL"),dm);
            params.put("thumbURL", path);
            Log.i("devtrace","path:"+path);
            ShareUtils.share(this, params);
        }
    }

    private void handleChannelName(MethodCall methodCall, MethodChannel.Result result) {
        // A missing UMENG_CHANNEL meta-data entry becomes "", so Flutter always gets a string
        // under "channel".
        String channel = SystemUtil.getAppMetaData(MainActivity.this, "UMENG_CHANNEL");
        if (channel == null) {
            channel = "";
        }
        Map map = new HashMap();
        map.put("channel", channel);
        result.success(map);
    }

    private void handleFeedBack(MethodCall methodCall) {
        Intent feedbackIntent = new Intent(MainActivity.this, TFeedbackActivity.class);
        // user_info is forwarded only when the call carries it.
        if (methodCall.hasArgument("user_info")) {
            feedbackIntent.putExtra("user_info", (String) methodCall.argument("user_info"));
        }
        startActivity(feedbackIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Replays the stored share only for the share request code and only when the first result
        // is granted. An empty grantResults, from a cancelled request, fails the length check, and
        // a denial leaves pendingShareParams in place.
        if(requestCode==PERMISSION_CODE_SHARE_IMAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            shareImage(pendingShareParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the login plugin can complete third-party login flows it
        // started.
        TbLoginAndSharePlugin.getInstance().onThirdLoginCallback(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("devtrace","mainA onresume");
        // Analytics session tracking is paired: onResume here and onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("devtrace","mainA onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching the handler keeps channel calls from reaching this destroyed activity.
        methodChannel.setMethodCallHandler(null);
        super.onDestroy();
    }
}
