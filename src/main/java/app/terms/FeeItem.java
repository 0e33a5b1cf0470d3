/*
 * Holds one fee or terms entry read from a JSON object: title, description, value, footer text,
 * sub-items label, a list of description/value pairs, and an optional header supplied by the
 * caller. It also travels between Android components as a Parcelable. The parcel stores the
 * sub-item pairs as a flat string list that alternates first and second, and rebuilds them two at
 * a time on the way back in. The write order in writeToParcel and the read order in the Parcel
 * constructor must stay identical: title, description, value, footer, header, sub-items, label.
 * The sub-item count and hasSubItems treat a null list as empty.
 */
package app.terms;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;

public class FeeItem implements Parcelable {


    /**
     * Flattens pairs for the parcel. For example, [("A","1"),("B","2")] becomes ["A","1","B","2"].
     * A null list stays null, so the read side can hand null to toPairs.
     */
    private List<String> toFlatList(List<Pair<String, String>> pairs) {
        if (pairs != null) {
            List<String> flatList = new ArrayList<>();
            for (Pair<?, ?> pair : pairs) {
                flatList.add((String) pair.first);
                flatList.add((String) pair.second);
            }
            return flatList;
        }
        return null;
    }

    /**
     * Rebuilds pairs from the flat list two entries at a time. The bound i + 1 < size drops a
     * trailing odd entry, so a list of 5 yields 2 pairs. A null input gives null.
     */
    private List<Pair<String, String>> toPairs(List<String> flatList) {
        if (flatList != null) {
            List<Pair<String, String>> pairs = new ArrayList<>();

            for (int i = 0; i + 1 < flatList.size(); i += 2) {
                pairs.add(new Pair<>(flatList.get(i), flatList.get(i + 1)));
            }
            return pairs;
        }
        return null;
    }

    /**
     * Required by Parcelable to recreate instances; reading is delegated to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FeeItem> CREATOR = new Parcelable.Creator<FeeItem>() {
        public FeeItem createFromParcel(Parcel in) {
            return new FeeItem(in);
        }

        public FeeItem[] newArray(int size) {
            return new FeeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the private Parcel constructor exactly, or fields are read
     * into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.value);
        dest.writeString(this.footerText);
        dest.writeString(this.header);
        dest.writeList(toFlatList(this.subItems));
        dest.writeString(this.subItemsLabel);
    }

    /**
     * Each array element must be a JSON object, or getJSONObject throws JSONException. Each
     * element becomes a pair of its Description and Value strings.
     */
    private List<Pair<String, String>> parseSubItems(JSONArray array) throws JSONException {
        if (array != null) {
            List<Pair<String, String>> pairs = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);

                pairs.add(new Pair<>(JsonParseHelper.getString(item, "Description"),
                        JsonParseHelper.getString(item, "Value")));
            }

            return pairs;
        } else {
            return null;
        }
    }

    /**
     * Entries built this way have no header, so FeeViewHolder hides the header view for them.
     */
    public FeeItem(JSONObject feeJson) throws JSONException {
        this(null, feeJson);
    }

    public FeeItem(String section, JSONObject feeJson) throws JSONException {
        this.title = JsonParseHelper.getString(feeJson, "Title");
        this.description = JsonParseHelper.getString(feeJson, "Description");
        this.value = JsonParseHelper.getString(feeJson, "Value");
        this.footerText = JsonParseHelper.getString(feeJson, "FooterText");
        // isNull is true when SubItems is missing or JSON null, and both leave subItems null. A
        // present value that is not an array makes getJSONArray throw.
        this.subItems = feeJson.isNull("SubItems") ? null : parseSubItems(feeJson.getJSONArray("SubItems"));
        this.header = section;
        this.subItemsLabel = JsonParseHelper.getString(feeJson, "SubItemsLabel");
    }

    private FeeItem(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.value = in.readString();
        this.footerText = in.readString();
        this.header = in.readString();
        this.subItems = toPairs(in.readArrayList(String.class.getClassLoader()));
        this.subItemsLabel = in.readString();
    }

    private String title;
    private String description;
    private String value;
    private String footerText;
    private String header;
    private List<Pair<String, String>> subItems;
    private String subItemsLabel;

    /** The lead-in of the sub-item list, e.g. "Interest rates that apply to your account". */
    public String getSubItemsLabel() {
        return subItemsLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getHeader() {
        return header;
    }

    /**
     * There is no bounds or null guard, so callers should check getSubItemCount or hasSubItems
     * first.
     */
    public Pair<String, String> getSubItem(int position) {
        return subItems.get(position);
    }

    public List<Pair<String, String>> getSubItems() {
            return subItems;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getSubItemCount() {
        if(subItems != null) {
            return subItems.size();
        }
        return 0;
    }

    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

}
