package au.com.brirenix.mobile.components.qao;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.contactDetails.ConfirmMyDetailsFragment;

/** Confirm my details fragment for the QAO flow */
public final class QaoConfirmMyDetailsFragment extends ConfirmMyDetailsFragment {
   /**
    * Configures header and button texts for the QAO flow. Unlike the KYC variant, no subheader is
    * set. The base class now calls this hook once its view is set up; it has no
    * separate QAO mode any more, so a verified customer leaves the flow with the base class's
    * success result.
    */
   @Override
   protected void onContentReady() {
      getPageHeader().setPageHeaderText(getString(R.string.qao_confirm_my_details_header));
      getConfirmButton().setText(R.string.qao_confirm_my_details_button);
   }
}
