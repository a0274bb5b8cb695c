// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.sug.SuggestionResult): places
// whose names fit typed words (from the stand-in's place book, StandInPlaces).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    public SuggestionResult() {
    }

    SuggestionResult(List<SuggestionInfo> found) {
        suggestions.addAll(found);
        if (!found.isEmpty()) error = ERRORNO.NO_ERROR;
    }

    public List<SuggestionInfo> getAllSuggestions() { return new ArrayList<>(suggestions); }
}
