/*
 * Plain pair of ints; both read 0 until they are assigned.
 */
package telnonia.com.cn.company.resume.model;

/**
 * 简历id和该简历岗位id（需要有岗位发布人与自己匹配才有）这
 * 两个id的映射
 */
public class ResIdToPubIdBean {

    public int resId;
    public int pubId;
}
