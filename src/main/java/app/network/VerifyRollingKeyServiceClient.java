/*
 * Posts a rolling-key verification for a device and returns a VerifyRollingKeyResponse. execute
 * opens an authenticated connection to the step-up URL from SystemHelper, passing the request's
 * device id, then calls doPost and readResponse. The no-connection, timeout and general-error
 * paths each attach a failed ApiResponse with an empty code and a string-resource message, and a
 * timeout also marks the response locked.
 */
package app.network;

import au.com.brirenix.mobile.R;

import accounts.Request2;
import accounts.Response2;
import accounts.VerifyRollingKeyRequest;
import accounts.VerifyRollingKeyResponse;

import app.util.AppLogger;
import app.util.SystemHelper;

import java.net.SocketTimeoutException;

import javax.net.ssl.HttpsURLConnection;

import payments.ApiResponse;

@Deprecated
public class VerifyRollingKeyServiceClient extends BaseServiceClient {
    public VerifyRollingKeyServiceClient(SystemHelper systemHelper) {
        super();
        this.systemHelper = systemHelper;
    }

    @Override
    public Response2 execute(Request2 request) {

        AppLogger.logInfo("VerifyRollingKeyServiceClient", "Execute Call");

        VerifyRollingKeyRequest verifyRollingKeyRequest = (VerifyRollingKeyRequest) request;

        VerifyRollingKeyResponse verifyRollingKeyResponse = new VerifyRollingKeyResponse();
        // Built up front and attached to the response only on a failure path; the success path
        // leaves it unused.
        ApiResponse apiResponse = new ApiResponse();

        if (handleNoConnection(systemHelper.getContext(), verifyRollingKeyResponse)) {
            markFailed(apiResponse);
            // The no-connection text uses a notifications-specific string, unlike the generic
            // timeout and error strings below.
            apiResponse.setMessage(systemHelper.getContext().getString(R.string.configure_notifications_message_noConnectionError));
            verifyRollingKeyResponse.setResult(apiResponse);
            return verifyRollingKeyResponse;
        }

        try {
            HttpsURLConnection connection = openAuthenticatedConnection(getEndpointUrl(), verifyRollingKeyRequest.getDeviceId(), true);
            doPost(connection, verifyRollingKeyRequest);
            readResponse(connection, verifyRollingKeyResponse);
            verifyRollingKeyResponse.setSuccess(true);
        } catch (SocketTimeoutException e) {
            AppLogger.logErrorWithThrowable("VerifyRollingKeyServiceClient", "SocketTimeoutException", e);
            markFailed(apiResponse);
            apiResponse.setMessage(systemHelper.getStringOrEmpty(R.string.generic_message_timeout));
            // setLocked(true) appears only on this timeout path.
            verifyRollingKeyResponse.setLocked(true);
            verifyRollingKeyResponse.setResult(apiResponse);
        } catch (Exception e) {
            // When handleSslHandshakeFailure handles the exception, no result is attached here.
            if (!handleSslHandshakeFailure(e, verifyRollingKeyResponse)) {
                AppLogger.logErrorWithThrowable("VerifyRollingKeyServiceClient", "Exception", e);
                markFailed(apiResponse);
                apiResponse.setMessage(systemHelper.getStringOrEmpty(R.string.generic_message_unsuccessfulhttpstatuscode));
                verifyRollingKeyResponse.setResult(apiResponse);
            }
        }

        return verifyRollingKeyResponse;
    }

    /**
     * Shared by the three failure paths, so each one sets success false and an empty code the same
     * way.
     */
    private void markFailed(ApiResponse response) {
        response.setSuccess(false);
        response.setCode("");
    }

    private String getEndpointUrl() {
        return systemHelper.getRollingKeyStepUpUrl();
    }
}
