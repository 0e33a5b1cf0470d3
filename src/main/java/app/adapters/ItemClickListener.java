/*
 * Callback that receives the position and item of a chosen row.
 */
package app.adapters;

public interface ItemClickListener<E> {

    void onItemChosen(int position, E item);

}
