package by.sydetro.android.troika.app.payment;

/**
 * Tap callback for list items; it receives the index into the rendered array, not the item itself.
 */
public interface RecyclerItemClickListener {
    /**
     * срабатывает, когда нажимают на элемент списка
     * @param position - номер нажатого элемента в переданном для рендеринга массиве
     */
    void onItemClick(int position);
}
