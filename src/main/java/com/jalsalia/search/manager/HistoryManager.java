/*
 * Keeps up to 20 search keywords in memory and mirrors each change to SearchDbHelper storage,
 * loading and sorting the stored list at construction. Repeating a keyword refreshes its timestamp
 * and re-sorts; a new keyword goes to index 0 and pushes out the entry at index 20.
 * getHistoryRecord hands out copies.
 */
package com.jalsalia.search.manager;

import com.jalsalia.search.database.SearchDbHelper;
import com.jalsalia.search.model.entity.HistoryRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class HistoryManager {

	private static final int MAX_RECORD = 20;
	
	private ArrayList<HistoryRecord> mRecords = new ArrayList<HistoryRecord>();
	private SearchDbHelper mDbHelper;
	
	public HistoryManager(){
		mDbHelper = new SearchDbHelper();
		
		init();
	}
	
	private void init(){
		// The cast needs the query to return an ArrayList or null; null becomes an empty list.
		mRecords = (ArrayList<HistoryRecord>) mDbHelper.queryHistoryRecord();
		if(mRecords != null){
			Collections.sort(mRecords);
		} else {
			mRecords = new ArrayList<HistoryRecord>();
		}
	}
	
	public void addRecord(String keyWord){
		HistoryRecord record = findRecord(keyWord);
		if(record != null){
			record.setTimeStamp(System.currentTimeMillis());
			updateRecord(record);
		} else {
			record = new HistoryRecord();
			record.setTimeStamp(System.currentTimeMillis());
			record.setKeyWord(keyWord);
			record.setTimeStamp(System.currentTimeMillis());
			
			mRecords.add(0, record);
			mDbHelper.addSearchHistory(record);

			// Example: with 20 records, a new keyword makes 21 and the record at index 20 leaves
			// both the list and the database.
			if(mRecords.size() > MAX_RECORD){
				// 删除最老记录
				HistoryRecord rrr = mRecords.remove(MAX_RECORD);
				mDbHelper.deleteHistory(rrr);
			}
		}
	}
	
	/**
	 * 
	 * @return 返回副本
	 */
	public ArrayList<HistoryRecord> getHistoryRecord(){
		return mRecords != null ? new ArrayList<HistoryRecord>(mRecords) : null;
	}
	
	/**
	 * Does not add the record to mRecords; only an entry already in the list is re-sorted.
	 */
	public void updateRecord(HistoryRecord record){
		mDbHelper.updateHistory(record);
		Collections.sort(mRecords);
	}
	
	private HistoryRecord findRecord(String keyword){
		HistoryRecord res = null;
		Iterator<HistoryRecord> it = mRecords.iterator();
		while(it.hasNext()){
			res = it.next();
			if(res != null && res.getKeyWord().equals(keyword)){
				break;
			} else {
				res = null;
			}
		}
		return res;
	}
	
	public void clear(){
		mRecords.clear();
		mDbHelper.clearHistory();
	}
}
