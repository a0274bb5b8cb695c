// Stand-in for the hyphenate easeui kit (com.hyphenate.easeui.modules.menu): the long-press menu of
// a message, shown as a popup list of its visible items.
package com.hyphenate.easeui.modules.menu;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EasePopupWindowHelper {
    public interface OnPopupWindowItemClickListener {
        boolean onMenuItemClick(MenuItemBean item);
    }

    private final List<MenuItemBean> items = new ArrayList<>();
    private OnPopupWindowItemClickListener listener;
    private ListPopupWindow popup;

    public void addItemMenu(int itemId, String title) {
        items.add(new MenuItemBean(itemId, title));
    }

    public void clear() {
        items.clear();
    }

    public void findItemVisible(int itemId, boolean visible) {
        for (MenuItemBean item : items) {
            if (item.getItemId() == itemId) {
                item.setVisible(visible);
            }
        }
    }

    public List<MenuItemBean> visibleItems() {
        List<MenuItemBean> v = new ArrayList<>();
        for (MenuItemBean item : items) {
            if (item.isVisible()) {
                v.add(item);
            }
        }
        return v;
    }

    public void setOnPopupMenuItemClickListener(OnPopupWindowItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Context context, View anchor) {
        List<MenuItemBean> shown = visibleItems();
        if (shown.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (MenuItemBean item : shown) {
            titles.add(item.getTitle());
        }
        popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) {
                listener.onMenuItemClick(shown.get(position));
            }
        });
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
