/*
 * Checks a fixed set of Android runtime permissions (location, network, Wi-Fi, Bluetooth, storage,
 * audio, camera) and keeps a shared static table of name-to-granted maps for them. The constructor
 * seeds that table. checkPermissionState then refreshes each entry's granted flag from the system.
 * lacksPermissions answers ad hoc queries against the instance's context.
 */
package io.dcloud.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsChecker {
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_PRIVILEGED,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.CAMERA
    };

    public static final String PERMISSIONNAME="permissionName";
    public static final String PERMISSIONVALUE="permissionValue";
    //创建一个变量储存动态权限
    public static List<Map<String,Object>> permissionsList=new ArrayList<>();



    private final Context mContext;
    Boolean isRequireCheck = false;
    public PermissionsChecker(Context context) {
        mContext = context;
        init();
    }
    /**
     * Appends one map per PERMISSIONS entry with granted set to false, so each construction adds
     * eleven more entries to the static list.
     */
    private  void init(){
        for (int i = 0; i < PERMISSIONS.length; i++) {
            Map<String,Object> permissions=new HashMap<>();
            permissions.put(PERMISSIONNAME, PERMISSIONS[i]);
            permissions.put(PERMISSIONVALUE,false);
            permissionsList.add(permissions);
        }
    }
    /**
     * Returns true at the first denied permission. Returns false when all are granted or when no
     * permissions are passed.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Rewrites each table entry's PERMISSIONVALUE in place: true when the permission is granted,
     * false when it is denied.
     */
    public boolean checkPermissionState()
    {
        for (Map<String,Object> permissions:PermissionsChecker.permissionsList)
        {   //缺少权限时记为 false
            if (lacksPermission(permissions.get(PERMISSIONNAME).toString())) {
                permissions.put(PERMISSIONVALUE,false);
                isRequireCheck=false;
            }else {
                permissions.put(PERMISSIONVALUE,true);
            }
        }

        return isRequireCheck;
    }


    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }


    private String[] getPermissions()
    {
        return PERMISSIONS;
    }
}
