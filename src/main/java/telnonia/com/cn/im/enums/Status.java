/*
 * Three constants with no fields; their ordinals follow declaration order.
 */
package telnonia.com.cn.im.enums;

/**
 * The state of a {@link telnonia.com.cn.im.net.Resource}: done, failed or still loading.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
