/*
 * Parses an instalment-loan progress reply: parseResponse reads an optional "Result" object into a
 * ResultWithErrorCategory and an optional "Loans" array into InstalmentLoanPlan objects, then
 * records success. BaseResponse supplies the success flag and most Response2 accessors; reference
 * and processed are only stored here.
 */
package accounts;

import java.util.ArrayList;
import java.util.List;

import payments.ApiResponse;
import payments.ResultWithErrorCategory;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util.JsonParseHelper;

public class InstalmentLoanProgressResponse extends BaseResponse implements Response2 {
    private final String name;
    private ApiResponse result;
    private boolean processed;
    private String reference;
    List<InstalmentLoanPlan> loans;

    public InstalmentLoanProgressResponse() {
        name = "InstalmentLoanProgressResponse";
    }

    @Override
    public void parseResponse(JSONObject obj) {
        // The list is replaced on every parse, so getLoans returns null before the first parse and
        // an empty list when "Loans" is missing or empty.
        this.loans = new ArrayList<>();

        try {

            if (obj.has("Result")) {
                JSONObject objResult = obj.getJSONObject("Result");
                setResult(new ResultWithErrorCategory(objResult));

            }

            if (obj.has("Loans")) {
                List<JSONObject> loans  = JsonParseHelper.getJsonObjectList(obj, "Loans");
                if (loans.size() > 0) {
                    for(JSONObject loan : loans){
                        this.loans.add(new InstalmentLoanPlan(loan));
                    }

                }
            }
            setSuccess(true);
        } catch (final JSONException e) {
            // A JSON error part-way through leaves the loans parsed so far in the list and any
            // Result already set, with success false.
            setSuccess(false);
            AppLogger.logErrorWithThrowable(name, "JSONException", e);
        }

    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String idempotency) {
        this.reference = idempotency;
    }

    @Override
    public void setProcessed(boolean value) {
        this.processed = value;
    }

    public List<InstalmentLoanPlan> getLoans(){
        return loans;
    }

    @Override
    public String toString() {
        return name;
    }

    public ApiResponse getResult() {
        return result;
    }

    public void setResult(ApiResponse result) {
        this.result = result;
    }

}
