package payments;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import html.StringUtils;

/**
 * Holds raw phone input and revalidates it on construction and on every set.
 */
public class PhoneNumberField {
    private String rawInput;
    private PhoneNumberValidity validity;
    private Phonenumber.PhoneNumber phoneNumber;
    /**
     * A single library instance shared by all fields.
     */
    private static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public PhoneNumberField(String rawInput) {
        this.rawInput = rawInput;
        validate();
    }

    private void validate() {
        // Empty or null input is marked EMPTY and is never parsed.
        if (StringUtils.isEmpty(rawInput)) {
            validity = PhoneNumberValidity.EMPTY;
            return;
        }

        try {
            // A number without a leading + is read as Australian.
            phoneNumber = phoneUtil.parse(rawInput, "AU");
            // Validity is checked before possibility, so a number that passes both is VALID.
            if (phoneUtil.isValidNumber(phoneNumber)) {
                validity = PhoneNumberValidity.VALID;
            } else if (phoneUtil.isPossibleNumber(phoneNumber)) {
                validity = PhoneNumberValidity.POSSIBLE;
            } else {
                validity = PhoneNumberValidity.GENERIC_INVALID;
            }
        } catch (NumberParseException e) {
            switch (e.getErrorType()) {
                case TOO_LONG:
                    validity = PhoneNumberValidity.TOO_LONG;
                    break;

                case INVALID_COUNTRY_CODE:
                    validity = PhoneNumberValidity.INVALID_COUNTRY_CODE;
                    break;

                default:
                    validity = PhoneNumberValidity.GENERIC_INVALID;
                    break;
            }
        }
    }

    /**
     * Returns the raw input when no number has been parsed.
     */
    public String getNationalFormat() {
        if (phoneNumber != null) {
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } else {
            return rawInput;
        }
    }

    /**
     * Returns the raw input when no number has been parsed.
     */
    public String getInternationalFormat() {
        if (phoneNumber != null) {
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } else {
            return rawInput;
        }
    }

    /**
     * For example, "0412 345 678" gives "+61-412345678", because the national number drops the
     * trunk zero. Returns the raw input when no number has been parsed.
     */
    public String getCountryCodeAndNumber() {
        if (phoneNumber != null) {
            // Country code and national number, as "+<code>-<number>"
            return String.format("+%s-%s", phoneNumber.getCountryCode(), phoneNumber.getNationalNumber());
        } else {
            return rawInput;
        }
    }

    public void setRawInput(String rawInput) {
        this.rawInput = rawInput;
        validate();
    }

    public String getRawInput() {
        return rawInput;
    }

    public PhoneNumberValidity getValidity() {
        return validity;
    }

    public enum PhoneNumberValidity {
        VALID,
        POSSIBLE,
        INVALID_COUNTRY_CODE,
        TOO_LONG,
        GENERIC_INVALID,
        EMPTY
    }
}
