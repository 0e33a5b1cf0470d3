package app.base;

/**
 * A response object that a request's reply is parsed into. It travels in the result broadcast, so
 * it is Parcelable. JsonPayload, XmlResponse and BinaryPayload say how each format fills it.
 */
public interface Payload extends Response2 {
}
