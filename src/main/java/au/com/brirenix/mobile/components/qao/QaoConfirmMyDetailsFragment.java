package au.com.brirenix.mobile.components.qao;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.contactDetails.ConfirmMyDetailsFragment;

/** Confirm my details fragment for the QAO flow */
public final class QaoConfirmMyDetailsFragment extends ConfirmMyDetailsFragment {
   /** Configures header and button texts for the QAO flow */
   @Override
   protected void configureHeader() {
      // Only the header and button texts are replaced here. Unlike the KYC variant, no subheader
      // is set. The QAO flow flag is turned on last.
      getPageHeader().setPageHeaderText(getString(R.string.qao_confirm_my_details_header));
      getConfirmButton().setText(R.string.qao_confirm_my_details_button);
      super.enableQaoFlow(true);
   }
}
