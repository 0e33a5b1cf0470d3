/*
 * Maps each payment code to an enum constant with optional string resources for a name and a
 * display name. The resources are resolved through the application context each time they are
 * read. fromCode turns a code back into a constant and falls back to UNKNOWN.
 */
package payments;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.domain.BrirenixApplication;

import java.util.Objects;

public enum PaymentType {
    UNKNOWN("Unknown", null, R.string.payment_type_generic),
    BPAY("BPY", R.string.payment_type_bpy, R.string.payment_type_display_bpy),
    BPAY_FILE_UPLOAD("BPYU", R.string.payment_type_bpyu, R.string.payment_type_display_bpyu),
    INTERNAL_TRANSFER("ITR", R.string.payment_type_it, null),
    INTERNATIONAL_PAYMENT("IP", R.string.payment_type_ip, null),
    LINKED_ACCOUNT_TRANSFER("SC", R.string.payment_type_sc, null),
    PAY_ANYBODY("PAB", R.string.payment_type_pab, null),
    PAY_ANYBODY_FILE_UPLOAD("PABU", R.string.payment_type_pabu, null),
    INTERNATIONAL_TRANSFER("IMT", R.string.payment_type_imt, null),
    DIRECT_DEBIT("BDD", R.string.payment_type_bdd, null),
    DIRECT_DEBIT_FILE_UPLOAD("BDDU", R.string.payment_type_bddu, null),
    FASTER_PAYMENT("FPA", R.string.payment_type_fpa, null),
    FILE_UPLOAD("FUP", R.string.payment_type_fup, null),
    PAYROLL("PAY", R.string.payment_type_pay, null),
    PAYROLL_FILE_UPLOAD("PAYU", R.string.payment_type_payu, null),
    NPP("NPP", null, R.string.payment_type_npp),
    RTGS("RTGS", R.string.payment_type_rtgs, null),
    CREDIT_CARD_MINIMUM_PAYMENT("CCMIN", R.string.payment_type_ccmin, null),
    CREDIT_CARD_CURRENT_BALANCE("CCCB", R.string.payment_type_cccb, null),
    CREDIT_CARD_STATEMENT_BALANCE("CCSB", R.string.payment_type_ccsb, null),
    FIXED("FIXED", R.string.payment_type_fixed, null);

    private String code;
    private Integer nameResId;
    private Integer displayNameResId;

    PaymentType(String code, Integer nameResId, Integer displayNameResId){
        this.code = code;
        this.nameResId = nameResId;
        this.displayNameResId = displayNameResId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        // Constants without a name resource, UNKNOWN and NPP, give an empty string.
        if(nameResId == null) return "";
        return BrirenixApplication.getAppContext().getString(nameResId);
    }

    public String getDisplayName(){
        // Most constants have no display resource and fall back to getName. UNKNOWN, BPAY,
        // BPAY_FILE_UPLOAD and NPP have their own.
        if(displayNameResId == null) return getName();
        return BrirenixApplication.getAppContext().getString(displayNameResId);
    }

    /**
     * Scans values in declaration order with an exact, case-sensitive match. For example, "BPY"
     * gives BPAY, while "bpy" or null give UNKNOWN.
     */
    public static PaymentType fromCode(String code){
        if(code == null) return UNKNOWN;
        for(PaymentType paymentType : values()){
            if(Objects.equals(paymentType.code, code))
                return paymentType;
        }
        return UNKNOWN;
    }
}
