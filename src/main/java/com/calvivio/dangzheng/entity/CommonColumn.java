/*
 * Holds the column-table values the app reads for one column (id, name, type, data URL, remote id
 * and the isLun flag) as plain properties with no logic or checks.
 */
package com.calvivio.dangzheng.entity;

/**
 * One row of the column table.
 */
public class CommonColumn {
	/**
	 * Text here although the column table stores columnId as INTEGER.
	 */
	private String columnId;
	private String columnName;
	private String typeid;
	private String dataurl;
	private String remoteid;
	/**
	 * An int matching the INTEGER isLun column; it stays 0 until set.
	 */
	private int isLun;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getDataurl() {
		return dataurl;
	}

	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}

	public String getRemoteid() {
		return remoteid;
	}

	public void setRemoteid(String remoteid) {
		this.remoteid = remoteid;
	}

	public int getIsLun() {
		return isLun;
	}

	public void setIsLun(int isLun) {
		this.isLun = isLun;
	}
}
