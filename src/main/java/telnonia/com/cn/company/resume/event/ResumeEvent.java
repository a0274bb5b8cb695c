/*
 * Three static nested event types: an empty first-load marker, a search request holding an int
 * type and a FilterModel, and a search result wrapping a SearchFilterConditionBean.
 */
package telnonia.com.cn.company.resume.event;

import telnonia.com.cn.company.my.model.FilterModel;
import telnonia.com.cn.company.resume.model.SearchFilterConditionBean;

public class ResumeEvent {

    /**
     * 第一次加载数据完成事件
     */

    public static class ResumeFirstLoadFinishEvent {

    }

    /**
     * 搜索事件
     */

    public static class SearchResumeEvent {
        /**
         * Both fields are set only in the constructor and have no setters.
         */
        private int type;

        private FilterModel filterModel;

        public SearchResumeEvent(int type, FilterModel filterModel) {
            this.type = type;
            this.filterModel = filterModel;
        }

        public FilterModel getFilterModel() {
            return filterModel;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 搜索结果
     */
    public static class SearchResumeResult {

        /**
         * Public and non-final, so receivers read it directly and may also replace it.
         */
        public SearchFilterConditionBean searchFilterConditionBean;

        public SearchResumeResult(SearchFilterConditionBean searchFilterConditionBean) {
            this.searchFilterConditionBean = searchFilterConditionBean;
        }
    }
}
