/*
 * Holds one saved search: a keyword, up to three job-function id/name pairs, up to three location
 * id/name pairs, an integer type and a Long primary key. SearchRecordDao fills it from a cursor
 * row through the full constructor or the setters, and writes it back through the getters, one
 * field per column. getJobFunctions and getJobLocations rebuild lists from the numbered slots,
 * skipping any slot whose id or name is null, so callers never deal with the slot fields directly.
 */
package telnonia.com.cn.db.greendao;

import telnonia.com.cn.search.model.PostLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped to table SEARCH_RECORD.
 */
public class SearchRecord {

    /**
     * Null until the row is inserted; SearchRecordDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;

    /**
     * 搜索项
     */
    private String keyword;
    /**
     * Slots 1 to 3 pair by number with jobFunctionName1 to 3; a slot reaches getJobFunctions only
     * when both its id and its name are non-null.
     */
    private String jobFunction1;
    private String jobFunction2;
    private String jobFunction3;
    private String jobFunctionName1;
    private String jobFunctionName2;
    private String jobFunctionName3;
    /**
     * 地点一
     */
    private String jobLocation1;
    /**
     * 地点二
     */
    private String jobLocation2;
    /**
     * 地点三
     */
    private String jobLocation3;
    /**
     * Paired by number with jobLocation1 to 3, in the same way as the job-function slots, for
     * getJobLocations.
     */
    private String jobLocationName1;
    private String jobLocationName2;
    private String jobLocationName3;

    /**
     * Stored in the nullable TYPE column; nothing in this class reads it except its getter.
     */
    private Integer type;
    /**
     * Builds a new list on each call, in slot order 1, 2, 3, and never returns null. For example,
     * jobFunction1 "a" with a null name, plus jobFunction2 "b" named "B", gives a one-item list
     * whose sortId is "b". Changes to the returned beans do not write back to the fields.
     */
    public List<PostLevelBean> getJobFunctions() {
        List<PostLevelBean> jobFunctions = new ArrayList<PostLevelBean>();
        if (jobFunction1 != null && jobFunctionName1 != null) {
            PostLevelBean post = new PostLevelBean();
            post.sortId = jobFunction1;
            post.sortName = jobFunctionName1;
            jobFunctions.add(post);
        }
        if (jobFunction2 != null && jobFunctionName2 != null) {
            PostLevelBean post = new PostLevelBean();
            post.sortId = jobFunction2;
            post.sortName = jobFunctionName2;
            jobFunctions.add(post);
        }
        if (jobFunction3 != null && jobFunctionName3 != null) {
            PostLevelBean post = new PostLevelBean();
            post.sortId = jobFunction3;
            post.sortName = jobFunctionName3;
            jobFunctions.add(post);
        }
        return jobFunctions;
    }

    /**
     * Same slot rule as getJobFunctions, but it builds City objects through their setters. It
     * returns an empty list when no location pair is complete.
     */
    public ArrayList<City> getJobLocations() {
        ArrayList<City> cities = new ArrayList<City>();
        if (jobLocation1 != null && jobLocationName1 != null) {
            City city1 = new City();
            city1.setCityId(jobLocation1);
            city1.setCityName(jobLocationName1);
            cities.add(city1);
        }
        if (jobLocation2 != null && jobLocationName2 != null) {
            City city2 = new City();
            city2.setCityId(jobLocation2);
            city2.setCityName(jobLocationName2);
            cities.add(city2);
        }
        if (jobLocation3 != null && jobLocationName3 != null) {
            City city3 = new City();
            city3.setCityId(jobLocation3);
            city3.setCityName(jobLocationName3);
            cities.add(city3);
        }
        return cities;
    }

    public SearchRecord() {
    }

    public SearchRecord(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order of SearchRecordDao.Properties, ordinals 0 to 14;
     * readEntity passes cursor columns in that order, so reordering them would put values into the
     * wrong fields.
     */
    public SearchRecord(Long id, String keyword, String jobFunction1, String jobFunction2, String jobFunction3, String jobFunctionName1, String jobFunctionName2, String jobFunctionName3, String jobLocation1, String jobLocation2, String jobLocation3, String jobLocationName1, String jobLocationName2, String jobLocationName3, Integer type) {
        this.id = id;
        this.keyword = keyword;
        this.jobFunction1 = jobFunction1;
        this.jobFunction2 = jobFunction2;
        this.jobFunction3 = jobFunction3;
        this.jobFunctionName1 = jobFunctionName1;
        this.jobFunctionName2 = jobFunctionName2;
        this.jobFunctionName3 = jobFunctionName3;
        this.jobLocation1 = jobLocation1;
        this.jobLocation2 = jobLocation2;
        this.jobLocation3 = jobLocation3;
        this.jobLocationName1 = jobLocationName1;
        this.jobLocationName2 = jobLocationName2;
        this.jobLocationName3 = jobLocationName3;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJobFunction1() {
        return jobFunction1;
    }

    public void setJobFunction1(String jobFunction1) {
        this.jobFunction1 = jobFunction1;
    }

    public String getJobFunction2() {
        return jobFunction2;
    }

    public void setJobFunction2(String jobFunction2) {
        this.jobFunction2 = jobFunction2;
    }

    public String getJobFunction3() {
        return jobFunction3;
    }

    public void setJobFunction3(String jobFunction3) {
        this.jobFunction3 = jobFunction3;
    }

    public String getJobFunctionName1() {
        return jobFunctionName1;
    }

    public void setJobFunctionName1(String jobFunctionName1) {
        this.jobFunctionName1 = jobFunctionName1;
    }

    public String getJobFunctionName2() {
        return jobFunctionName2;
    }

    public void setJobFunctionName2(String jobFunctionName2) {
        this.jobFunctionName2 = jobFunctionName2;
    }

    public String getJobFunctionName3() {
        return jobFunctionName3;
    }

    public void setJobFunctionName3(String jobFunctionName3) {
        this.jobFunctionName3 = jobFunctionName3;
    }

    public String getJobLocation1() {
        return jobLocation1;
    }

    public void setJobLocation1(String jobLocation1) {
        this.jobLocation1 = jobLocation1;
    }

    public String getJobLocation2() {
        return jobLocation2;
    }

    public void setJobLocation2(String jobLocation2) {
        this.jobLocation2 = jobLocation2;
    }

    public String getJobLocation3() {
        return jobLocation3;
    }

    public void setJobLocation3(String jobLocation3) {
        this.jobLocation3 = jobLocation3;
    }

    public String getJobLocationName1() {
        return jobLocationName1;
    }

    public void setJobLocationName1(String jobLocationName1) {
        this.jobLocationName1 = jobLocationName1;
    }

    public String getJobLocationName2() {
        return jobLocationName2;
    }

    public void setJobLocationName2(String jobLocationName2) {
        this.jobLocationName2 = jobLocationName2;
    }

    public String getJobLocationName3() {
        return jobLocationName3;
    }

    public void setJobLocationName3(String jobLocationName3) {
        this.jobLocationName3 = jobLocationName3;
    }

    /**
     * Must be non-null before an insert or update: the KEYWORD column is NOT NULL, and bindValues
     * binds it without a null check.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
