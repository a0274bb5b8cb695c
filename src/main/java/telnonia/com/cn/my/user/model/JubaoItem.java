/*
 * Holds one report reason as a fixed pair: name is the label a list shows, and value is what goes
 * out with the report.
 */
package telnonia.com.cn.my.user.model;

/**
 * One reason of the report list on the position detail: the text shown and the value sent.
 */
public class JubaoItem {
    private String name;
    private String value;

    public JubaoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
