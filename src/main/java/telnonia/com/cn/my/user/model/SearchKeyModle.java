/*
 * Carries one keyword whose id and name are filled by a JSON reader; only the name can be changed
 * afterwards.
 */
package telnonia.com.cn.my.user.model;

/** A keyword offered on the job search screen (hot keys from the server). */
public class SearchKeyModle {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
