/* Stand-in for mcxtzhang SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry here serves: only the members the app calls, written from its callers; pinyin comes from pinyin4j. */
package com.mcxtzhang.indexlib.IndexBar.bean;

/** An item indexed by the pinyin of its target text (a city name). */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Items that keep a fixed tag (headers) answer false. */
    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
