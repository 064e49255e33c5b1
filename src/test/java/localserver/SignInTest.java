/*
 * Starts the local server on a free port, points the HTTP engine at it through a system property,
 * and runs the sign-up requests in order. The order is an SMS code, an activation with a wrong
 * code, an activation with the real code, and then a profile sync with the saved token. The run
 * method turns each asynchronous request into a blocking call by idling the main looper until the
 * listener fills its result array. Each step feeds the next: the code comes from Store.CODES, and
 * the token comes from the login.
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.request.ModelRequestListener;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.user.data.BizLoginInfo;
import com.fentavex.biz.user.request.BizProfileSyncRequest;
import com.fentavex.biz.user.request.BizSmsCodeRequest;
import com.fentavex.biz.user.request.BizUserActiveRequest;
import com.zenredex.lib.net.HttpEngineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sign-up by SMS code through OkHttpEngine against the local server on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInTest {

    /** Runs a request and waits on the main looper for its listener; [errno, errmsg, info]. */
    private static Object[] run(BizBaseRequest request) {
        // Slot 0 holds the errno (0 on success), slot 1 the message and slot 2 the info; a null
        // slot 0 means no answer yet.
        Object[] result = new Object[3];
        request.setListener(new ModelRequestListener<Object>() {
            @Override public void onSuccess(BizInfo<Object> info) {
                result[0] = 0;
                result[2] = info;
            }

            @Override public void onFailure(int errno, String errmsg, BizInfo<Object> info) {
                result[0] = errno;
                result[1] = errmsg;
            }

            @Override public void onComplete(BizInfo<Object> info) {
            }
        }).executeString();
        // There is a 10-second deadline; on timeout slot 0 stays null, so the caller's
        // assertEquals fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Idling runs the listener callbacks posted to the main looper, and yielding gives the
            // network thread time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more idle runs anything posted after the answer, such as onComplete.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void codeThenActive() throws Exception {
        // LocalServer.start returns the port, and the property is set before any request so that
        // every request goes to that server.
        System.setProperty(HttpEngineFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + LocalServer.start(0));
        BizUtils.init(RuntimeEnvironment.getApplication());
        BizSmsCodeRequest sms = new BizSmsCodeRequest();
        sms.mobile = "13800000000";
        sms.codeType = "login";
        assertEquals(0, run(sms)[0]);
        // The issued code is read straight from the server's store.
        String code = Store.CODES.get("13800000000");

        BizUserActiveRequest wrong = new BizUserActiveRequest();
        wrong.rid = "13800000000";
        // Of the two fixed codes, this picks the one that differs from the real code, so the
        // request is always wrong.
        wrong.code = code.equals("000000") ? "111111" : "000000";
        Object[] failed = run(wrong);
        assertEquals(1003, failed[0]);
        assertEquals("验证码错误", failed[1]);

        BizUserActiveRequest active = new BizUserActiveRequest();
        active.rid = "13800000000";
        active.code = code;
        active.source = "mobile";
        // The result is cast without a check; if activation failed, slot 2 is null and this line
        // throws.
        BizLoginInfo login = ((BizInfo<BizLoginInfo>) run(active)[2]).data;
        assertEquals(Store.userByMobile("13800000000", false).uid, login.uid);
        assertFalse(login.token.isEmpty());

        // The token is saved so that the sync request carries it.
        BizUtils.saveToken(login.token);
        BizProfileSyncRequest sync = new BizProfileSyncRequest();
        sync.profiles = "{\"nickname\":\"小明\"}";
        assertEquals(0, run(sync)[0]);
        // The nickname from the profile JSON must now be in the server's user record.
        assertEquals("小明", Store.user(login.uid).nickname);
    }
}
