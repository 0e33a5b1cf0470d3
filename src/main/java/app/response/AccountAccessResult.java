/*
 * Turns a response into a list of account accesses. The base class first populates the ApiResponse
 * from the nested "Result" object. Each "AccountAccesses" element then becomes an AccountInfo, and
 * "PagingData" becomes a PagingInfo.
 */
package app.response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payments.AccountInfo;
import payments.ApiResponse;
import payments.PagingInfo;

public class AccountAccessResult extends Result {
   private PagingInfo paging = new PagingInfo();
   private List<AccountInfo> accountAccesses = new LinkedList<>();

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      // The list is replaced on every call, so populating twice does not accumulate entries;
      // paging instead keeps its previous value when "PagingData" is absent.
      accountAccesses = new LinkedList<>();
      if (jsonObject.has("AccountAccesses")) {
         final JSONArray accountAccesses = jsonObject.getJSONArray("AccountAccesses");
         for (int i = 0; i < accountAccesses.length(); i++) {
            this.accountAccesses.add(new AccountInfo(accountAccesses.getJSONObject(i)));
         }
      }

      if (jsonObject.has("PagingData")) {
         paging = new PagingInfo(jsonObject.getJSONObject("PagingData"));
      }
   }

   public List<AccountInfo> getAccountAccesses() {
      return accountAccesses;
   }
}
