/*
 * Shared checker that reads the app's declared permissions and reports an int result to a
 * listener: 0 ready, -1 denied, -2 check failed. Result 0 comes at once when the manifest lists no
 * permissions, the API level is below 23, or two specific permissions are already granted.
 * Otherwise every declared permission is requested with code 0, and the answer arrives later when
 * the activity passes it to onRequestPermissionsResult.
 */
package com.cyverex.gameapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.cyverex.gameapi.util.PermissionCheckListener;

import java.util.Arrays;

/**
 * 权限检测类
 */
public class PermissionChecker {
    private static PermissionChecker _instance = null;
    private String[] _permissions = null;
    /**
     * Request code used for the runtime request and the only code onRequestPermissionsResult acts
     * on.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Only the listener from the latest checkPermission call receives results.
     */
    private PermissionCheckListener _checkListener = null;


    /**
     * Get instance.
     */
    public static PermissionChecker instance()
    {
        // Created on first use; later calls return the same instance, so the permissions and
        // listener persist between checks.
        if(_instance == null)_instance=new PermissionChecker();
        return _instance;
    }

    private boolean permissionIsEmpty(){
        return _permissions == null || _permissions.length == 0;
    }


    /**
     * check permission method
     */
    public void checkPermission(Context context, PermissionCheckListener checkListener){
        _checkListener = checkListener;
        try {
            // If the package lookup fails, _permissions keeps its previous value, null on the
            // first call, and the flow below goes on with that.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            _permissions = packageInfo.requestedPermissions;//从AndroidManifest.xml获取需要的权限，并将这些权限名字存在数组中
            System.out.println("~~~permission list is " + Arrays.toString(_permissions) + "~~~");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println(Arrays.toString(_permissions));

        // Null or empty permission lists report 0 without any request.
        if(permissionIsEmpty()){
            onPermissionChecked(0);
            return;
        }

        try{
            System.out.println("~~~build android sdk version is " + Build.VERSION.SDK_INT + "~~~");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
                // Only these two permissions decide whether to skip the request, even though the
                // request lists every declared permission.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    System.out.println("~~~permission have granted~~~");
                    onPermissionChecked(0);
                }else{
                    System.out.println("~~~permission granted list is null~~~");
                    ((Activity)context).requestPermissions(_permissions,PERMISSION_REQUEST_CODE);
                }
            }else  {
                System.out.println("~~~android 6.0 do not need apply permissions dynamically!!!~~~");
                onPermissionChecked(0);
            }
        }catch (Exception e){
            System.out.println("~~~check permission exception!!!~~~");
            onPermissionChecked(-2);
        }
    }


    /**
     * Get the permissions check callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("permissionsResult",requestCode+"-----"+Arrays.toString(permissions));
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {// If request is cancelled, the result arrays are empty.
                // Only the first entry decides; grants of [granted, denied] report 0. A cancelled
                // request yields empty arrays and reports -1.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("~~~" + permissions[0] + " permission granted~~~");
                    onPermissionChecked(0);
                } else {
                    System.out.println("~~~" + (permissions.length > 0 ? permissions[0] : "") + " permission denied~~~");
                    onPermissionChecked(-1);
                }
            }
            break;
        }
    }

    private void onPermissionChecked(int result){
        // With no listener set, the result is dropped.
        if(_checkListener == null)return;
        System.out.println("onPermissionChecked==="+result);
        _checkListener.onChecked(result);
    }
}
