/*
 * Stand-in for the chat vendor SDK's request body (the SDK is served by no registry), as
 * app/http/errors/HttpHandler reads it: a content type and the body, a String when
 * isStringBody() holds and a byte[] otherwise. app/items/JsonRequestBody is one.
 */
package body;

public interface RequestBody2 {
    String getContentType();

    boolean isStringBody();

    Object get();
}
