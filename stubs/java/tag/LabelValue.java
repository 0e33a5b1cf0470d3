/*
 * Stand-in for the text library's platform-locale type (not served under this name): the
 * language tag that tag/Label reads.
 */
package tag;

public interface LabelValue {
    String asString();
}
