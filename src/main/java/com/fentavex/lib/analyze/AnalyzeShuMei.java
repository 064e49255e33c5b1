/*
 * Thin static wrapper around the SmAntiFraud SDK. init configures and creates the SDK for a
 * context, and getDeviceId reads the device identifier the SDK exposes. init runs its setup only
 * in the process whose name matches the package name, so other processes of the app skip creation.
 */
package com.fentavex.lib.analyze;

import android.content.Context;

import com.fentavex.lib.utils.Utils;
import com.ishumei.smantifraud.SmAntiFraud;

public class AnalyzeShuMei {
    /**
     * Certificate text that init passes unchanged to the SDK option through setPublicKey.
     */
    public static final String publicKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwOTA5MDkwNDQ2WhcNNDAwOTA0MDkwNDQ2WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCRJKAJ890IyrzVURuCJkenbzqwe3gf+PhEwMfqg7Xidld/Id+mery7gnE8cMilcU+daK8Z5nS4b1OcKuSJi8s9ocZ0nQO8VNfgo3a/+J7/KRJAAEEAbSQiKI/k7mxOIMluTJKanBDzxdiAvrZDChlGJ9w0X+bYMLIF2SRkXprfY2VX8LDK/VoYxC/SQsm4G9q60DhxWJdmzvl9SPFsJX78Sf2in8d4pbRI3W3utJZcR3fRdinGs9JoTYHh9Dj2N6jRFpEiKlrJFOGY++P7W/DFaNnzXckCzJOllHlY4dOIBmF7hSVutXhhFWhbkGo+mZmp6TYhfWvk91cxpR+Fx1cpAgMBAAGjUDBOMB0GA1UdDgQWBBS9I5jhpxys+aBFOtzVfNddWt/eQTAfBgNVHSMEGDAWgBS9I5jhpxys+aBFOtzVfNddWt/eQTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAoGDwc5o24hJURGPoHWoM8dC+bFForf91I6CubaH29GZVwcuPgDBnTdv7BHCtWJCQwo1E+n2rbocPnmhkkHr7H3zJ3Q9EzjZlx+u9T3SAdjqIm3AcJC7LBhfZm3NVWHRolxDz5zi+4/swOvttzfwX/Li2ljtrDMaMyKeEoMfWWfQqFLYWA8FObrrKatMD+THRTQyFkWeFvYX3LEn8W0Mdy1QnkI70nqSk0Zpa6OpbrYK6tJdpGHwLxCkZZhtcuiGT2bMJGNuVhSVxDxxMtP5gof9izNmomDvQjvfL+M95uGXOjQq4sgE/8dvc6cdtDQhC0bCRz7WRG7x6dHTLXBcFB";

    /**
     * Delegates straight to the SDK; the value returned before init has run is up to the SDK.
     */
    public static String getDeviceId(){
        return SmAntiFraud.getDeviceId();
    }

    public static void init(Context ctx) {
        // Setup runs only when the package name equals the process name Utils gives for the same context.
        // Otherwise this method creates nothing. ctx must be non-null.
        if (ctx.getPackageName().equals(Utils.getProcessName(ctx))) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            //your organization
            option.setOrganization("YOUR_ORGANIZATION");
            //your product name (AppId/ProductId)
            option.setAppId("YOUR_APP_ID");
            //your public key
            option.setPublicKey(publicKey);
            option.setAinfoKey("YOUR_AINFO_KEY");
            // Every option is set before this call, which hands the configured option object to
            // the SDK together with the context.
            SmAntiFraud.create(ctx, option);

        }
    }
}
