/*
 * Empty final class with no members, which cannot be subclassed.
 */
package telnonia.com.cn.base;

public final class BaseMarker {
}
