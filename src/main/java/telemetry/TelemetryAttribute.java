/*
 * Maps each constant to a dotted key returned by getValue; for example, URL_FULL gives "url.full".
 */
package telemetry;

public enum TelemetryAttribute {
    METHOD("http.request.method"),
    URL_FULL("url.full"),

    SERVICE_NAME("service.name"),
    TELEMETRY_SDK_VERSION("telemetry.sdk.version"),
    TELEMETRY_SDK_NAME("telemetry.sdk.name"),
    TELEMETRY_SDK_LANGUAGE("telemetry.sdk.language"),
    OS_VERSION("os.version"),
    OS_TYPE("os.type"),
    DEVICE_MODEL_IDENTIFIER("device.model.identifier"),

    //Engagement Attributes
    LP_CAMPAIGN_ID("lp.engagement.campaignId"),
    /**
     * After the "lp.engagement." prefix these keys keep camelCase field names, matching those
     * trackEngagement copies from an engagement.
     */
    LP_ENGAGEMENT_ID("lp.engagement.engagementId"),
    LP_CONTEXT_ID("lp.engagement.contextId"),
    LP_SESSION_ID("lp.engagement.sessionId"),
    LP_VISITOR_ID("lp.engagement.visitorId"),

    /**
     * Uses the "lp.account." prefix, separate from the five engagement keys.
     */
    LP_ACCOUNT_ID("lp.account.id");

    private final String value;

    TelemetryAttribute(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
