package adapter.item.model;

/** A list item that names its view type. */
public interface TypedItem {
    int getItemType();
}
