/*
 * Carries an HTTP status code and response body as an exception. The message is built once in the
 * constructor and shows "no Response" when the body is null.
 */
package app.http.errors;

public final class ResponseException extends Exception {

    private final String body;
    private final int code;
    private final String message;

    public ResponseException(int code, String body) {
        super();
        this.code = code;
        this.body = body;
        this.message = "On Response Error: response code: " + code
            + ", response body: " + (body == null ? "no Response" : body);
    }

    public final String getBody() {
        return body;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
