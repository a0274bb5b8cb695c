// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.sug.OnGetSuggestionResultListener).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
