package com.microsoft.appcenter.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import vj.d_2;

import xj.k_2;

/**
 * A named node in a tree of targets; it keeps a parent link and creates its own decorator in the
 * constructor.
 */
public class a_2 {
    Context e;

    private final Map<String, a_2> c
            = new HashMap<>();
    private nj.b_2 f;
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

    void g(Context context, nj.b_2 channel) {
        this.e = context;
        this.f = channel;
        // Hands the decorator built in the constructor to the channel.
        channel.k(d);
    }

    private static void b(d_2 log) {
    }

    static nj.b_2.b_3 d() {
        return new nj.a_2() {
            @Override
            public void d(d_2 log, String groupName) {
                a_2.b(log);
            }
        };
    }

    /* Preference key holding the enabled state of this target. */
    private String e() {
        // The key is the Analytics prefix joined with a value derived from this target's name.
        return Analytics.getInstance().C() + k_2.b(a);
    }

    private boolean i() {
        return ek.d_2.a(e(), true);
    }

    public b_2 f() {
        return this.d;
    }

    boolean h() {
        // Enabled only when this node and every ancestor report enabled.
        return c() && i();
    }
}
