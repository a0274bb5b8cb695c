/*
 * Holds a resume save's answer as read-only fields: code and msg give the outcome, and data holds
 * the new entry's id.
 */
package telnonia.com.cn.my.resume.model;

/**
 * The answer of a resume save (education, training, English level): code "500" is a refusal with
 * its reason in msg; data holds the id that the server gave a new entry.
 */
public class EduSaveBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int id;

        public int getId() { return id; }
    }
}
