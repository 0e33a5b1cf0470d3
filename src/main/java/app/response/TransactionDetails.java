/*
 * Extends Result with a transaction and optional merchant information, each parsed from a nested
 * JSON object, and adds Parcel support for those two objects. populateFromJson runs the base parse
 * first, so a JSONException thrown there stops it before either detail is built.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import payments.ApiResponse;
import payments.MerchantInfo;
import payments.Transaction;

public class TransactionDetails extends Result {
    private Transaction transactionDetail;
    private MerchantInfo merchantDetail;
    
    public TransactionDetails() {
        super();
    }

    @Override
    public void populateFromJson(JSONObject input, ApiResponse result) throws JSONException {
        super.populateFromJson(input, result);
        // optJSONObject gives null when "TransactionDetail" is missing, and that null is passed
        // straight to the Transaction constructor.
        transactionDetail = new Transaction(input.optJSONObject("TransactionDetail"));
        JSONObject merchantDetailJson = input.optJSONObject("MerchantDetail");
        // Merchant data is optional. When it is absent, merchantDetail keeps its previous value,
        // which is null on a fresh instance.
        if (merchantDetailJson != null) {
           merchantDetail = new MerchantInfo(merchantDetailJson);
        }
    }

    /**
     * The order, transaction then merchant, must match the Parcel constructor. writeParcelable
     * also accepts a null merchant.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(transactionDetail, flags);        
        dest.writeParcelable(merchantDetail, flags);        
    }
    
    public MerchantInfo getMerchantDetail() {
        return merchantDetail;
    }

    public Transaction getTransactionDetail() {
        return transactionDetail;
    }

    public TransactionDetails (Parcel parcel) {
        transactionDetail = parcel.readParcelable(Transaction.class.getClassLoader());
        merchantDetail = parcel.readParcelable(MerchantInfo.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<TransactionDetails> CREATOR = new Parcelable.Creator<TransactionDetails>() {
        public TransactionDetails createFromParcel(Parcel parcel) {
            return new TransactionDetails(parcel);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

}
