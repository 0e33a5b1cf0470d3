/*
 * Contract for a request that serialises itself to JSON text through toJson.
 */
package accounts;

public interface Request2 {
    String toJson();
}
