/*
 * Wraps the Sentry SDK in static helpers: init configures and starts it, and the remaining methods
 * send messages and exceptions or set the user. The configuration turns off ANR reporting and
 * automatic breadcrumbs, keeps default personal data off and samples every transaction. When a
 * listener is set, each outgoing event is given a user built from it just before sending,
 * replacing any user the event already carried.
 */
package com.fentavex.lib.analyze;

import android.content.Context;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.Message;
import io.sentry.protocol.User;

import java.util.Collections;
import java.util.Map;

public class AnalyzeSentry {
  public static String dsn = "https://YOUR_SENTRY_KEY@sentry.example/16";

  /**
   * params is wrapped in an unmodifiable view rather than copied; a null map throws
   * NullPointerException from unmodifiableMap.
   */
  public static void captureMessage(SentryLevel level, String message, Map<String, String> params) {
    SentryEvent event = new SentryEvent();
    event.setExtras(Collections.unmodifiableMap(params));
    event.setLevel(level);
    Message m = new Message();
    m.setMessage(message);
    event.setMessage(m);
    Sentry.captureEvent(event);
  }
  public static void setUser(String uid, String name) {
    User user = new User();
    user.setId(uid);
    user.setUsername(name);
    Sentry.setUser(user);
  }
  /**
   * Read on each send by the beforeSend callback, so it can be set before or after init.
   */
  public static SentryListener listener;

  public static void captureException(Throwable throwable) {
    Sentry.captureException(throwable);
  }


  public static String getDsn() {
    return dsn;
  }

  public static void init(final Context context) {
    SentryAndroid.init(context,
        new Sentry.OptionsConfiguration<SentryAndroidOptions>() {
          @Override
          public void configure(SentryAndroidOptions options) {
            options.setDsn(getDsn());
            options.setDebug(BuildConfig.DEBUG);
            options.setSendDefaultPii(false);
            options.setTracesSampleRate(1.0);//采样100%的事务
            options.setAnrEnabled(false);
            options.setEnableAppLifecycleBreadcrumbs(false);
            options.setEnableActivityLifecycleBreadcrumbs(false);
            options.setEnableSystemEventBreadcrumbs(false);
            options.setEnableAppComponentBreadcrumbs(false);

            // Runs for each event before upload; it always returns the event, so nothing is
            // dropped, and only the user may change.
            options.setBeforeSend(new SentryOptions.BeforeSendCallback() {
              @Override
              public SentryEvent execute(SentryEvent event, Object hint) {
                if (listener != null) {
                  String uid = listener.getUserId();
                  String name = listener.getUserName();
                  User user = new User();
                  user.setId(uid);
                  user.setUsername(name);
                  event.setUser(user);
                }
                return event;
              }
            });
          }
        });
  }
}
