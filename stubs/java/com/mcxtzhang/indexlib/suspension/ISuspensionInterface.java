/* Stand-in for mcxtzhang SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry here serves: only the members the app calls, written from its callers; pinyin comes from pinyin4j. */
package com.mcxtzhang.indexlib.suspension;

/** An item of a list with floating group titles: whether it starts a group, and the group's title. */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
