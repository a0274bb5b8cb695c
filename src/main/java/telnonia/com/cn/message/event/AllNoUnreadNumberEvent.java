package telnonia.com.cn.message.event;

public class AllNoUnreadNumberEvent {

    /**
     * 全部未读总数
     */
    private int allnounreadnumber;

    public int getAllnounreadnumber() {
        return allnounreadnumber;
    }

    public void setAllnounreadnumber(int allnounreadnumber) {
        this.allnounreadnumber = allnounreadnumber;
    }
}
