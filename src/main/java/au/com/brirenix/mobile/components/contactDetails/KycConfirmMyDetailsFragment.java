package au.com.brirenix.mobile.components.contactDetails;

import au.com.brirenix.mobile.R;

/** Confirm my details fragment for proof of identity flow */
public final class KycConfirmMyDetailsFragment extends ConfirmMyDetailsFragment {

   /**
    * Configures header for KYC flow displaying the Proof of Identity header texts. The
    * base class calls this hook once its view is set up; its confirm request is the KYC check itself,
    * so there is no KYC mode to switch on.
    */
   @Override
   protected void onContentReady() {
      // Header, subheader and button all take KYC strings.
      getPageHeader().setPageHeaderText(getString(R.string.kyc_confirm_my_details_header));
      getPageHeader().setPageSubheaderText(getString(R.string.kyc_confirm_my_details_subheader));
      getConfirmButton().setText(R.string.kyc_confirm_my_details_button);
   }
}
