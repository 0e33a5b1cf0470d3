/*
 * Parses a credit card schedule from the "Schedule" member of a JSON object into fee items and
 * strings, alongside the base Result data, and isValid reports whether every required part was
 * present. populateFromJson first runs parseSchedule, which either fills all schedule fields or,
 * on any JSONException, sets all of them to null. It then keeps the ApiResponse only if the
 * superclass parse succeeds. parseFees builds one flat fee list and returns null if any item is
 * incomplete. The three pair-checking helpers serve both parseFees and isValid.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.terms.FeeItem;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class CreditCardSchedule extends Result {
    /**
     * Stays null when the superclass parse throws, and isValid treats a null result as invalid.
     */
    private ApiResponse result;
    private FeeItem contractLinks;
    private String scheduleTitle;
    private String scheduleDetails;
    private FeeItem creditLimit;
    private FeeItem annualPercentageRates;
    private FeeItem interestFreePeriod;
    private FeeItem minimumRepayments;
    private String feesTitle;
    private List<FeeItem> feesAndCharges;
    private String disclaimerText;
    private String minimumCreditLimit;
    private String withdrawalLimit;
    private FeeItem relatedDocuments;
    private String footerText;
    
    public CreditCardSchedule() {
        super();
    }
    
    /**
     * All-or-nothing: the catch resets every schedule field, so one missing key or wrongly typed
     * value never leaves a partly filled schedule. For example, if "RelatedDocuments" is absent,
     * getJSONObject throws after creditLimit and the earlier fields were already set, and the
     * catch clears those as well.
     */
    private void parseSchedule(JSONObject json) {
        try {
            JSONObject schedule = json.getJSONObject("Schedule");
            contractLinks = new FeeItem(schedule.getJSONObject("ContractLinks"));
            scheduleTitle = JsonParseHelper.getString(schedule, "CreditCardScheduleTitle");
            scheduleDetails = JsonParseHelper.getString(schedule, "CreditCardScheduleDetails");
            creditLimit = new FeeItem(schedule.getJSONObject("CreditLimit"));
            annualPercentageRates = new FeeItem(schedule.getJSONObject("AnnualPercentageRates"));
            interestFreePeriod = new FeeItem(schedule.getJSONObject("InterestFreePeriod"));
            minimumRepayments = new FeeItem(schedule.getJSONObject("MinimumRepayments"));
            feesTitle = JsonParseHelper.getString(schedule, "CreditFeesAndChargesTitle");
            feesAndCharges = parseFees(schedule.getJSONArray("CreditFeesAndCharges"));
            disclaimerText = JsonParseHelper.getString(schedule, "DisclaimerText");
            minimumCreditLimit = JsonParseHelper.getString(schedule, "MinimumCreditLimit");
            withdrawalLimit = JsonParseHelper.getString(schedule, "WithdrawalLimit");
            relatedDocuments = new FeeItem(schedule.getJSONObject("RelatedDocuments"));
            footerText = JsonParseHelper.getString(schedule, "FooterText");
        } catch (JSONException e) {
            contractLinks = null;
            scheduleTitle = null;
            scheduleDetails = null;
            creditLimit = null;
            annualPercentageRates = null;
            interestFreePeriod = null;
            minimumRepayments = null;
            feesTitle = null;
            feesAndCharges = null;
            disclaimerText = null;
            minimumCreditLimit = null;
            withdrawalLimit = null;
            relatedDocuments = null;
            footerText = null;
        }
    }
    
    /**
     * Returns false if any pair has a null first element, and true for an empty list. The loop
     * visits every pair even after it has found a failure.
     */
    private boolean allFirstsPresent(List<Pair<String, String>> pairs) {
        boolean presence = true;
        for (Pair<String, String> pair : pairs) {
            if (pair.first == null) {
                presence = false;
            }
        }
        return presence;
    }
    
    /**
     * A pair fails here when either element is null. parseFees applies this check to a fee item's
     * sub-items.
     */
    private boolean allPairsComplete(List<Pair<String, String>> pairs) {
        boolean completeness = true;
        for (Pair<String, String> pair : pairs) {
            if (pair.first == null || pair.second == null) {
                completeness = false;
            }
        }
        return completeness;
    }
    
    /**
     * Checks only the second element of each pair; isValid applies it to the sub-items of the rate
     * and repayment sections.
     */
    private boolean allSecondsPresent(List<Pair<String, String>> pairs) {
        boolean presence = true;
        for (Pair<String, String> pair : pairs) {
            if (pair.second == null) {
                presence = false;
            }
        }
        return presence;
    }
    
    /**
     * Returns null when any of the parsed fee items is incomplete.
     */
    private List<FeeItem> parseFees(JSONArray fees) throws JSONException {
        // Fees from all sections are flattened into one list in section order. Section boundaries
        // show only through the header given to each section's first item, and callers reach
        // entries by index through getFeeAt.
        List<FeeItem> tmpFees = new ArrayList<FeeItem>();
        boolean error = false;
        // An incomplete item does not stop the loop; it only sets error, and the whole list is
        // discarded at the end. Malformed JSON, such as a section without "Items", throws instead,
        // and parseSchedule catches it.
        for (int i = 0; i < fees.length(); i++) {
            JSONObject section = fees.getJSONObject(i);
            String headerText = JsonParseHelper.getString(section, "Title");
            JSONArray items = section.getJSONArray("Items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject fee = items.getJSONObject(j);
                FeeItem feeItem;
                // Only the item at index 0 of each section is built with the section title, and a
                // null header there fails the whole list. For example, sections of 3 and 2 items
                // give 5 entries, with the titles on entries 0 and 3.
                if (j == 0) {
                    feeItem = new FeeItem(headerText, fee);
                    if (feeItem.getHeader() == null) {
                        error = true;
                    }
                } else {
                    feeItem = new FeeItem(fee);
                }
                // Every fee needs a title, a description and a value. If a fee has sub-items, both
                // elements of every pair must be present.
                if ((feeItem.getTitle() == null) || (feeItem.getDescription() == null) || (feeItem.getValue() == null) || (feeItem.hasSubItems() && !allPairsComplete(feeItem.getSubItems()))) {
                    error = true;
                }
                tmpFees.add(feeItem);
            }
        }
        // Returning null instead of a partial list makes isValid fail and makes getFeeRowCount
        // return 0.
        if (error) {
            tmpFees = null;
        }
        return tmpFees;
    }

    /**
     * parseSchedule runs first and handles its own errors, so the schedule fields are set or
     * cleared whether or not the base parse succeeds.
     */
    @Override
    public void populateFromJson(JSONObject input, ApiResponse result) {
        parseSchedule(input);
        try {
            super.populateFromJson(input, result);
            this.result = result;
        } catch (JSONException e) {
            this.result = null;
        }
    }
    
    /**
     * Number of fee rows plus two extra rows, or zero when there are no fees.
     */
    public int getFeeRowCount() {
        // For example, 4 fees give 6 rows, while a null list and an empty list both give 0.
        int rows = 0;
        if (feesAndCharges != null && !feesAndCharges.isEmpty()) {
            rows = feesAndCharges.size() + 2;
        }
        return rows;
    }
    
    /**
     * True only when every part of the schedule was parsed completely.
     */
    public boolean isValid() {
        // Each FeeItem is checked only for the parts that section uses. Contract links need a
        // description, a sub-items label and the first element of each sub-item. Credit limit and
        // interest-free period need a title and a value. Rates and repayments need a title,
        // description, sub-items label and the second element of each sub-item. Related documents
        // need a title, description and value. An empty fee list passes, because only a null list
        // is rejected.
        return (result != null 
                && contractLinks != null && contractLinks.getDescription() != null && contractLinks.getSubItemsLabel() != null && contractLinks.hasSubItems() && allFirstsPresent(contractLinks.getSubItems()) 
                && scheduleTitle != null 
                && scheduleDetails != null 
                && creditLimit != null && creditLimit.getTitle() != null && creditLimit.getValue() != null 
                && annualPercentageRates != null && annualPercentageRates.getTitle() != null && annualPercentageRates.getDescription() != null && annualPercentageRates.getSubItemsLabel() != null && annualPercentageRates.hasSubItems() && allSecondsPresent(annualPercentageRates.getSubItems()) 
                && interestFreePeriod != null && interestFreePeriod.getTitle() != null && interestFreePeriod.getValue() != null 
                && minimumRepayments != null && minimumRepayments.getTitle() != null && minimumRepayments.getDescription() != null && minimumRepayments.getSubItemsLabel() != null && minimumRepayments.hasSubItems() && allSecondsPresent(minimumRepayments.getSubItems()) 
                && feesTitle != null && feesAndCharges != null 
                && disclaimerText != null 
                && minimumCreditLimit != null 
                && withdrawalLimit != null 
                && relatedDocuments != null && relatedDocuments.getTitle() != null && relatedDocuments.getDescription() != null && relatedDocuments.getValue() != null 
                && footerText != null);
    }

    /**
     * The write order must match the Parcel constructor field by field, with result first. The fee
     * list goes through writeTypedList so that it pairs with readTypedList on the reading side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);  
        dest.writeParcelable(contractLinks, flags); 
        dest.writeString(scheduleTitle);
        dest.writeString(scheduleDetails);
        dest.writeParcelable(creditLimit, flags);
        dest.writeParcelable(annualPercentageRates, flags);
        dest.writeParcelable(interestFreePeriod, flags);
        dest.writeParcelable(minimumRepayments, flags);
        dest.writeString(feesTitle);
        dest.writeTypedList(feesAndCharges);
        dest.writeString(disclaimerText);
        dest.writeString(minimumCreditLimit);
        dest.writeString(withdrawalLimit);
        dest.writeParcelable(relatedDocuments, flags);
        dest.writeString(footerText);
    }
    
    public FeeItem getAnnualPercentageRates() {
        return annualPercentageRates;
    }
    
    public FeeItem getContractLinks() {
        return contractLinks;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getScheduleDetails() {
        return scheduleDetails;
    }
    
    public String getScheduleTitle() {
        return scheduleTitle;
    }

    public String getFeesTitle() {
        return feesTitle;
    }
    
    public FeeItem getCreditLimit() {
        return creditLimit;
    }
    
    public String getDisclaimerText() {
        return disclaimerText;
    }
    
    /**
     * Expects a non-null fee list and an index from 0 up to one less than its size, which is
     * getFeeRowCount minus 2.
     */
    public FeeItem getFeeAt(int i) {
        return feesAndCharges.get(i);
    }
    
    public String getFooterText() {
        return footerText;
    }
    
    public FeeItem getInterestFreePeriod() {
        return interestFreePeriod;
    }
    
    public String getMinimumCreditLimit() {
        return minimumCreditLimit;
    }
    
    public FeeItem getMinimumRepayments() {
        return minimumRepayments;
    }
    
    public FeeItem getRelatedDocuments() {
        return relatedDocuments;
    }
    
    public ApiResponse getResult() {
        return result;
    }
    
    public String getWithdrawalLimit() {
        return withdrawalLimit;
    }

    /**
     * Reads the fields back in the order writeToParcel writes them. The fee list is created empty
     * first because readTypedList fills an existing list rather than returning a new one.
     */
    public CreditCardSchedule(Parcel parcel) {
        result = parcel.readParcelable(ApiResponse.class.getClassLoader());
        contractLinks = parcel.readParcelable(FeeItem.class.getClassLoader());
        scheduleTitle = parcel.readString();
        scheduleDetails = parcel.readString();
        creditLimit = parcel.readParcelable(FeeItem.class.getClassLoader());
        annualPercentageRates = parcel.readParcelable(FeeItem.class.getClassLoader());
        interestFreePeriod = parcel.readParcelable(FeeItem.class.getClassLoader());
        minimumRepayments = parcel.readParcelable(FeeItem.class.getClassLoader());
        feesTitle = parcel.readString();
        feesAndCharges = new ArrayList<FeeItem>();
        parcel.readTypedList(feesAndCharges, FeeItem.CREATOR);
        disclaimerText = parcel.readString();
        minimumCreditLimit = parcel.readString();
        withdrawalLimit = parcel.readString();
        relatedDocuments = parcel.readParcelable(FeeItem.class.getClassLoader());
        footerText = parcel.readString();
    }
    
    /**
     * Android uses this creator to rebuild schedules from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<CreditCardSchedule> CREATOR = new Parcelable.Creator<CreditCardSchedule>() {
        @Override
        public CreditCardSchedule createFromParcel(Parcel in) {
            return new CreditCardSchedule(in);
        }

        @Override
        public CreditCardSchedule[] newArray(int size) {
            return new CreditCardSchedule[size];
        }
    };
}
