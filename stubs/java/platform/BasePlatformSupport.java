/*
 * Stand-in for the Kotlin runtime's platform base (internal to kotlin-stdlib, so not usable by
 * name): the addSuppressed that suppression/ThrowableSuppressor overrides. The base form is the
 * one for platforms without Throwable.addSuppressed: it records nothing.
 */
package platform;

public class BasePlatformSupport {
    public void addSuppressed(Throwable cause, Throwable exception) {
    }
}
