/*
 * Declares an empty final class with no fields or methods, and it cannot be subclassed.
 */
package telnonia.com.cn.update;

public final class UpdateMarker {
}
