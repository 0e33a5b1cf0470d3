/*
 * Inflates or binds the suspicious-transactions card replacement layout and exposes its two
 * buttons and two text views as typed, non-null fields. Both inflate overloads create the view
 * tree detached and then hand the root to bind. bind looks up each required child by id, in a
 * fixed order, and stops at the first one that is absent. If every child is found, it wraps them
 * and the root in a new binding; otherwise it throws, naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class CardReplacementSuspiciousTransactionsBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton seenNoButton;

  @NonNull
  public final MaterialButton seenYesButton;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView text;

  private CardReplacementSuspiciousTransactionsBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton seenNoButton, @NonNull MaterialButton seenYesButton,
      @NonNull TextView headerText, @NonNull TextView text) {
    this.root = root;
    this.seenNoButton = seenNoButton;
    this.seenYesButton = seenYesButton;
    this.headerText = headerText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no parent layout params
   * and stays detached.
   */
  @NonNull
  public static CardReplacementSuspiciousTransactionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardReplacementSuspiciousTransactionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets a parent supply layout params while
    // the result is still the layout's own root. With attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_card_replacement_suspicious_transactions,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardReplacementSuspiciousTransactionsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the id that failed; the
    // code after the block reads it to build the message.
    int id;
    missingId: {
      id = R.id.btnCardReplacementSuspiciousTransactionsSeenNo;
      MaterialButton seenNoButton = ViewBindings.findChildViewById(rootView, id);
      if (seenNoButton == null) {
        break missingId;
      }

      id = R.id.btnCardReplacementSuspiciousTransactionsSeenYes;
      MaterialButton seenYesButton = ViewBindings.findChildViewById(rootView, id);
      if (seenYesButton == null) {
        break missingId;
      }

      id = R.id.txtCardReplacementSuspiciousTransactionsHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.txtCardReplacementSuspiciousTransactionsText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new CardReplacementSuspiciousTransactionsBinding((LinearLayout) rootView, seenNoButton,
          seenYesButton, headerText, text);
    }
    // getResourceName gives a "package:type/entry" string. For example, if only the seen-yes
    // button is absent, the message ends with
    // ":id/btnCardReplacementSuspiciousTransactionsSeenYes".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
