/*
 * createHolder returns Object; the banner casts it to a Holder of its data type.
 */
package telnonia.com.cn.widget.bannerview.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
