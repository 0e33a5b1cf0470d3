/*
 * Stores and reads the two QAO selection objects in an Android Bundle as Parcelables under fixed
 * keys. Implementers get default methods that pass straight to the static helpers in
 * QaoUserSelectionBundles, so the keys and the null handling are kept in one place.
 */
package au.com.brirenix.mobile.components.qao;

import app.account.QaoTdUserSelection;
import app.account.QaoUserSelection;

import android.os.Bundle;

/** Defines the contract for objects that contain QaoUserSelection */
public interface QaoUserSelectionAccess {
   /**
    * Each helper accepts a null bundle: the getters then return null and the putters do nothing,
    * so callers need not check saved state first.
    */
   final class QaoUserSelectionBundles {
      public static QaoTdUserSelection getTdUserSelection(QaoUserSelectionAccess object, Bundle bundle) {
         // Also returns null when nothing was stored under the key.
         return bundle != null ? bundle.getParcelable(TD_USER_SELECTION_KEY) : null;
      }

      public static QaoUserSelection getUserSelection(QaoUserSelectionAccess object, Bundle bundle) {
         return bundle != null ? bundle.getParcelable(USER_SELECTION_KEY) : null;
      }

      public static void putTdUserSelection(QaoUserSelectionAccess object, Bundle bundle,
         QaoTdUserSelection selection) {
         if (bundle != null) {
            bundle.putParcelable(TD_USER_SELECTION_KEY, selection);
         }
      }

      public static void putUserSelection(QaoUserSelectionAccess object, Bundle bundle, QaoUserSelection selection) {
         if (bundle != null) {
            bundle.putParcelable(USER_SELECTION_KEY, selection);
         }
      }
   }

   default QaoUserSelection getUserSelection(Bundle bundle) {
      return QaoUserSelectionBundles.getUserSelection(this, bundle);
   }

   default void putUserSelection(Bundle bundle, QaoUserSelection selection) {
      QaoUserSelectionBundles.putUserSelection(this, bundle, selection);
   }

   default QaoTdUserSelection getTdUserSelection(Bundle bundle) {
      return QaoUserSelectionBundles.getTdUserSelection(this, bundle);
   }

   default void putTdUserSelection(Bundle bundle, QaoTdUserSelection selection) {
      QaoUserSelectionBundles.putTdUserSelection(this, bundle, selection);
   }

   /**
    * Writers and readers must share these values; changing one makes selections saved under the
    * old key unreadable, for example in state restored after the process was recreated.
    */
   String TD_USER_SELECTION_KEY = "qaoTdUserSelectionBundleKey";
   String USER_SELECTION_KEY = "qaoUserSelectionBundleKey";
}
