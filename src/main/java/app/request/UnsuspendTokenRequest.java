/*
 * Lifts a token suspension. It takes the same constructor values as SuspendTokenRequest and passes
 * them to TokenSuspendRequest, but sends to the Token/Unsuspend endpoint.
 */
package app.request;

import app.config.EnvironmentConfig;

public final class UnsuspendTokenRequest extends TokenSuspendRequest {
    public UnsuspendTokenRequest(String accessKey, String tokenUniqueReference) {
        super(accessKey, tokenUniqueReference);
    }

    @Override
    public String getUrl() {
       return EnvironmentConfig.Companion.getInstance()
                .buildApiUrl("cardmanagement/Token/Unsuspend");
    }
}
