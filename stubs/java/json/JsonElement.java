/*
 * Stand-in for the chat vendor SDK's JSON value (the SDK is served by no registry): what
 * json.JsonBuilder builds and app/items/JsonRequestBody sends as its text (toString()).
 */
package json;

public final class JsonElement {
    private final Object value;

    JsonElement(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
