/*
 * Gathers device, app, network and server-address facts for the analytics code through static
 * helpers that read Android system services, the package manager and build constants. The URL
 * getters pick the test or live base from TinyBeeConsts with one boolean and then append a path.
 * The phone-identity getters call isPermission first, so they return an empty string unless the
 * app both declares and holds the permission. getNetWork and isConnect share the private Wi-Fi and
 * mobile checks, and getNetWork also stores its answer in the shared static network field.
 */
package me.gall.tinybee.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import me.gall.tinybee.consts.TinyBeeConsts;
import me.gall.tinybee.utils.LogHelper;
import me.gall.tinybee.utils.LogHelper.LOG_TYPE;

public class ConfigReader {

    private static final String TAG = "ConfigReader";
    /**
     * Holds the last result of getNetWork and is shared by every caller in the package; it stays
     * empty until getNetWork first runs.
     */
    protected static String network = "";

    /**
     * Picks the test or live base and appends "analysis/". getExploreURL, getJoinURL and
     * getUpdateInfoURL follow the same pattern and differ only in their suffix, and only this one
     * ends with a slash.
     */
    public static String getAnalysisURL(boolean isTest) {
        String url = TinyBeeConsts.URL_TB;
        if (isTest) {
            url = TinyBeeConsts.URL_TB_TEST;
        }

        return url + "analysis/";
    }

    /**
     * 获取android_id，等于9774d56d682e549c时改用手机序列号
     */
    public static String getAndroidID(Context context) {
        String androidId = Settings.Secure
                .getString(context.getContentResolver(), "android_id");
        // A null id and the one listed value both fall through to the serial-number lookup below;
        // any other value is returned unchanged.
        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        try {
            // 反射获取手机序列号
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so it is reached by reflection. Because get is
            // static, the receiver passed to invoke is ignored.
            Method get = c.getMethod("get", String.class);

            androidId = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            LogHelper.showDebug(LOG_TYPE.TEST, TAG, "反射获取AndroidID操作出现异常");
            androidId = "";
        }
        return androidId;
    }

    /**
     * Fixed address that does not depend on the test flag; getOnlineParamEventURL builds its URL
     * from getHost instead.
     */
    protected static String getCustomparameters() {
        return "http://service.example/webapp/customparameters/";
    }

    public static enum DATA_TYPE {
        INT, STRING, BOOLEAN
    };

    /**
     * 获取在AndroidManifest.xml中meta可配置的参数
     */
    public static String getDatafromMeta(DATA_TYPE type, String key,
            Context context) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle getters fall back to a default for a missing key. A missing INT key gives
            // "0", a missing BOOLEAN key gives "false" and a missing STRING key gives null. A null
            // type matches no branch and also returns null.
            if (DATA_TYPE.INT == type) {
                value = String.valueOf(appInfo.metaData.getInt(key));
            } else if (DATA_TYPE.STRING == type) {
                value = appInfo.metaData.getString(key);
            } else if (DATA_TYPE.BOOLEAN == type) {
                value = String.valueOf(appInfo.metaData.getBoolean(key));
            }
        } catch (NameNotFoundException e) {
            // When the app's own package cannot be found, the method returns null, the same as for
            // an unset string key.
            LogHelper.showDebug(LOG_TYPE.TEST, TAG, "配置文件出现错误，请对照文档检查Meta是否填写有误");
            e.printStackTrace();
        }

        return value;
    }

    public static String getExploreURL(boolean isTest) {
        String url = TinyBeeConsts.URL_TB;
        if (isTest) {
            url = TinyBeeConsts.URL_TB_TEST;
        }
        return url + "explore";
    }

    /**
     * Used by getOnlineParamEventURL. It makes the same test or live choice as the public URL
     * getters but appends no path.
     */
    private static String getHost(boolean isTest) {
        String host = TinyBeeConsts.URL_TB;
        if (isTest) {
            host = TinyBeeConsts.URL_TB_TEST;
        }
        return host;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        // Returns an empty string unless the permission is both declared and granted; otherwise it
        // returns whatever TelephonyManager gives back.
        if (isPermission(context, "android.permission.READ_PHONE_STATE")) {
            imei = getTelephonyManager(context).getDeviceId();
        }
        return imei;
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        if (isPermission(context, "android.permission.READ_PHONE_STATE")) {
            imsi = getTelephonyManager(context).getSubscriberId();
        }
        return imsi;
    }

    public static String getJoinURL(boolean isTest) {
        String url = TinyBeeConsts.URL_TB;
        if (isTest) {
            url = TinyBeeConsts.URL_TB_TEST;
        }
        return url + "join";
    }

    public static String getMAC(Context context) {
        String mac = "";
        // Needs ACCESS_WIFI_STATE both declared and granted; without it the result is an empty
        // string.
        if (isPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            WifiManager wifiMan = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiMan != null) {
                wifiInfo = wifiMan.getConnectionInfo();
            }
            mac = wifiInfo.getMacAddress();
        }
        return mac;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 如果需要进行网络操作，请确保您需要的API运行必须的权限
     */
    @SuppressLint("DefaultLocale")
    public static String getNetWork(Context context) {
        // If neither Wi-Fi is connected nor mobile is connected or connecting, the result is
        // NONETWORK straight away and the active-network lookup is skipped.
        if (isWifiConnect(context) || isMobileConnect(context)) {

            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The type name is upper-cased before matching, so any letter case matches. A type
            // whose name contains neither word leaves network holding the value from the previous
            // call.
            NetworkInfo info = connManager.getActiveNetworkInfo();

            // Connecting, or data up, while no network is active yet.
            if (info == null) {
                network = "NONETWORK";
            } else if (info.getTypeName().toUpperCase().indexOf("MOBILE") != -1) {
                // For a mobile network the result is the network's extra info rather than a fixed
                // label, so callers get a network-specific string that can be null.
                network = info.getExtraInfo();
            } else if (info.getTypeName().toUpperCase().indexOf("WIFI") != -1) {
                network = "WIFI";
            }
        } else {
            network = "NONETWORK";
        }
        return network;
    }

    public static String getNumber(Context context) {
        String number = "";
        if (isPermission(context, "android.permission.READ_PHONE_STATE")) {
            number = getTelephonyManager(context).getLine1Number();
        }
        return number;

    }

    /**
     * Goes through getHost, so the test flag switches this URL as well, unlike
     * getCustomparameters.
     */
    public static String getOnlineParamEventURL(boolean isTest) {
        return getHost(isTest) + "customparameters/";
    }

    public static String getOs() {
        return "android";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height come from the default display and are joined with an asterisk; for
        // example, 1080 and 1920 give "1080*1920".
        int width = display.getWidth();
        int heigh = display.getHeight();
        return width + "*" + heigh;
    }

    public static String getSDCardPath() {
        File root = Environment.getExternalStorageDirectory();
        // Returns the external storage path whether or not it is mounted; call sdCardIsExist to
        // check the mount state.
        return root.toString();
    }

    public static String getSN(Context context) {
        String serialNumber = "";
        if (isPermission(context, "android.permission.READ_PHONE_STATE")) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Reads the SIM serial number, which is not the device serial that getAndroidID falls
            // back to.
            serialNumber = telephonyManager.getSimSerialNumber();
        }

        return serialNumber;

    }

    /**
     * Used by getIMEI, getIMSI, getNumber and isMobileConnect; getSN fetches the same service
     * directly instead.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getUpdateInfoURL(boolean isTest) {
        String url = TinyBeeConsts.URL_TB;
        if (isTest) {
            url = TinyBeeConsts.URL_TB_TEST;
        }
        return url + "update/info";
    }

    public static int getVersionCode(Context context) {
        // Stays -1 when the package lookup fails, so callers can tell a failed lookup from a real
        // version code.
        int versionCode = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (NameNotFoundException e) {
            LogHelper.showDebug(LOG_TYPE.TEST, TAG, "获取版本号操作出现异常！");
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取用户的应用版本
     */
    public static String getVersionName(Context context) {
        // Stays an empty string when the lookup fails; a package that is found can still report a
        // null versionName.
        String versionName = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (NameNotFoundException e) {
            LogHelper.showDebug(LOG_TYPE.TEST, TAG, "获取版本名称操作出现异常！");
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * True when Wi-Fi is connected or mobile is connected or connecting. This is the same test
     * getNetWork makes before it reads the active network.
     */
    public final static boolean isConnect(Context context) {
        return isWifiConnect(context) || isMobileConnect(context);
    }

    private static boolean isMobileConnect(Context context) {
        ConnectivityManager connMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile counts as up if its network info is connected or connecting, or else if the
        // telephony data state is DATA_CONNECTED. Because && binds tighter than ||, the null check
        // guards only the first pair.
        NetworkInfo mobile = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A Wi-Fi-only device has no mobile network info.
        return mobile != null && mobile.isConnectedOrConnecting()
                || getTelephonyManager(context).getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    public static boolean isPermission(Context context, String permission) {
        PackageInfo pinfo = null;
        String[] permissions = null;
        try {

            // Reads the permissions the manifest requests. A failed lookup leaves the array null,
            // so the method returns false.
            pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS);
            permissions = pinfo.requestedPermissions;

        } catch (NameNotFoundException e) {
            LogHelper.showDebug(LOG_TYPE.TEST, TAG, "获取APP所有权限操作出现错误！");
            e.printStackTrace();
        }

        // All four conditions must hold: the requested list is non-null, is non-empty and contains
        // this exact permission string, and the runtime check for this process reports it as
        // granted.
        return permissions != null && permissions.length > 0
                && Arrays.asList(permissions).contains(permission)
                // Declared is not granted where the user grants permissions at run time.
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isWifiConnect(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the Wi-Fi network info and accepts only the fully connected state, whereas
        // isMobileConnect also accepts connecting.
        return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .isConnected();
    }

    public static boolean sdCardIsExist() {
        // True only for MEDIA_MOUNTED; a read-only mount or any other state gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
