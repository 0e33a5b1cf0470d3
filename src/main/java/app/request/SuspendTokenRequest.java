/*
 * Suspends a card token. The access key and token reference go unchanged to TokenSuspendRequest,
 * and only the Token/Suspend endpoint is set here.
 */
package app.request;

import app.config.EnvironmentConfig;

public final class SuspendTokenRequest extends TokenSuspendRequest {
    public SuspendTokenRequest(String accessKey, String tokenUniqueReference) {
        super(accessKey, tokenUniqueReference);
    }

    @Override
    public String getUrl() {
        return EnvironmentConfig.Companion.getInstance()
                .buildApiUrl("cardmanagement/Token/Suspend");
    }
}
