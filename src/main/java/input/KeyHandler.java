/*
 * Declares key-down and key-up callbacks for a modifier node, each returning a boolean.
 */
package input;

import android.view.KeyEvent;

import node.ModifierNode;

public interface KeyHandler extends ModifierNode {
  boolean onKeyDown(KeyEvent event);
  boolean onKeyUp(KeyEvent event);
}
