package com.cyverex.gameapi.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Optional delegate of RCocos2dxActivity that sees activity results and saved state before GameAPI.
 */
public interface RActivityDelegate {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle state);
}
