/*
 * Stand-in for the UI toolkit's key event type (Compose, which is not in the build): the three
 * types input/KeyEvents tells apart, as ints.
 */
package input;

public final class KeyEventType {
    public static final Companion Companion = new Companion();

    private KeyEventType() {
    }

    public static final class Companion {
        private Companion() {
        }

        public int other() {
            return 0;
        }

        public int keyUp() {
            return 1;
        }

        public int keyDown() {
            return 2;
        }
    }
}
