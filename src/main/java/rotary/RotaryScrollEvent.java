/*
 * An immutable value holding one rotary scroll input: vertical and horizontal scroll amounts in
 * pixels, an uptime timestamp in milliseconds and a device id. equals, hashCode and toString are
 * all based on these four fields.
 */
package rotary;

public final class RotaryScrollEvent {

    private final float verticalScrollPixels;
    private final float horizontalScrollPixels;
    private final long uptimeMillis;
    private final int deviceId;

    public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis, int deviceId) {
        this.verticalScrollPixels = verticalScrollPixels;
        this.horizontalScrollPixels = horizontalScrollPixels;
        this.uptimeMillis = uptimeMillis;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RotaryScrollEvent) {
            RotaryScrollEvent other = (RotaryScrollEvent) o;
            // Every field must match exactly, so two otherwise identical events with different
            // uptimes are not equal.
            return other.verticalScrollPixels == this.verticalScrollPixels &&
                    other.horizontalScrollPixels == this.horizontalScrollPixels &&
                    other.uptimeMillis == this.uptimeMillis &&
                    other.deviceId == this.deviceId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with a multiplier of 31, in declaration order, over the same
        // fields that equals compares.
        int result = Float.hashCode(this.verticalScrollPixels);
        result = 31 * result + Float.hashCode(this.horizontalScrollPixels);
        result = 31 * result + Long.hashCode(this.uptimeMillis);
        result = 31 * result + this.deviceId;
        return result;
    }

    @Override
    public String toString() {
        return "RotaryScrollEvent(verticalScrollPixels=" + this.verticalScrollPixels +
                ",horizontalScrollPixels=" + this.horizontalScrollPixels + ",uptimeMillis=" +
                this.uptimeMillis + ",deviceId=" + this.deviceId + ")";
    }

}
