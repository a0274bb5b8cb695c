/*
 * Declares an empty final class with no members or behavior.
 */
package telnonia.com.cn.my.user;

public final class EmptyMarker {}
