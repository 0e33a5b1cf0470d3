/*
 * Binds a ConstraintLayout screen holding a large continue button, a large page header and an
 * image. inflate builds the tree from the layout resource and passes its root to bind. bind looks
 * up the three children in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

public final class QaoHomeLoanOffsetAccountSetupBinding implements ViewBinding
{

    private final ConstraintLayout rootView;

    /**
     * Bound from id btnHomeLoanQaoSetupContinue; header and image come from headerHomeLoanQaoSetUp
     * and imageHomeLoanQaoSetup.
     */
    public final CampfirePrimaryNetworkButtonLarge continueButton;

    public final CampfirePageHeaderLarge header;

    public final ImageView image;

    private QaoHomeLoanOffsetAccountSetupBinding(
        ConstraintLayout rootView,
        CampfirePrimaryNetworkButtonLarge continueButton,
        CampfirePageHeaderLarge header,
        ImageView image
    )
    {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.header = header;
        this.image = image;
    }

    public static QaoHomeLoanOffsetAccountSetupBinding bind(View rootView)
    {
        // id is reassigned before each lookup, so on a miss it still holds the id that was not
        // found. If imageHomeLoanQaoSetup is absent, for example, the message names that id.
        int id = R.id.btnHomeLoanQaoSetupContinue;
        CampfirePrimaryNetworkButtonLarge btnHomeLoanQaoSetupContinueView = ViewBindings.findChildViewById(rootView, id);
        if (btnHomeLoanQaoSetupContinueView != null)
        {
            id = R.id.headerHomeLoanQaoSetUp;
            CampfirePageHeaderLarge headerHomeLoanQaoSetUpView = ViewBindings.findChildViewById(rootView, id);
            if (headerHomeLoanQaoSetUpView != null)
            {
                id = R.id.imageHomeLoanQaoSetup;
                ImageView imageHomeLoanQaoSetupView = ViewBindings.findChildViewById(rootView, id);
                if (imageHomeLoanQaoSetupView != null)
                {
                    // The cast runs only after all three lookups succeeded, and throws
                    // ClassCastException when the root is not a ConstraintLayout.
                    return new QaoHomeLoanOffsetAccountSetupBinding((ConstraintLayout) rootView, btnHomeLoanQaoSetupContinueView,
                                                                        headerHomeLoanQaoSetUpView, imageHomeLoanQaoSetupView);
                }
            }
        }
        String missingId = rootView.getResources()
                                   .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static QaoHomeLoanOffsetAccountSetupBinding inflate(LayoutInflater inflater)
    {
        // With no parent the root is attached nowhere and gets no container layout params; the
        // caller attaches getRoot itself.
        return inflate(inflater, null, false);
    }

    public static QaoHomeLoanOffsetAccountSetupBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    )
    {
        // attachToRoot stays false so bind receives the inflated root, not parent; when
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_qao_home_loan_offset_account_setup, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

}
