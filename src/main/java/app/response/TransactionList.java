/*
 * Extends Result with paging data and a list of transactions, both parsed from the JSON input
 * after the base parse. Each populateFromJson call builds a new list, so transactions from an
 * earlier call are dropped. Parcel support writes the list before the paging data, and the
 * protected constructor reads them back in that same order.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import payments.ApiResponse;
import payments.PagingInfo;
import payments.TransactionDetail;

public class TransactionList extends Result {
    private PagingInfo pagingData;
    private List<TransactionDetail> transactions;
    
    public TransactionList() {
        super();
    }

    @Override
    public void populateFromJson(JSONObject input, ApiResponse result) throws JSONException {
        super.populateFromJson(input, result);
        // PagingInfo is built even when "PagingData" is absent, in which case its constructor
        // receives null.
        pagingData = new PagingInfo(input.optJSONObject("PagingData"));
        transactions = new ArrayList<TransactionDetail>();
        JSONArray transactionsJson = JsonParseHelper.getJsonArray(input, "Transactions");
        // Each element is read with optJSONObject, so a non-object entry reaches the
        // TransactionDetail constructor as null instead of throwing.
        for (int x = 0; x < transactionsJson.length(); x++) {
            transactions.add(new TransactionDetail(transactionsJson.optJSONObject(x))); 
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createTypedArrayList in the Parcel constructor reads this list back. The two calls must
        // stay paired and first in their methods.
        dest.writeTypedList(transactions);
        dest.writeParcelable(pagingData, flags);
    }
    
    public PagingInfo getPagingData() {
        return pagingData;
    }
    
    public List<TransactionDetail> getTransactions() {
        return transactions;
    }

    protected TransactionList(Parcel in) {
        transactions = in.createTypedArrayList(TransactionDetail.CREATOR);
        pagingData = in.readParcelable(PagingInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransactionList> CREATOR = new Parcelable.Creator<TransactionList>() {
        @Override
        public TransactionList createFromParcel(Parcel in) {
            return new TransactionList(in);
        }

        @Override
        public TransactionList[] newArray(int size) {
            return new TransactionList[size];
        }
    };
}
