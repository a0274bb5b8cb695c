/*
 * The extend menu's contract: clear empties it, and registerMenuItem adds an item by string,
 * drawable and id.
 */
package telnonia.com.cn.im.widget.interfaces;

/**
 * The chat input's extend menu (voice, gallery, camera ...): its items are registered by name,
 * icon and id, and a click reports the id.
 */
public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
