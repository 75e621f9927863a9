/*
 * Bridges the AppsFlyer attribution SDK for the Cocos2d-x plugin layer. The static onCreate must
 * run first with an Activity: it initializes and starts the SDK, and its conversion callback
 * passes the SDK version and AppsFlyer UID to native code. Instances then send JSON-described
 * events through logEvent. The static logging flags are shared by every instance, so disableILog
 * on one instance silences info logs for all of them.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyer {

    private static final String LOG_TAG = "CocosAppsFlyer";
    public Context mContext = null;

    public final int PluginType = 5;

    public AppsFlyer(Context context) {
        mContext = context;
    }

    /**
     * Static, so it applies to every instance. It gates only LogD.
     */
    private static boolean bDebug = true;
    /**
     * Static, so it applies to every instance. It gates LogI and is cleared by disableILog.
     */
    private static boolean iDebug = true;


    public static void LogD(final String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void LogI(final String msg) {
        if (iDebug) {
            Log.i(LOG_TAG, msg);
        }
    }

    /**
     * Implemented in native code. Both conversion callbacks call it once they have the SDK version
     * and UID.
     */
    private static native void logSDKInfo(String name, String version, String device_id);

    public Context getContext() {
        return mContext;
    }

    /**
     * The cast throws ClassCastException if the constructor was given a Context that is not an
     * Activity.
     */
    private Activity getActivity() {
        return (Activity) mContext;
    }

    public  String getPluginVersion(){
        return "1.0.0";
    }

    public static void onCreate(final Activity activity) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogD("AppsFlyer init success");
                String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
                // The success path passes the SDK version string unchanged.
                logSDKInfo("AppsFlyer", AppsFlyerLib.getInstance().getSdkVersion(), uid);
            }

            @Override
            public void onConversionDataFail(String error) {
                LogD("AppsFlyer init fals "+error);
                String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
                // The failure path trims the version to its first x.y.z run, so "v6.10.2 (build
                // 5)" becomes "6.10.2". A string with no such run is passed unchanged.
                logSDKInfo("AppsFlyer", AppsFlyerLib.getInstance().getSdkVersion().replaceAll(".*?(\\d+\\.\\d+\\.\\d+).*", "$1"), uid);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String error) {

            }
        };

        // The key is looked up by resource name at runtime. If the resource is absent,
        // getIdentifier returns 0 and getString throws, so the SDK is never initialized.
        String devKey = activity.getResources().getString(activity.getResources().getIdentifier("appsflyer_dev_key","string",activity.getPackageName()));
        AppsFlyerLib.getInstance().init(devKey, conversionListener, activity);
        String deviceId = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
        AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
        // start must follow init and setAndroidIdData, so the key, listener and device id are set
        // before the SDK starts.
        AppsFlyerLib.getInstance().start(activity);
        LogD("AppsFlyer init");

    }

    public void disableILog() {
        iDebug = false;
    }

    /**
     * params has the form {"key": name, "sParams": {...}, "dParams": {...}, "iParams": {...}}. For
     * example, {"key":"buy","sParams":{"item":"a"},"dParams":{"price":1.5}} sends "buy" with
     * {item="a", price=1.5}.
     */
    public void logEvent(String params) {
        try {
            Map<String, Object> eventValues = new HashMap<>();
            JSONObject json = new JSONObject(params);
            if (json.has("sParams")) {
                JSONObject sParams = json.getJSONObject("sParams");
                Iterator<String> keys = sParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventValues.put(key, sParams.getString(key));
                    LogI("SKey: " + key + "->" + sParams.getString(key));
                }
            }
            // The groups go into one map, so a key repeated across groups keeps the later value:
            // iParams beats dParams, which beats sParams.
            if (json.has("dParams")) {
                JSONObject dParams = json.getJSONObject("dParams");
                Iterator<String> keys = dParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventValues.put(key, dParams.getDouble(key));
                    LogI("DKey: " + key + "->" + dParams.getDouble(key));
                }
            }
            if (json.has("iParams")) {
                JSONObject iParams = json.getJSONObject("iParams");
                Iterator<String> keys = iParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventValues.put(key, iParams.getInt(key));
                    LogI("IKey: " + key + "->" + iParams.getInt(key));
                }
            }
            // Read after the parameters are parsed. A missing "key" throws JSONException, which
            // the catch below takes, so no event is sent.
            String name = json.getString("key");
            LogI("logEvent "+name+" -> "+eventValues.toString());
            AppsFlyerLib.getInstance().logEvent(getContext(), name, eventValues, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    LogI("logEvent success");
                }

                @Override
                public void onError(int code, String message) {
                    LogI("logEvent failed "+code+" -> "+message);
                }
            });
        } catch (Exception e) {
            // Any parse or SDK error is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
