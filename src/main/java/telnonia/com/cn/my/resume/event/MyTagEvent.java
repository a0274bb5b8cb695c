/*
 * MyTagSelectSetEvent carries the full tag list together with a set of Integer values for the
 * selection. MyTagSelectListEvent carries the selected tags directly as strings.
 */
package telnonia.com.cn.my.resume.event;

import java.util.List;
import java.util.Set;

/**
 * 标签
 */

public class MyTagEvent {

    public static class MyTagSelectSetEvent {
        private List<String> mTagList;
        /**
         * Because this is a Set, a selection value appears at most once; the constructor stores
         * the caller's set reference.
         */
        private Set<Integer> mSelectTagList;
        public MyTagSelectSetEvent(List<String> tagList,Set<Integer> selectTags) {
            this.mSelectTagList = selectTags;
            this.mTagList = tagList;
        }

        public Set<Integer> getSelectTagList() {
            return mSelectTagList;
        }

        public List<String> getTagList() {
            return mTagList;
        }
    }

    public static class MyTagSelectListEvent {
        private List<String> mSelectTagList;
        public MyTagSelectListEvent(List<String> selectTags) {
            this.mSelectTagList = selectTags;
        }
        public List<String> getSelectTagList() {
            return mSelectTagList;
        }
    }
}
