/*
 * Stand-in for the UI toolkit's ripple owner key (Compose material ripple, not in the build);
 * app/ripple/RippleOwnerMap only names it.
 */
package app.ripple;

interface RippleKey {
}
