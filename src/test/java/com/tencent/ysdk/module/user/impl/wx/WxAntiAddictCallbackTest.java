package com.tencent.ysdk.module.user.impl.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxAntiAddictCallbackTest {
    private final List<UserLoginRet> answered = new ArrayList<>();
    private final List<Message> handled = new ArrayList<>();
    private WXUserModule module;
    private LoginRet result;
    private WxAntiAddictCallback callback;

    @Before
    public void buildTheLoginFlow() {
        module = new WXUserModule();
        // Each message is copied with Message.obtain because the looper recycles the original
        // after dispatch, which would clear what, arg1 and obj before the assertions read them.
        module.handler = new Handler(Looper.getMainLooper(), msg -> handled.add(Message.obtain(msg)));
        result = new LoginRet();
        // The visitor test expects all three fields rewritten, while the instruction test expects
        // flag 2001 and "pending" to survive unchanged.
        result.ret = 1;
        result.flag = 2001;
        result.msg = "pending";
        WXUserModule.LoginFlow flow = new WXUserModule.LoginFlow();
        flow.wxUserModule = module;
        flow.request = new WXUserModule.LoginRequest();
        flow.request.result = result;
        // UserListener has a single method, so answered::add records every result handed to the
        // request's listener.
        flow.request.callback = answered::add;
        callback = new WxAntiAddictCallback(flow);
    }

    @Test
    public void visitorLoginSucceedsAndIsCachedAndNotified() {
        callback.onVisitorLogin();
        assertEquals(0, result.ret);
        assertEquals(0, result.flag);
        assertEquals("visitor login", result.msg);
        assertSame(result, module.cachedResult);
        assertSame(result, module.notifiedResult);
        assertEquals(List.of(result), answered);
    }

    @Test
    public void loginRequestGoesToTheModulesHandler() {
        callback.onRequestLogin(2);
        // The message is only queued; until the main looper idles, handled stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handled.size());
        assertEquals(5, handled.get(0).what);
        assertEquals(2, handled.get(0).arg1);
        assertSame(result, handled.get(0).obj);
    }

    @Test
    public void realNameRegistrationFailsWithoutCaching() {
        callback.onRegisterRealName();
        assertEquals(1, result.ret);
        assertEquals(3103, result.flag);
        // Unlike the visitor and instruction answers, the real-name answer reports the result
        // without caching it.
        assertNull(module.cachedResult);
        assertSame(result, module.notifiedResult);
        assertEquals(List.of(result), answered);
    }

    @Test
    public void instructionCachesAndNotifiesTheResultAsItIs() {
        callback.onExecuteInstruction(new AntiAddictRet());
        assertEquals(2001, result.flag);
        assertEquals("pending", result.msg);
        assertSame(result, module.cachedResult);
        assertEquals(List.of(result), answered);
    }
}
