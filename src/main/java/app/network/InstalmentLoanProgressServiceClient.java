/*
 * Fetches an instalment loan's progress over HTTPS and wraps the outcome in an
 * InstalmentLoanProgressResponse. execute builds the URL from the account GUID, then runs
 * openUrlConnection, doGet and readResponse in order. Each caught failure fills in a user-facing
 * message from string resources.
 */
package app.network;

import au.com.brirenix.mobile.R;

import accounts.InstalmentLoanProgressRequest;
import accounts.InstalmentLoanProgressResponse;
import accounts.Request2;
import accounts.Response2;

import app.util.AppLogger;
import app.util.SystemHelper;

import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

import payments.ApiResponse;
import payments.ResultWithErrorCategory;

@Deprecated
public class InstalmentLoanProgressServiceClient extends BaseServiceClient {

    public InstalmentLoanProgressServiceClient(SystemHelper systemHelper) {
        this.systemHelper = systemHelper;
    }

    @Override
    public Response2 execute(Request2 request) {

        InstalmentLoanProgressRequest progressRequest = (InstalmentLoanProgressRequest) request;
        InstalmentLoanProgressResponse response = new InstalmentLoanProgressResponse();

        // With no connection, the message goes on a ResultWithErrorCategory set as the result,
        // with success false and an empty code. This differs from the catch blocks below, which
        // set the message on the response itself.
        if (handleNoConnection(systemHelper.getContext(), response)) {
            ApiResponse apiResponse = new ResultWithErrorCategory();
            apiResponse.setSuccess(false);
            apiResponse.setCode("");
            apiResponse.setMessage(systemHelper.getContext().getString(R.string.generic_message_noConnectionError));
            response.setResult(apiResponse);
            return response;
        }

        // The configured URL template receives the GUID through String.format; in a template with
        // one %s, the GUID replaces it.
        String url = String.format(systemHelper.getInstalmentProgressUrl(), progressRequest.getAccountGuid());

        try {
            HttpsURLConnection connection = openUrlConnection(url);
            doGet(connection, progressRequest);
            readResponse(connection, response);
            // Reached only if opening, requesting and reading all finished without throwing.
            response.setSuccess(true);
        } catch (SocketTimeoutException e) {
            AppLogger.logErrorWithThrowable("InstalmentLoanProgressServiceClient", "SocketTimeoutException", e);
            response.setMessage(systemHelper.getStringOrEmpty(R.string.generic_message_timeout));

        } catch (Exception e) {
            // When handleSslHandshakeFailure handles the exception, no generic message is set
            // here.
            if (!handleSslHandshakeFailure(e, response)) {
                AppLogger.logErrorWithThrowable("InstalmentLoanProgressServiceClient", "Exception", e);
                response.setMessage(systemHelper.getStringOrEmpty(R.string.generic_message_unsuccessfulhttpstatuscode));
            }
        }


        return response;
    }
}
