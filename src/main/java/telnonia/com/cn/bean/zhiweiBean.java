package telnonia.com.cn.bean;

/**
 * One row of the local position-category tree (table zw): its parent, id, name, whether it is
 * expanded, and its depth.
 */
public class zhiweiBean {
    private String parentId;
    private String selfId;
    private String selfName;
    private String expand;
    private String level;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
