// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.sug.SuggestionResult): places
// whose names fit typed words (none from the stand-in).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
    }

    public List<SuggestionInfo> getAllSuggestions() { return new ArrayList<>(); }
}
