/*
 * Gives typed access to the views of the fragment_new_pay_id_recipient layout, whose root is a
 * CampfireTileContents. inflate builds the layout and passes its root to bind. bind looks up one
 * CampfireTileRow and two CampfireOutlineTextField views by id, and constructs the binding only
 * when all three are present. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.CampfireTileContents;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NewPayIdRecipientBinding implements ViewBinding {
  
  /**
   * Typed as CampfireTileContents because bind casts the layout root to that class. A layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final CampfireTileContents root;
  
  @NonNull
  public final CampfireTileRow addFromContactsRow;
  
  @NonNull
  public final CampfireOutlineTextField newPayIdRecipientText;
  
  @NonNull
  public final CampfireOutlineTextField newRecipientNameText;
  
  private NewPayIdRecipientBinding(@NonNull CampfireTileContents root,
      @NonNull CampfireTileRow addFromContactsRow,
      @NonNull CampfireOutlineTextField newPayIdRecipientText,
      @NonNull CampfireOutlineTextField newRecipientNameText) {
    this.root = root;
    this.addFromContactsRow = addFromContactsRow;
    this.newPayIdRecipientText = newPayIdRecipientText;
    this.newRecipientNameText = newRecipientNameText;
  }
  
  @Override
  @NonNull
  public CampfireTileContents getRoot() {
    return root;
  }
  
  @NonNull
  public static NewPayIdRecipientBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.addFromContactsRow;
      CampfireTileRow addFromContactsRow = ViewBindings.findChildViewById(rootView, id);
      if (addFromContactsRow == null) {
        break missingId;
      }

      id = R.id.newPayIdRecipientText;
      // Two fields share the CampfireOutlineTextField type, so only their distinct ids keep them
      // apart. Swapping the ids in the layout would swap the fields without any error here.
      CampfireOutlineTextField newPayIdRecipientText = ViewBindings.findChildViewById(rootView, id);
      if (newPayIdRecipientText == null) {
        break missingId;
      }

      id = R.id.newRecipientNameText;
      CampfireOutlineTextField newRecipientNameText = ViewBindings.findChildViewById(rootView, id);
      if (newRecipientNameText == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups have succeeded.
      return new NewPayIdRecipientBinding((CampfireTileContents) rootView, addFromContactsRow,
          newPayIdRecipientText, newRecipientNameText);
    }
    // id still holds the failed lookup's value. For example, it names the newRecipientNameText id
    // when only the third view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  
  @NonNull
  public static NewPayIdRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root rather than parent, so bind always sees the
    // CampfireTileContents; the optional attach happens below.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.fragment_new_pay_id_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
