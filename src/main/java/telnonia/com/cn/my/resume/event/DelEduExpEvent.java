/*
 * Carries one int, stored as given, for deleting an education entry.
 */
package telnonia.com.cn.my.resume.event;

/**
 * 删除教育经历的有效信息
 */
public class DelEduExpEvent {

    //点击删除
    public  static class EduEventDel {
        public  int mTemp;

        public EduEventDel(int temp) {
            this.mTemp = temp;
        }
    }
}
