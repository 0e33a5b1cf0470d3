/*
 * Stand-in for the UI toolkit's key id (Compose, which is not in the build): the id of an Android
 * key code, as input/KeyEvents asks for it.
 */
package input;

public final class Key {
    private Key() {
    }

    public static long fromKeyCode(int keyCode) {
        return keyCode;
    }
}
