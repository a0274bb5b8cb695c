// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.core.SearchResult): the outcome of
// a search. The stand-in searches find nothing unless their place book (StandInPlaces) holds it.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
