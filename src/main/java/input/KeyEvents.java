/*
 * Static helpers that turn an Android KeyEvent into this module's event type, key id and shift
 * state.
 */
package input;

import android.view.KeyEvent;

public final class KeyEvents {
  public static final int getEventType(KeyEvent keyEvent) {
    // ACTION_DOWN and ACTION_UP get their own types, and every other action maps to the other
    // type.
    switch (keyEvent.getAction()) {
      case KeyEvent.ACTION_DOWN:
        return KeyEventType.Companion.keyDown();
      case KeyEvent.ACTION_UP:
        return KeyEventType.Companion.keyUp();
      default:
        return KeyEventType.Companion.other();
    }
  }

  public static final long toKeyId(KeyEvent keyEvent) {
    return Key.fromKeyCode(keyEvent.getKeyCode());
  }

  public static final boolean isShiftDown(KeyEvent keyEvent) {
    return keyEvent.isShiftPressed();
  }
}
