/*
 * Mutable holder that pairs one column with the news lists filtered for it and a second column;
 * the accessors store and return the given references without copying or null checks.
 */
package com.calvivio.lndangzheng.entity;

import com.calvivio.dangzheng.entity.CommonColumn;
import com.calvivio.dangzheng.entity.CommonNews;

import java.util.List;

public class CommonElement {

	private CommonColumn commonColumn;
	private List<CommonNews> commonNewsList;
	/**
	 * get0232NewsList fills this with rows of type 0, and fills commonNewsList with rows of type
	 * 1.
	 */
	private List<CommonNews> hotNews;
	/**
	 * Set from the list_source entry at the same index as commonColumn.
	 */
	private CommonColumn aliasColumn;
	public CommonColumn getCommonColumn() {
		return commonColumn;
	}
	public void setCommonColumn(CommonColumn commonColumn) {
		this.commonColumn = commonColumn;
	}
	public List<CommonNews> getCommonNewsList() {
		return commonNewsList;
	}
	public void setCommonNewsList(List<CommonNews> commonNewsList) {
		this.commonNewsList = commonNewsList;
	}
	public List<CommonNews> getHotNews() {
		return hotNews;
	}
	public void setHotNews(List<CommonNews> hotNews) {
		this.hotNews = hotNews;
	}
	public CommonColumn getAliasColumn() {
		return aliasColumn;
	}
	public void setAliasColumn(CommonColumn aliasColumn) {
		this.aliasColumn = aliasColumn;
	}
}
