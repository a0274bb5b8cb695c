/*
 * Holds one selectable item in a list: a title, content text, extra input text, an int flag, an
 * order number, a nullable id and a checked state. Values pass straight through the accessors. The
 * checked state starts false and changes only through setCheck.
 */
package telnonia.com.cn.my.resume.model;

public class SignResumeListBean {
    private String content;//内容
    private int flag;
    /**
     * Boxed Integer, so an unset id is null, while flag and order, being primitive ints, read 0
     * when unset.
     */
    private Integer id;
    private String inputContent;
    private String name;//标题
    /**
     * Stored only. Nothing in this class sorts by it or checks for duplicate values.
     */
    private int order;
    /**
     * JavaBean accessors isCheck/setCheck expose this as the property "check".
     */
    private boolean isCheck;

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    public Integer getId() {
        return id;
    }

    public String getInputContent() {
        return inputContent;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
