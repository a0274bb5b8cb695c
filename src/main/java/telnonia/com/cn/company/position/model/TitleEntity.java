/*
 * Pairs a title string with either a status string or an int id, depending on which constructor
 * builds it; the other field keeps its default (null for statu, 0 for id) until a setter fills it.
 */
package telnonia.com.cn.company.position.model;

public class TitleEntity {
    private String titles;
    private String statu;
    private int id;

    public TitleEntity(String titles, String statu) {
        this.titles = titles;
        this.statu = statu;
    }

    public TitleEntity(String titles, int id) {
        this.titles = titles;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getStatu() {
        return statu;
    }

    public String getTitles() {
        return titles;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

}
