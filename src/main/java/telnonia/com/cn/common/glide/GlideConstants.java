/*
 * Declares an empty final class with no fields or methods.
 */
package telnonia.com.cn.common.glide;

public final class GlideConstants {
}
