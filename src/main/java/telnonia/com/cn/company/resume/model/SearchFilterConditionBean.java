/*
 * Keeps one lazily created set of resume-search filters. It holds the sex, degree, work-experience
 * and English-level option lists built from CommonArr at construction, plus the caller's keyword,
 * selected degree and work-experience ids, post levels, update time and chosen cities. Screens
 * read and mark the shared lists through the getters. resetData clears the isSelected flags on
 * those four lists and the update time, but leaves the keyword, the ids, post levels, cities and
 * the recent-update and recent-publish lists as they are. The age list is never filled.
 */
package telnonia.com.cn.company.resume.model;

import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.CommonArr;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterConditionBean {

    private List<CommonResumeFilterBean> mSexList = new ArrayList<>();
    private List<CommonResumeFilterBean> mDegreeList = new ArrayList<>();
    private List<CommonResumeFilterBean> mAgeList = new ArrayList<>();
    private List<CommonResumeFilterBean> mWorkExpList = new ArrayList<>();
    private List<CommonResumeFilterBean> mEnglishLevelList = new ArrayList<>();
    private List<CommonResumeFilterBean> mShriedList = new ArrayList<>();//最近更新
    private List<CommonResumeFilterBean> mPublishingList = new ArrayList<>();//最近发布
    /**
     * Stored apart from the isSelected flags in mDegreeList, and nothing here keeps the two in
     * step.
     */
    private String mDegreeId;//id(如"1");每个item的id
    private String mWorkExpId;
    private String mKeyWord;
    private List<PostLevelBean> mPostLevelBeanList;//职位级别
    private String mResumeUpdateTime;//简历更新时间
    private List<City> mSelectedCities;//更多城市里面选中的城市项

    public List<City> getSelectedCities() {
        return mSelectedCities;
    }

    public void setSelectedCities(List<City> selectedCities) {
        this.mSelectedCities = selectedCities;
    }

    public String getResumeUpdateTime() {
        return mResumeUpdateTime;
    }

    public void setResumeUpdateTime(String resumeUpdateTime) {
        mResumeUpdateTime = resumeUpdateTime;
    }

    public List<PostLevelBean> getPostLevelBeanList() {
        return mPostLevelBeanList;
    }

    public void setPostLevelBeanList(List<PostLevelBean> postLevelBeanList) {
        this.mPostLevelBeanList = postLevelBeanList;
    }

    /**
     * Builds the four option lists once. Unlike FilterConditionBean, it builds no salary list.
     */
    private SearchFilterConditionBean() {
        addData2SexList();
        addData2DegreeList();
        addData2WorkExpList();
        addData2EnglishLevelList();
    }

    /**
     * Created on the first getInstance call and reused afterwards, so filter choices carry over
     * between searches until resetData or the setters change them.
     */
    static private SearchFilterConditionBean sInstance;

    //静态方法
    static public SearchFilterConditionBean getInstance() {
        if (sInstance == null) {
            sInstance = new SearchFilterConditionBean();
        }
        return sInstance;
    }

    /**
     * Non-static inner class that the list builders do not use, since they create
     * CommonResumeFilterBean entries.
     */
    public class EnglishLevel {
        public String englishLevelId;
        public String englishLevelValue;
        public boolean isSelected;

        public EnglishLevel(String englishLevelId, String englishLevelValue) {
            this.englishLevelId = englishLevelId;
            this.englishLevelValue = englishLevelValue;
        }
    }

    private void addData2DegreeList() {
        mDegreeList.clear();
        String[][] degrees = CommonArr.getDegree();
        for (int i = 0; i < degrees.length; i++) {
            mDegreeList.add(
                    new CommonResumeFilterBean(degrees[i][0], degrees[i][1]
                    ));
        }
    }

    private void addData2EnglishLevelList() {
        mEnglishLevelList.clear();
        String[][] englishStatus = CommonArr.getEnglishStatus();
        for (int i = 0; i < englishStatus.length; i++) {
            mEnglishLevelList.add(new CommonResumeFilterBean(englishStatus[i][0], englishStatus[i][1]
            ));
        }
    }

    /**
     * Takes the id from sex_value and the label from sex at the same index, so sex_value must be
     * at least as long as sex.
     */
    private void addData2SexList() {
        mSexList.clear();
        String[] sex = CommonArr.sex;
        String[] sex_value = CommonArr.sex_value;
        for (int i = 0; i < sex.length; i++) {
            mSexList.add(new CommonResumeFilterBean(sex_value[i], sex[i]));
        }

    }

    private void addData2WorkExpList() {
        mWorkExpList.clear();
        String[][] workYear_new = CommonArr.getWorkYear_new();
        for (int i = 0; i < workYear_new.length; i++) {
            mWorkExpList.add(new CommonResumeFilterBean(
                    workYear_new[i][0], workYear_new[i][1]));
        }
    }

    /**
     * If a degree row and a work-experience row were selected, both flags become false here, but
     * getDegreeId and getWorkExpId still return the earlier ids and getKeyWord the earlier
     * keyword.
     */
    public void resetData() {
        mResumeUpdateTime = null;
        for (CommonResumeFilterBean data : mDegreeList) {
            data.isSelected = false;
        }
        for (CommonResumeFilterBean data : mSexList) {
            data.isSelected = false;
        }
        for (CommonResumeFilterBean data : mWorkExpList) {
            data.isSelected = false;
        }
        for (CommonResumeFilterBean data : mEnglishLevelList) {
            data.isSelected = false;
        }
    }

    public List<CommonResumeFilterBean> getSexList() {
        return mSexList;
    }

    public List<CommonResumeFilterBean> getDegreeList() {
        return mDegreeList;
    }

    public List<CommonResumeFilterBean> getAgeList() {
        return mAgeList;
    }

    public List<CommonResumeFilterBean> getWorkExpList() {
        return mWorkExpList;
    }

    public List<CommonResumeFilterBean> getEnglishLevelList() {
        return mEnglishLevelList;
    }

    public String getDegreeId() {
        return mDegreeId;
    }


    /**
     * Returns the value just stored, so a call can be used inline. A null argument is stored and
     * returned as null.
     */
    public String setDegreeId(String degreeId) {
        mDegreeId = degreeId;
        return mDegreeId;
    }

    public String getWorkExpId() {
        return mWorkExpId;
    }

    public String setWorkExpId(String workExpId) {
        mWorkExpId = workExpId;
        return mWorkExpId;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public List<CommonResumeFilterBean> getPublishingList() {
        return mPublishingList;
    }

    /**
     * Replaces the list reference without copying, so the caller's list becomes the shared one. A
     * null argument makes the getter return null.
     */
    public void setPublishingList(List<CommonResumeFilterBean> publishingList) {
        mPublishingList = publishingList;
    }

    public List<CommonResumeFilterBean> getShriedList() {
        return mShriedList;
    }

    /**
     * Same as setPublishingList: the reference is stored as given, and resetData does not touch
     * it.
     */
    public void setShriedList(List<CommonResumeFilterBean> shriedList) {
        mShriedList = shriedList;
    }
}
