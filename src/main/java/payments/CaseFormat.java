/*
 * Names two identifier letter-case styles, Pascal case and camel case.
 */
package payments;

public enum CaseFormat {
    PASCAL_CASE,
    CAMEL_CASE
}
