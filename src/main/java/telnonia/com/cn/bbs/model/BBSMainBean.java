/*
 * Groups public counts, flags, a publisher name and picture paths; picPaths starts as an empty
 * ArrayList, so it is never null unless reassigned.
 */
package telnonia.com.cn.bbs.model;

import java.util.ArrayList;
import java.util.List;

public class BBSMainBean {
    public int collectNumber; // 收藏数量
    public int praiseNumber; // 赞的数量
    public List<String> picPaths = new ArrayList<>(); // 图片全路径

    public boolean isCollect;    // 是否收藏
    public boolean isPraise;   // 是否点赞
    public String publisherName;

}
