/*
 * Extends ApiResponse with a soft-error flag, read from the IsSoftError key after the superclass
 * has parsed the same JSON object. A response without that key counts as a soft error. A
 * JSONException while reading the key is logged and leaves the flag at its default of false.
 */
package payments;

import app.util.AppLogger;
import app.util.JsonParseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultWithErrorCategory extends ApiResponse
{
    private final String categoryName = "ResultWithErrorCategory";
    private boolean softError;

    public ResultWithErrorCategory()
    {
        // Nothing here
    }

    public ResultWithErrorCategory(final JSONObject obj)
    {
        super(obj);

        try
        {
            if(obj.has("IsSoftError"))
            {
                setSoftError(JsonParseHelper.getBoolean(obj, "IsSoftError"));
            }
            else
            {
                setSoftError(true);
            }
        }
        catch (JSONException ex)
        {
            AppLogger.logErrorWithThrowable(categoryName, "JSONException", ex);
        }
    }

    @Override
    public String toString()
    {
        // Returns only the fixed type name, not the flag or any response data.
        return categoryName;
    }

    public void setSoftError(boolean softError)
    {
        this.softError = softError;
    }
}
