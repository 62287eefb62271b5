// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (no registry serves it
// here): the outcome of a search, NO_ERROR or why it failed.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
