/*
 * Stand-in for androidx.activity's ViewTreeOnBackPressedDispatcherOwner (served only from
 * activity 1.5, the build has 1.2.4): set, the one member analytics/util/ComponentLifecycleOwner
 * calls, keeps the owner in a view tag.
 */
package androidx.activity;

import android.view.View;

import au.com.brirenix.mobile.R;

public final class ViewTreeOnBackPressedDispatcherOwner {
    private ViewTreeOnBackPressedDispatcherOwner() {
    }

    public static void set(View view, OnBackPressedDispatcherOwner owner) {
        view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner);
    }
}
