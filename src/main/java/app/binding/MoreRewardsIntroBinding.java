/*
 * Builds a typed holder for the more-rewards intro screen. inflate creates the tree from its
 * activity layout, and bind finds the top-aligned image, the view-rewards button and its progress
 * bar under the CoordinatorLayout root. A missing view stops bind with a NullPointerException
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.TopAlignedImageView;

public final class MoreRewardsIntroBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final TopAlignedImageView MoreRewardsIntroImage;

    public final Button btnViewRewards;

    public final ProgressBar progressViewRewards;

    private MoreRewardsIntroBinding(CoordinatorLayout rootView, TopAlignedImageView MoreRewardsIntroImage,
            Button btnViewRewards, ProgressBar progressViewRewards) {
        this.rootView = rootView;
        this.MoreRewardsIntroImage = MoreRewardsIntroImage;
        this.btnViewRewards = btnViewRewards;
        this.progressViewRewards = progressViewRewards;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static MoreRewardsIntroBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout params are not taken from a
        // container, so the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    public static MoreRewardsIntroBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attaching by hand after inflating means bind receives the layout's root in both cases. A
        // null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_more_rewards_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreRewardsIntroBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            // Lookups run image, then button, then progress bar, so the first of these that is
            // absent is the one reported.
            id = R.id.MoreRewardsIntroImage;
            TopAlignedImageView MoreRewardsIntroImage = ViewBindings.findChildViewById(rootView, id);
            if (MoreRewardsIntroImage == null) {
                break missingId;
            }

            id = R.id.btnViewRewards;
            Button btnViewRewards = ViewBindings.findChildViewById(rootView, id);
            if (btnViewRewards == null) {
                break missingId;
            }

            id = R.id.progressViewRewards;
            ProgressBar progressViewRewards = ViewBindings.findChildViewById(rootView, id);
            if (progressViewRewards == null) {
                break missingId;
            }

            return new MoreRewardsIntroBinding((CoordinatorLayout) rootView, MoreRewardsIntroImage,
                    btnViewRewards, progressViewRewards);
        }
        // Reached only by a break, with id left at the failed lookup; getResourceName gives its
        // package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
