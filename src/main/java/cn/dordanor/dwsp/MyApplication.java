/*
 * Process-wide startup: onCreate publishes the Application as the static app, starts JPush,
 * restores the member id, identity, upload flag and last coordinates from shared preferences into
 * SysConstant, then calls setLocation. setLocation registers a repeating location listener. Each
 * successful fix overwrites the SysConstant coordinates and city, persists the coordinates and,
 * while SysConstant.isLocation is true, posts them to the server. The server's answer then decides
 * whether isLocation stays true, so the flag both gates each upload and is updated by it.
 */
package cn.dordanor.dwsp;

import android.app.Application;

import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.UploadLocation;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.SharePrefesUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;

public class MyApplication extends Application {
    public static MyApplication app;
    private static TencentLocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // app has to be set first, since setLocation and its callbacks pass it as the Context.
        app = this;
        JPushInterface.init(this);

        // Restored before setLocation so the listener's upload check sees the saved member id and
        // flag.
        SysConstant.memberId = SharePrefesUtil.getString(this, SysConstant.MEMBER_ID_KEY);
        SysConstant.identity = SharePrefesUtil.getString(this, SysConstant.IDENTITY_ID_KEY);
        SysConstant.isLocation = SharePrefesUtil.getBoolean(this, SysConstant.IS_LOCATION_KEY, false);
        SysConstant.latitude = SharePrefesUtil.getString(this, SysConstant.LATITUDE_KEY);
        SysConstant.longitude = SharePrefesUtil.getString(this, SysConstant.LONGITUDE_KEY);

        setLocation();
    }

    /**
     * Needs app to be non-null; each call builds a new request and passes a new listener to the
     * manager.
     */
    public static void setLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(1)
                .setInterval(10000)
                .setAllowCache(true);

        locationManager = TencentLocationManager.getInstance(app);
        locationManager.requestLocationUpdates(request, new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                // Any non-zero error leaves the stored coordinates and flag as they were.
                if (error == 0) {
                    //定位成功
                    SysConstant.latitude = tencentLocation.getLatitude() + "";//纬度
                    SharePrefesUtil.putString(app, SysConstant.LATITUDE_KEY, SysConstant.latitude);
                    SysConstant.longitude = tencentLocation.getLongitude() + "";//经度
                    SharePrefesUtil.putString(app, SysConstant.LONGITUDE_KEY, SysConstant.longitude);
                    SysConstant.city = tencentLocation.getCity();

                    if (SysConstant.isLocation) {
                        HashMap<String, Object> attr = new HashMap<>();
                        attr.put("did", SysConstant.memberId);
                        attr.put("longitude", SysConstant.longitude);
                        attr.put("latitude", SysConstant.latitude);
                        //请求
                        HttpUtil.postRequest(app, null, "Api/Distributor/UploadLocation.aspx", attr, new RequestCallback() {
                            @Override
                            public void onSuccess(String strData, String message) {
                                UploadLocation location = new Gson().fromJson(strData, UploadLocation.class);
                                // Data "1" keeps uploads on; any other value turns them off and is
                                // persisted, so later fixes skip the upload while the flag stays
                                // false.
                                if (location.getData().equals("1")) {
                                    SysConstant.isLocation = true;
                                } else {
                                    SysConstant.isLocation = false;
                                }
                                SharePrefesUtil.putBoolean(app, SysConstant.IS_LOCATION_KEY, SysConstant.isLocation);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                            }

                            @Override
                            public void onSuccessFalse(String message) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {
            }
        });
    }
}
