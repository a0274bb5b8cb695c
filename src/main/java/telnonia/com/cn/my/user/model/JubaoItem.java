package telnonia.com.cn.my.user.model;

/** One reason in the list of the report (jubao) dialog. */
public class JubaoItem {
    private String name;

    public String getName() { return name; }
}
