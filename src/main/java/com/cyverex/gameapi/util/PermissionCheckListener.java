package com.cyverex.gameapi.util;

/**
 * Receives the result of PermissionChecker: 0 granted or not needed, -1 denied, -2 the check threw.
 */
public interface PermissionCheckListener {
    void onChecked(int result);
}
