package com.briroza.platform.common.utils;

import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.helper.MFSPHelper;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Search for keyword history
 */
public class SearchHistoryHelp {
    public static final String START_SEARCHHISTORY = "searchhistory_";
    /**
     * The search records are saved up to 20
     */
    public static final int MAX_RECORD = 20;
    private static LinkedList<String> SearchHistoryList = new LinkedList<String>();

    /**
     * Gets a list of retrieval records
     */
    public static LinkedList<String> getSearchHistory() {
        // Storage is read only while the in-memory list is empty, so after loginOut or clear the
        // next call loads the list stored under the current user's key.
        if(SearchHistoryList.size()==0){
            String key = getSearchHistoryKey();
            // When the employee id is empty the key equals the bare prefix, and history then stays
            // in memory only, neither read from nor written to storage.
            if(!START_SEARCHHISTORY.equalsIgnoreCase(key)){
                SearchHistoryList = new LinkedList<String>(MFSPHelper.getStringList(key));
            }
        }
        return SearchHistoryList;
    }

    public static String getSearchHistoryKey(){
        // One stored history per employee, for example id 1001 gives the key searchhistory_1001.
        return START_SEARCHHISTORY.concat(CommonHelper.getLoginConfig().getmUserInfo().getEmpId());
    }
    /**
     * Reset the search history list
     */
    public static void setSearchHistoryList(LinkedList<String> searchHistoryList) {
        // The existing list is refilled rather than replaced, so a list already returned by
        // getSearchHistory shows the new contents.
        SearchHistoryList.clear();
        SearchHistoryList.addAll(searchHistoryList);
        String key = getSearchHistoryKey();
        if(!START_SEARCHHISTORY.equalsIgnoreCase(key)) {
            MFSPHelper.setStringList(key, new ArrayList<String>(searchHistoryList));
        }
    }

    /**
     * Add a new search record
     * Only the most recent MAX_RECORD records are kept; an existing keyword is moved to the front
     */
    public static void addSearchHistory(String searchHistory) {
        SearchHistoryList = getSearchHistory();
        if (!SearchHistoryList.contains(searchHistory)) {
            // Trimming before inserting keeps the list at MAX_RECORD at most, so a 21st distinct
            // keyword drops the oldest one.
            if (SearchHistoryList.size() >= MAX_RECORD) {
                SearchHistoryList.removeLast();
            }
            SearchHistoryList.addFirst(searchHistory);
            String key = getSearchHistoryKey();
            if(!START_SEARCHHISTORY.equalsIgnoreCase(key)) {
                MFSPHelper.setStringList(key, new ArrayList<String>(SearchHistoryList));
            }
        } else {
            // Moving an existing keyword to the front changes the in-memory order and rewrites
            // storage with the new order.
            SearchHistoryList.remove(searchHistory);
            SearchHistoryList.addFirst(searchHistory);
            String key = getSearchHistoryKey();
            if(!START_SEARCHHISTORY.equalsIgnoreCase(key)) {
                MFSPHelper.setStringList(key, new ArrayList<String>(SearchHistoryList));
            }
        }
    }

    /**
     * Empties the search log
     */
    public static void clear() {
        // Clears the in-memory list and also overwrites the stored list with an empty one.
        SearchHistoryList.clear();
        String key = getSearchHistoryKey();
        if(!START_SEARCHHISTORY.equalsIgnoreCase(key)) {
            MFSPHelper.setStringList(key, new ArrayList<String>());
        }
    }

    /**
     * Empties the in-memory search log
     */
    public static void loginOut() {
        // Storage is left intact, so this user's history is loaded again after the next login.
        SearchHistoryList.clear();
    }
}
