/*
 * Stores one searched keyword with the time it was searched; only the keyword and time have
 * setters here, and the id has only a getter.
 */
package com.jalsalia.search.model.entity;

/**
 * 搜索历史记录：一个搜索过的关键词及最后搜索时间，以FinalDb实体保存（主键id，列keyWord、timeStamp）。
 * 自然顺序为最新在前。
 */
public class HistoryRecord implements Comparable<HistoryRecord> {

	private int id;
	private String keyWord;
	private long timeStamp;

	public HistoryRecord() {
	}

	public int getId() {
		return id;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * The arguments are swapped, so a record at 200 sorts before one at 100 because
	 * Long.compare(200, 100) is positive; equal times give 0.
	 */
	@Override
	public int compareTo(HistoryRecord another) {
		// 时间越新越靠前
		return Long.compare(another.timeStamp, timeStamp);
	}
}
