/*
 * Enumerates two brand constants, in declaration order.
 */
package app.account;

public enum Brand {
  BRIRENIX, OFI
}
