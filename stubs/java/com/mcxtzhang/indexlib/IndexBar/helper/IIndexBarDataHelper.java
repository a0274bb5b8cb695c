/* Stand-in for mcxtzhang SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry here serves: only the members the app calls, written from its callers; pinyin comes from pinyin4j. */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Fills each item's pinyin and index letter and sorts the list by them, "#" last. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
