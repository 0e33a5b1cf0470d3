/*
 * Collects the GUIDs of eligible accounts from an "Accounts" array after the base class populates
 * the ApiResponse from the nested "Result" object, and carries only that GUID list through a
 * Parcel.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payments.ApiResponse;

public class AccountsResult extends Result {
   /**
    * Stays null until populateFromJson or the Parcel constructor sets it.
    */
   private List<String> accountGuids;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      accountGuids = new ArrayList<>();
      if (jsonObject.has("Accounts")) {
         final JSONArray accounts = jsonObject.getJSONArray("Accounts");
         for (int i = 0; i < accounts.length(); i++) {
            final JSONObject account = accounts.optJSONObject(i);
            // Non-object elements and accounts without a true "Eligible" are skipped; for example
            // [{"AccountGuid":"a","Eligible":true},{"AccountGuid":"b"}] yields ["a"], and an
            // eligible account with no GUID adds "".
            if (account != null && account.optBoolean("Eligible", false)) {
               accountGuids.add(account.optString("AccountGuid", ""));
            }
         }
      }
   }

   public AccountsResult() {
   }

   public AccountsResult(Parcel in) {
      this.accountGuids = in.readArrayList(AccountsResult.class.getClassLoader());
   }

   public static final Parcelable.Creator<AccountsResult> CREATOR = new Parcelable.Creator<AccountsResult>() {
      @Override
      public AccountsResult createFromParcel(Parcel source) {
         return new AccountsResult(source);
      }

      @Override
      public AccountsResult[] newArray(int size) {
         return new AccountsResult[size];
      }
   };

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Must stay in step with the Parcel constructor, which reads this list back with
      // readArrayList.
      dest.writeList(accountGuids);
   }

   public List<String> getAccountGuids() {
      return accountGuids;
   }
}
