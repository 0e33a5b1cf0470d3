/*
 * Builds a typed holder for the catalogue outline-text-field screen. inflate creates the tree from
 * its layout, and bind looks up the select and five outline text fields under the scroll-view
 * root. Lookups run in a fixed order and stop at the first missing view, whose resource name goes
 * into a NullPointerException. The root is cast rather than looked up, so rootView and
 * catalogueOutlineTextFieldScrollView end up as one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireSelect;

/**
 * Binds R.layout.fragment_catalogue_campfire_outline_text_field. catalogueOutlineTextFieldScrollView and rootView are the
 * same NestedScrollView object, and every field is non-null once built.
 */
public final class CatalogueOutlineTextFieldBinding implements ViewBinding {
    private final NestedScrollView rootView;

    public final CampfireOutlineTextField catalogueOutlineTextField1;

    public final CampfireOutlineTextField textField2;

    public final CampfireOutlineTextField textField3;

    public final CampfireOutlineTextField catalogueOutlineTextField4;

    public final CampfireOutlineTextField catalogueOutlineTextField5;

    public final CampfireSelect select;

    public final NestedScrollView catalogueOutlineTextFieldScrollView;

    private CatalogueOutlineTextFieldBinding(NestedScrollView rootView,
            CampfireOutlineTextField catalogueOutlineTextField1,
            CampfireOutlineTextField textField2,
            CampfireOutlineTextField textField3,
            CampfireOutlineTextField catalogueOutlineTextField4,
            CampfireOutlineTextField catalogueOutlineTextField5,
            CampfireSelect select,
            NestedScrollView catalogueOutlineTextFieldScrollView) {
        this.rootView = rootView;
        this.catalogueOutlineTextField1 = catalogueOutlineTextField1;
        this.textField2 = textField2;
        this.textField3 = textField3;
        this.catalogueOutlineTextField4 = catalogueOutlineTextField4;
        this.catalogueOutlineTextField5 = catalogueOutlineTextField5;
        this.select = select;
        this.catalogueOutlineTextFieldScrollView = catalogueOutlineTextFieldScrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static CatalogueOutlineTextFieldBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater uses parent only for the root's layout params, and
        // adding the view here keeps bind working on the layout root. attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_catalogue_campfire_outline_text_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CatalogueOutlineTextFieldBinding bind(View rootView) {
        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            // The select is looked up first. If it and any text field are missing, the exception
            // names select.
            id = R.id.catalogueCampfireSelect;
            CampfireSelect select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            // The text fields are checked in numeric order, so with fields 2 and 4 both absent the
            // message names catalogueOutlineTextField2.
            id = R.id.catalogueOutlineTextField1;
            CampfireOutlineTextField catalogueOutlineTextField1 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField1 == null) {
                break missingId;
            }

            // The textField2 and textField3 fields take the views whose ids are
            // catalogueOutlineTextField2 and catalogueOutlineTextField3.
            id = R.id.catalogueOutlineTextField2;
            CampfireOutlineTextField textField2 = ViewBindings.findChildViewById(rootView, id);
            if (textField2 == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField3;
            CampfireOutlineTextField textField3 = ViewBindings.findChildViewById(rootView, id);
            if (textField3 == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField4;
            CampfireOutlineTextField catalogueOutlineTextField4 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField4 == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField5;
            CampfireOutlineTextField catalogueOutlineTextField5 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField5 == null) {
                break missingId;
            }

            // The root is cast directly, not searched for by id. This throws ClassCastException if
            // the layout's root is not a NestedScrollView, and only after all six lookups have
            // succeeded.
            NestedScrollView catalogueOutlineTextFieldScrollView = (NestedScrollView) rootView;

            // Arguments follow the constructor's order, which puts select after the five text
            // fields, unlike the lookup order above.
            return new CatalogueOutlineTextFieldBinding((NestedScrollView) rootView,
                    catalogueOutlineTextField1, textField2, textField3,
                    catalogueOutlineTextField4, catalogueOutlineTextField5, select,
                    catalogueOutlineTextFieldScrollView);
        }
        // Reached only by a break. id still holds the failed lookup's id, and getResourceName
        // turns it into the package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
