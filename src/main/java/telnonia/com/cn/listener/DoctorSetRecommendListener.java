/*
 * One-method callback through which a caller hands over an int recommend value.
 */
package telnonia.com.cn.listener;

public interface DoctorSetRecommendListener {

    void setRecommend(int recommend);
}
