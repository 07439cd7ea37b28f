/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity. The engine (its GL view, renderer and Lua
 * game) is not rebuilt: the content is a plain view that, like the engine's GL view, calls
 * onSizeChanged_R() when its size changes.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                onSizeChanged_R();
            }
        });
    }

    protected void onSizeChanged_R() {
    }
}
