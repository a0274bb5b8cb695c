/*
 * Holder of one category entry whose sub-entries are entries of the same type, so categories can
 * nest to any depth.
 */
package telnonia.com.cn.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a cached category list (nurse types, news types): id, name and its sub-entries.
 */
public class ItemDetail {
    private String itemId;
    private String itemName;
    /**
     * Public and made at construction, so it starts empty rather than null and sub-entries can be
     * appended directly.
     */
    public List<ItemDetail> mList = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
