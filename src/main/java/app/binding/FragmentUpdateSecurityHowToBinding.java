/*
 * Binds the seven required children of the fragment_update_security_how_to layout, whose root is a
 * NestedScrollView, to public fields. inflate builds the tree, and bind looks the children up by
 * id in order, throwing with the first absent id's resource name. The words content and header in
 * the field names do not always follow the ids or types, so the comments on those fields give the
 * id each one holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge;
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonTertiaryLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

public final class FragmentUpdateSecurityHowToBinding implements androidx.viewbinding.ViewBinding {
    private final NestedScrollView root;

    public final CampfireButtonTertiaryLarge btnNotNow;

    public final CampfireButtonPrimaryLarge btnOnlineBanking;

    /**
     * Looked up by securityPageHeader.
     */
    public final CampfirePageHeader pageHeader;

    /**
     * Looked up by securityTileContentRowAnswer.
     */
    public final CampfireTileContentRow answerContentRow;

    /**
     * A CampfireTileHeaderRow looked up by securityTileContentRowQuestion.
     */
    public final CampfireTileHeaderRow questionContentRow;

    /**
     * A CampfireTileContentRow looked up by securityTileHeaderRowAnswer.
     */
    public final CampfireTileContentRow answerHeaderRow;

    /**
     * Looked up by securityTileHeaderRowQuestion.
     */
    public final CampfireTileHeaderRow questionHeaderRow;

    private FragmentUpdateSecurityHowToBinding(NestedScrollView root,
            CampfireButtonTertiaryLarge btnNotNow,
            CampfireButtonPrimaryLarge btnOnlineBanking, CampfirePageHeader pageHeader,
            CampfireTileContentRow answerContentRow, CampfireTileHeaderRow questionContentRow,
            CampfireTileContentRow answerHeaderRow, CampfireTileHeaderRow questionHeaderRow) {
        this.root = root;
        this.btnNotNow = btnNotNow;
        this.btnOnlineBanking = btnOnlineBanking;
        this.pageHeader = pageHeader;
        this.answerContentRow = answerContentRow;
        this.questionContentRow = questionContentRow;
        this.answerHeaderRow = answerHeaderRow;
        this.questionHeaderRow = questionHeaderRow;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.root;
    }

    public static FragmentUpdateSecurityHowToBinding bind(View rootView) {
        int id;
        // Each lookup sets id first, so at the throw id names the first absent child, checked from
        // btnNotNow onward.
        id = R.id.btnNotNow;
        CampfireButtonTertiaryLarge btnNotNow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (btnNotNow != null) {
            id = R.id.btnOnlineBanking;
            CampfireButtonPrimaryLarge btnOnlineBanking = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnOnlineBanking != null) {
                id = R.id.securityPageHeader;
                CampfirePageHeader pageHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (pageHeader != null) {
                    id = R.id.securityTileContentRowAnswer;
                    CampfireTileContentRow answerContentRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (answerContentRow != null) {
                        id = R.id.securityTileContentRowQuestion;
                        CampfireTileHeaderRow questionContentRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (questionContentRow != null) {
                            id = R.id.securityTileHeaderRowAnswer;
                            CampfireTileContentRow answerHeaderRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (answerHeaderRow != null) {
                                id = R.id.securityTileHeaderRowQuestion;
                                CampfireTileHeaderRow questionHeaderRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (questionHeaderRow != null) {
                                    // The root is cast only after all seven lookups succeed, so a
                                    // root of another type still reports any missing child first.
                                    return new FragmentUpdateSecurityHowToBinding((NestedScrollView) rootView, btnNotNow, btnOnlineBanking, pageHeader, answerContentRow, questionContentRow, answerHeaderRow, questionHeaderRow);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the question header row is absent, id ends as
        // securityTileHeaderRowQuestion and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * The parent argument supplies the root's layout params, and a true attachToRoot requires a
     * non-null parent.
     */
    public static FragmentUpdateSecurityHowToBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(R.layout.fragment_update_security_how_to, parent, false);
        if (attachToRoot) {
            // The view is added before bind runs, so if bind throws, it remains in parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
