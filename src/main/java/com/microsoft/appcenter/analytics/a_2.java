/*
 * A node in a tree of analytics targets, each with a name and an optional parent. h() reports the
 * target as enabled only when its own stored flag and every ancestor's flag are true; an unset
 * flag counts as true. g stores a context and channel and registers this target's b_2 listener,
 * which later reads the stored context.
 */
package com.microsoft.appcenter.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.one.PartAUtils;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

public class a_2 {
    Context e;

    private final Map<String, a_2> c
            = new HashMap<>();
    private Channel f;
    private final b_2 d;
    private final String a;
    final a_2 b;

    a_2(String name, a_2 parent) {
        this.a = name;
        this.b = parent;
        d = new b_2(this);
    }

    /* True when no ancestor is disabled. */
    private boolean c() {
        a_2 ancestor = b;
        while (ancestor != null) {
            if (!ancestor.i()) {
                return false;
            }
            ancestor = ancestor.b;
        }
        return true;
    }

    void g(Context context, Channel channel) {
        this.e = context;
        this.f = channel;
        channel.addListener(d);
    }

    private static void b(Log log) {
    }

    static Channel.Listener d() {
        return new AbstractChannelListener() {
            @Override
            public void onPreparingLog(Log log, String groupName) {
                a_2.b(log);
            }
        };
    }

    /* Preference key holding the enabled state of this target. */
    private String e() {
        // The key is the analytics enabled-key prefix plus the target key derived from the name a,
        // so each target has its own flag.
        return Analytics.getInstance().getEnabledPreferenceKeyPrefix() + PartAUtils.getTargetKey(a);
    }

    private boolean i() {
        return SharedPreferencesManager.getBoolean(e(), true);
    }

    public b_2 f() {
        return this.d;
    }

    boolean h() {
        return c() && i();
    }
}
