/*
 * Mutable data object for a quick reply that also carries an event type for listeners.
 */
package telnonia.com.cn.im.model;

/**
 * A quick reply: its server id and text. The type tells the EventBus listeners what happened to
 * it: 0 added, 1 edited, anything else (2 deleted) reload.
 */
public class ItemEntity {
    /**
     * Set only by the constructors; there is no setter.
     */
    private String id;
    private String name;
    private int type;

    /**
     * Leaves type at 0, which listeners read as added.
     */
    public ItemEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ItemEntity(String id, String name, int type) {
        this(id, name);
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
