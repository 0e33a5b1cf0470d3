package com.microsoft.appcenter.analytics;

import android.provider.Settings;

import vj.d_2;

import xj.c_2;
import xj.e_2;
import xj.n_2;

/**
 * Decorates logs of its target with values set here, or with the nearest ancestor's values when
 * unset.
 */
public class b_2 extends nj.a_2 {

    private final a_2 f;

    private final hj.a_2 g = new hj.a_2();

    private String a;

    private String b;

    private String c;

    private String d;

    private boolean e;

    b_2(a_2 f) {
        this.f = f;
    }

    /* Only logs tagged with this target, while it is enabled, are decorated. */
    private boolean l(d_2 log) {
        // Target match is by reference, so a log tagged with another node of the same name is
        // skipped.
        return log instanceof c_2 &&
                log.a() == f && f.h();

    }

    @Override
    public void d(d_2 log, String groupName) {
        if (l(log)) {
            c_2 commonLog = (c_2) log;

            xj.a_2 appInfo = commonLog.t().n();
            n_2 userInfo = commonLog.t().v();
            e_2 deviceInfo = commonLog.t().o();

            /* Unset values are taken from the nearest ancestor that has one. */
            String userId = this.a;
            // If no ancestor has a value either, the log's field keeps whatever it already held.
            if (userId == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    userId = parent.f().i();
                    if (userId != null) {
                        appInfo.t(userId);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.t(userId);
            }

            String appVersion = this.b;
            if (appVersion == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    appVersion = parent.f().j();
                    if (appVersion != null) {
                        appInfo.v(appVersion);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.v(appVersion);
            }

            String appBuild = this.c;
            if (appBuild == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    appBuild = parent.f().h();
                    if (appBuild != null) {
                        appInfo.s(appBuild);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                appInfo.s(appBuild);
            }

            String deviceModel = this.d;
            if (deviceModel == null) {
                a_2 parent = f.b;
                while (parent != null) {
                    deviceModel = parent.f().k();
                    if (deviceModel != null) {
                        userInfo.p(deviceModel);
                        break;
                    }
                    parent = parent.b;
                }
            } else {
                userInfo.p(deviceModel);
            }

            // Needs g() to have run on the target first, since f.e is only set there and is null
            // before.
            if (e) {
                String androidId = Settings.Secure.getString(
                        f.e.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
                // The ID is stored with an "a:" prefix, so a device ID of abc is sent as a:abc.
                deviceInfo.o("a:" + androidId);
            }
        }
    }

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
