/*
 * Carries one int, stored unchecked, for deleting a work entry.
 */
package telnonia.com.cn.my.resume.event;

/**
 * 删除工作经历的有效信息
 */
public class DelWorkExpEvent {
    //点击删除
    public  static class WorkEventDel {
        public  int mTemp;

        public WorkEventDel(int temp) {
            this.mTemp = temp;
        }
    }
}
