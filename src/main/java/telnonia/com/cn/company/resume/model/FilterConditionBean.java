/*
 * Holds, in one lazily created instance, the option lists a resume filter screen offers: sex,
 * degree, work experience, English level and salary. Each list is built once from the CommonArr
 * tables, as CommonResumeFilterBean entries, when the instance is made. The getters hand out the
 * lists themselves, so a change one caller makes to an entry stays in the shared instance for
 * every later caller. The city list starts empty and is filled only through setCitys, and the age
 * list is never filled here.
 */
package telnonia.com.cn.company.resume.model;

import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.utils.CommonArr;

import java.util.ArrayList;
import java.util.List;

public class FilterConditionBean {

     private List<City> mCitys=new ArrayList<>();
     private List<CommonResumeFilterBean> mSarlaryList=new ArrayList<>();
     private List<CommonResumeFilterBean> mSexList=new ArrayList<>();
     private List<CommonResumeFilterBean> mDegreeList=new ArrayList<>();
     private List<CommonResumeFilterBean> mAgeList=new ArrayList<>();
     private List<CommonResumeFilterBean> mWorkExpList=new ArrayList<>();
     private List<CommonResumeFilterBean> mEnglishLevelList=new ArrayList<>();
     /**
      * Runs only once, through getInstance, so each list is read from CommonArr a single time.
      * Each builder fills only its own list, so their order does not matter.
      */
     private FilterConditionBean() {
          addData2SexList();
          addData2DegreeList();
          addData2WorkExpList();
          addData2EnglishLevelList();
          addData2SalaryList();
     }

     static private FilterConditionBean sInstance;
     //静态方法
     static public FilterConditionBean getInstance() {
          // The first call builds the instance and later calls return that same object, so the
          // lists live as long as the class stays loaded.
          if (sInstance == null) {
               sInstance = new FilterConditionBean();
          }
          return sInstance;
     }


     /**
      * Non-static inner class, so it can only be created from an outer instance, as in
      * instance.new Sex(id, value). isSelected starts false.
      */
     public  class Sex {
          public   String sexId;
          public   String value;
          public  boolean isSelected;
          public Sex(String sexId, String value) {
               this.sexId = sexId;
               this.value = value;
          }
     }

     public  class Degree {
          public   String degreeId;
          public  String value;
          public boolean isSelected;
          public Degree(String degreeId, String value) {
               this.degreeId = degreeId;
               this.value = value;
          }
     }

     /**
      * Has no constructor, so both bounds read 0 until they are assigned.
      */
     public  class Age {
          public   int minAge;
          public   int maxAge;
     }

     public  class WorkExp {
          public   String workExpId;
          public   String value;
          public  boolean isSelected;
          public WorkExp( String workExpId, String value) {
               this.workExpId = workExpId;
               this.value = value;
          }
     }

     public  class EnglishLevel {
          public  String englishLevelId;
          public  String englishLevelValue;
          public boolean isSelected;
          public EnglishLevel( String englishLevelId, String englishLevelValue) {
               this.englishLevelId = englishLevelId;
               this.englishLevelValue = englishLevelValue;
          }
     }

     /**
      * Row i gives the id at index 0 and the label at index 1. A row with fewer than two entries
      * throws ArrayIndexOutOfBoundsException and stops the constructor.
      */
     private void addData2DegreeList() {
          mDegreeList.clear();
          String[][] degrees = CommonArr.getDegree();
          for (int i = 0; i < degrees.length; i++) {
               mDegreeList.add(
                       new CommonResumeFilterBean(degrees[i][0],degrees[i][1]
                               ));
          }
     }

     private void addData2EnglishLevelList() {
          mEnglishLevelList.clear();
          String[][] englishStatus=CommonArr.getEnglishStatus();
          for (int i = 0; i < englishStatus.length; i++) {
               mEnglishLevelList.add(new CommonResumeFilterBean(englishStatus[i][0],englishStatus[i][1]
                       ));
          }
     }

     private void addData2SalaryList() {
          mSarlaryList.clear();
          String[][] data=CommonArr.getSalary();
          for (int i = 0; i < data.length; i++) {
               mSarlaryList.add(new CommonResumeFilterBean(data[i][0],data[i][1]));
          }
     }

     /**
      * Pairs the two arrays by index, taking the id from sex_value and the label from sex. If sex
      * has 3 entries, sex_value must have at least 3, or the loop throws at the first missing
      * index.
      */
     private void addData2SexList() {
          mSexList.clear();
       String[] sex=CommonArr.sex;
       String[] sex_value=CommonArr.sex_value;
          for (int i = 0; i < sex.length; i++) {
               mSexList.add(new CommonResumeFilterBean(sex_value[i],sex[i]));
          }

     }

     private void addData2WorkExpList() {
          mWorkExpList.clear();
          String[][] workYear_new= CommonArr.getWorkYear_new();
          for (int i = 0; i < workYear_new.length; i++) {
               mWorkExpList.add(new CommonResumeFilterBean(
                       workYear_new[i][0], workYear_new[i][1]));
          }
     }

     public List<City> getCitys() {
          return mCitys;
     }

     public List<CommonResumeFilterBean> getSarlaryList() {
          return mSarlaryList;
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

     /**
      * Stores the given reference without copying, so later edits to the caller's list show
      * through getCitys. Passing null makes getCitys return null.
      */
     public void setCitys(List<City> citys) {
          mCitys = citys;

     }
}
