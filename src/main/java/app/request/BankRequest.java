package app.request;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

import accounts.HttpMethod;
import app.base.Response2;

/**
 * Defaults are no body, no bearer token, no step-up token, no extra headers, and JSON. Subclasses
 * must supply action name, response type, method and URL.
 */
public abstract class BankRequest implements Serializable {
    public JSONObject toJson() {
        return null;
    }

    public String getBearerToken() {
        return null;
    }

    public abstract String getActionName();

    public abstract Class<? extends Response2> getResponseType();

    public abstract HttpMethod getMethod();

    public abstract String getUrl();

    public String getStepUpToken() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * The key the reply is delivered under: the action of its broadcast and the extra's name.
     */
    public String getDeliverableIdentifier() {
        return getActionName();
    }

    public DataFormat getFormat() {
        return DataFormat.JSON;
    }

    public enum DataFormat {
        JSON, XML, BYTES;
    }

}
