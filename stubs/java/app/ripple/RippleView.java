/*
 * Stand-in for the UI toolkit's ripple host view (Compose material ripple, not in the build);
 * app/ripple/RippleOwnerMap only names it.
 */
package app.ripple;

interface RippleView {
}
