/*
 * Pairs an interest type code with its ordered list of rate tiers. An instance can be built from
 * arguments, from JSON or from a Parcel. In a Parcel the code comes first, then the tiers as a
 * typed list read back through InterestDetails.CREATOR.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import static app.util.JsonParseHelper.getJsonArray;
import static app.util.JsonParseHelper.getStringOrDefault;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestRateInfo implements Parcelable {

    private String interestTypeCode;
    private List<InterestDetails> tiers;

    /**
     * Stores the given list itself without copying, so passing null makes getTiers return null.
     */
    public InterestRateInfo(String interestTypeCode, List<InterestDetails> tiers) {
        this.interestTypeCode = interestTypeCode;
        this.tiers = tiers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interestTypeCode);
        dest.writeTypedList(tiers);
    }

    public InterestRateInfo(Parcel in) {
        // The list must exist before readTypedList fills it.
        tiers = new ArrayList<>();
        interestTypeCode = in.readString();
        in.readTypedList(tiers, InterestDetails.CREATOR);
    }

    public InterestRateInfo(JSONObject rateInfoJson) {
        // Starts empty, so a null object still gives a non-null, empty tier list.
        tiers =  new ArrayList<>();
        if(rateInfoJson != null) {
            interestTypeCode = getStringOrDefault(rateInfoJson,"InterestTypeCode",null);
            JSONArray detailsJson = getJsonArray(rateInfoJson,"Tiers");
            // Each array entry becomes one InterestDetails, kept in array order. optJSONObject
            // returns null for an entry that is not an object, and that null goes into the
            // InterestDetails constructor.
            for (int i = 0; i < detailsJson.length(); i++) {
                JSONObject detailJson = detailsJson.optJSONObject(i);
                InterestDetails details = new InterestDetails(detailJson);
                tiers.add(details);
            }
        }
    }

    public static final Parcelable.Creator<InterestRateInfo> CREATOR = new Parcelable.Creator<InterestRateInfo>() {
        @Override
        public InterestRateInfo createFromParcel(Parcel source) {
            return new InterestRateInfo(source);
        }

        @Override
        public InterestRateInfo[] newArray(int size) {
            return new InterestRateInfo[size];
        }
    };

    public String getInterestTypeCode() {
        return interestTypeCode;
    }

    public List<InterestDetails> getTiers() {
        return tiers;
    }
}
