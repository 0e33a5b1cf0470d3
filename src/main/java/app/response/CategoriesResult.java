/*
 * Builds the goal category list from a "Categories" array after the base class populates the
 * ApiResponse from the nested "Result" object; only the list is written to and read from a Parcel.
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
import html.StringUtils;
import payments.ApiResponse;
import payments.GoalCategory;

/**
 * Wrapper class for the category list.
 */
public class CategoriesResult extends Result {

   private List<GoalCategory> categories;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      categories = new ArrayList<>();

      // This local array shadows the field, which is why the loop adds to this.categories.
      JSONArray categories = JsonParseHelper.getJsonArray(jsonObject, "Categories");

      for (int i=0; i<categories.length(); i++) {
         JSONObject json = categories.optJSONObject(i);
         // Elements that are not JSON objects come back null from optJSONObject and are skipped,
         // as are objects whose "Name" StringUtils.isEmpty rejects; a missing Name reads as ""
         // here.
         if (json != null && !StringUtils.isEmpty(json.optString("Name", ""))) {
            this.categories.add(new GoalCategory(json));
         }
      }
   }

   public CategoriesResult() {
   }

   public CategoriesResult(Parcel in) {
      this.categories = in.readArrayList(CategoriesResult.class.getClassLoader());
   }

   public static final Parcelable.Creator<CategoriesResult> CREATOR = new Parcelable.Creator<CategoriesResult>() {
      @Override
      public CategoriesResult createFromParcel(Parcel source) {
         return new CategoriesResult(source);
      }

      @Override
      public CategoriesResult[] newArray(int size) {
         return new CategoriesResult[size];
      }
   };

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Pairs with readArrayList in the Parcel constructor.
      dest.writeList(categories);
   }

   public List<GoalCategory> getCategories() {
      return categories;
   }
}
