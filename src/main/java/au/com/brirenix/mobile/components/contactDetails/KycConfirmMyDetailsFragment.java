package au.com.brirenix.mobile.components.contactDetails;

import au.com.brirenix.mobile.R;

/** Confirm my details fragment for proof of identity flow */
public final class KycConfirmMyDetailsFragment extends ConfirmMyDetailsFragment {

   /** Configures header for KYC flow displaying the Proof of Identity header texts */
   @Override
   protected void configureHeader() {
      // Header, subheader and button all take KYC strings. The KYC flow flag is switched on only
      // after they are set.
      getPageHeader().setPageHeaderText(getString(R.string.kyc_confirm_my_details_header));
      getPageHeader().setPageSubheaderText(getString(R.string.kyc_confirm_my_details_subheader));
      getConfirmButton().setText(R.string.kyc_confirm_my_details_button);
      super.enableKycFlow(true);
   }
}
