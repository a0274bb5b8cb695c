/*
 * Declares three hooks for an auth page: configure it, release resources, and resume.
 */
package telnonia.com.cn.company.login;

/**
 * 授权页配置接口。
 */
public interface AuthPageConfig {

    /**
     * 配置授权页
     */
    void configAuthPage();

    /**
     * 释放资源
     */
    void release();

    void onResume();
}
