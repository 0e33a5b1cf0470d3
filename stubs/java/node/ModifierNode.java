/*
 * Stand-in for the UI toolkit's modifier node type (Compose, which is not in the build) that
 * input/KeyHandler and input/KeyListener extend; its callers only name it.
 */
package node;

public interface ModifierNode {
}
