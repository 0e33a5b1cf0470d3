/*
 * A channel listener bound to one a_2 target that fills common-schema log extensions while a log
 * is prepared. It only handles logs tagged with its target while that target and all its ancestors
 * are enabled. For those it sets the app name, version and locale and the user local id from its
 * own fields. An unset field takes its value from the nearest ancestor's b_2 that has one. When e
 * is true it also writes "a:" plus the Android ID as the device local id.
 */
package com.microsoft.appcenter.analytics;

import android.provider.Settings;

import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.one.AppExtension;
import com.microsoft.appcenter.ingestion.models.one.CommonSchemaLog;
import com.microsoft.appcenter.ingestion.models.one.DeviceExtension;
import com.microsoft.appcenter.ingestion.models.one.UserExtension;

public class b_2 extends AbstractChannelListener {

    private final a_2 f;

    private final EventProperties g = new EventProperties();

    /**
     * Written to the app extension name; null means the value is inherited.
     */
    private String a;

    /**
     * Written to the app extension version; null means the value is inherited.
     */
    private String b;

    /**
     * Written to the app extension locale; null means the value is inherited.
     */
    private String c;

    /**
     * Written to the user extension local id; null means the value is inherited.
     */
    private String d;

    /**
     * When true, the device extension local id is set from the Android ID.
     */
    private boolean e;

    b_2(a_2 f) {
        this.f = f;
    }

    /* Only logs tagged with this target, while it is enabled, are decorated. */
    private boolean l(Log log) {
        // The tag is compared by reference, so only logs tagged with this exact a_2 instance pass.
        return log instanceof CommonSchemaLog &&
                log.getTag() == f && f.h();

    }

    @Override
    public void onPreparingLog(Log log, String groupName) {
        if (l(log)) {
            CommonSchemaLog commonLog = (CommonSchemaLog) log;

            AppExtension appInfo = commonLog.getExt().getApp();
            UserExtension userInfo = commonLog.getExt().getUser();
            DeviceExtension deviceInfo = commonLog.getExt().getDevice();

            /* Unset values are taken from the nearest ancestor that has one. */
            String userId = this.a;
            // Example: this.a is null, the parent's a is null and the grandparent's a is "x", so
            // the walk sets the app name to "x". If no ancestor has a value, the name the log
            // already carried is left as it is.
            if (userId == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    userId = parent.f().i();
                    if (userId != null) {
                        appInfo.setName(userId);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.setName(userId);
            }

            String appVersion = this.b;
            if (appVersion == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    appVersion = parent.f().j();
                    if (appVersion != null) {
                        appInfo.setVer(appVersion);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.setVer(appVersion);
            }

            String appBuild = this.c;
            if (appBuild == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    appBuild = parent.f().h();
                    if (appBuild != null) {
                        appInfo.setLocale(appBuild);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.setLocale(appBuild);
            }

            String deviceModel = this.d;
            if (deviceModel == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    deviceModel = parent.f().k();
                    if (deviceModel != null) {
                        userInfo.setLocalId(deviceModel);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                userInfo.setLocalId(deviceModel);
            }

            // f.e is assigned only in a_2.g, so g must have run before a log reaches this point
            // with e true.
            if (e) {
                String androidId = Settings.Secure.getString(
                        f.e.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
                deviceInfo.setLocalId("a:" + androidId);
            }
        }
    }

    /**
     * h, i, j and k return c, a, b and d. Descendant targets' listeners read them while walking up
     * the tree.
     */
    private String h() {
        return this.c;
    }

    private String i() {
        return this.a;
    }

    private String j() {
        return this.b;
    }

    private String k() {
        return this.d;
    }
}
