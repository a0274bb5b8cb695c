/*
 * Declares an empty final class with no members.
 */
package telnonia.com.cn.my.pay.view;

public final class PayViewUtil {
}
