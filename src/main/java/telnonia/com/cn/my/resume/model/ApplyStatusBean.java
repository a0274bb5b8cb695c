/*
 * Holds one entry of an application's status history: a title, content text, a date label and an
 * int state, each read and written through plain accessors. The class is Serializable so it can
 * travel inside ApplyHistory's list.
 */
package telnonia.com.cn.my.resume.model;

import java.io.Serializable;

public class ApplyStatusBean implements Serializable{
    private String content;
    private String dateLabel;
    /**
     * A primitive int, so an entry whose state was never set reads as 0 rather than null.
     */
    private int state;
    private String title;

    public String getContent() {
        return content;
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
