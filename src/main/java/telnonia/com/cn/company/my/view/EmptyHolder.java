/*
 * Declares an empty final class with no members or behavior.
 */
package telnonia.com.cn.company.my.view;

public final class EmptyHolder {

}
