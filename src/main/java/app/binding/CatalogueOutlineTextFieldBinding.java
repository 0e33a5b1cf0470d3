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
 * Binds R.layout.fragment_catalogue_campfire_outline_text_field. scrollView and rootView are the
 * same NestedScrollView object, and every field is non-null once built.
 */
public final class CatalogueOutlineTextFieldBinding implements ViewBinding {
    private final NestedScrollView rootView;

    public final CampfireOutlineTextField catalogueOutlineTextField1;

    public final CampfireOutlineTextField catalogueOutlineTextField2;

    public final CampfireOutlineTextField catalogueOutlineTextField3;

    public final CampfireOutlineTextField catalogueOutlineTextField4;

    public final CampfireOutlineTextField catalogueOutlineTextField5;

    public final CampfireSelect catalogueCampfireSelect;

    public final NestedScrollView scrollView;

    private CatalogueOutlineTextFieldBinding(NestedScrollView rootView,
            CampfireOutlineTextField catalogueOutlineTextField1,
            CampfireOutlineTextField catalogueOutlineTextField2,
            CampfireOutlineTextField catalogueOutlineTextField3,
            CampfireOutlineTextField catalogueOutlineTextField4,
            CampfireOutlineTextField catalogueOutlineTextField5,
            CampfireSelect catalogueCampfireSelect,
            NestedScrollView scrollView) {
        this.rootView = rootView;
        this.catalogueOutlineTextField1 = catalogueOutlineTextField1;
        this.catalogueOutlineTextField2 = catalogueOutlineTextField2;
        this.catalogueOutlineTextField3 = catalogueOutlineTextField3;
        this.catalogueOutlineTextField4 = catalogueOutlineTextField4;
        this.catalogueOutlineTextField5 = catalogueOutlineTextField5;
        this.catalogueCampfireSelect = catalogueCampfireSelect;
        this.scrollView = scrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static CatalogueOutlineTextFieldBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false, so bind gets the layout root. With attachToParent true, parent
        // must be non-null or addView throws.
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
            // names catalogueCampfireSelect.
            id = R.id.catalogueCampfireSelect;
            CampfireSelect catalogueCampfireSelect = ViewBindings.findChildViewById(rootView, id);
            if (catalogueCampfireSelect == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField1;
            CampfireOutlineTextField catalogueOutlineTextField1 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField1 == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField2;
            CampfireOutlineTextField catalogueOutlineTextField2 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField2 == null) {
                break missingId;
            }

            id = R.id.catalogueOutlineTextField3;
            CampfireOutlineTextField catalogueOutlineTextField3 = ViewBindings.findChildViewById(rootView, id);
            if (catalogueOutlineTextField3 == null) {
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

            // Taken by cast because findChildViewById only searches beneath rootView. A root of
            // another type throws ClassCastException, and only after all six lookups pass.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // The five text fields share one type, so swapping two positional arguments would
            // still compile and bind the wrong view. The select is passed after them even though
            // it was looked up first.
            return new CatalogueOutlineTextFieldBinding((NestedScrollView) rootView,
                    catalogueOutlineTextField1, catalogueOutlineTextField2, catalogueOutlineTextField3,
                    catalogueOutlineTextField4, catalogueOutlineTextField5, catalogueCampfireSelect,
                    scrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
