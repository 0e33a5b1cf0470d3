package app.response;

/**
 * Response format for interfaces whose responses have no specific key as
 * the root element; the whole root object is used for population.
 */
public class PlainResult extends CallbackResult {

}
