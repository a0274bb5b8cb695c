/*
 * The title is fixed at construction and only the picked flag can change, through setSelect. The
 * caller chooses the flag's start value.
 */
package telnonia.com.cn.company.resume.model;

/**
 * One tag of a pop-up choice list: its title and whether it is picked.
 */
public class PopData {
    private String title;
    private boolean select;

    public PopData(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
