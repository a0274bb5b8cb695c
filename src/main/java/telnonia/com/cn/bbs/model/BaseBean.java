package telnonia.com.cn.bbs.model;

/**
 * Base type of the forum's reply beans.
 */
public class BaseBean {
}
