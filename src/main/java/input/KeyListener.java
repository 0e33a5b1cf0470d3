/*
 * Declares long-press and pre-IME key callbacks for a modifier node, each returning a boolean.
 */
package input;

import android.view.KeyEvent;

import node.ModifierNode;

public interface KeyListener extends ModifierNode {
  boolean onKeyLongPress(KeyEvent event);

  boolean onKeyPreIme(KeyEvent event);
}
