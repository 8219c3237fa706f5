/*
 * Holds one crawl job's settings as a mutable bean, filled by its setters or by Spring property
 * binding from a Quartz job data map, as the test does with BeanWrapperImpl. The test hands a list
 * of these to Crawler and expects each enabled job's result to be written to
 * jobFilePath/jobFileName.
 */
package com.obnotix.crawler;

import java.util.Map;

public class JobProperties {

	private boolean enable;

	private String description;

	private String url;

	private String decoding;

	private String select;

	/**
	 * Defaults to 0; in the test, a value of 2 over three li elements keeps only the first two.
	 */
	private int listNumber;

	/**
	 * The only field with a non-null default; the test's "/base/" turns href "a" into "/base/a".
	 */
	private String hrefPrefix = "";

	/**
	 * The test uses keys as regular expressions: "W\\w+" mapped to "Crawler" turns "Hello World"
	 * into "Hello Crawler".
	 */
	private Map<String, String> replace;

	private String outFormat;

	private String jobFilePath;

	private String jobFileName;

	private String encoding;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDecoding() {
		return decoding;
	}

	public void setDecoding(String decoding) {
		this.decoding = decoding;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public int getListNumber() {
		return listNumber;
	}

	public void setListNumber(int listNumber) {
		this.listNumber = listNumber;
	}

	public String getHrefPrefix() {
		return hrefPrefix;
	}

	public void setHrefPrefix(String hrefPrefix) {
		this.hrefPrefix = hrefPrefix;
	}

	public Map<String, String> getReplace() {
		return replace;
	}

	public void setReplace(Map<String, String> replace) {
		this.replace = replace;
	}

	public String getOutFormat() {
		return outFormat;
	}

	public void setOutFormat(String outFormat) {
		this.outFormat = outFormat;
	}

	public String getJobFilePath() {
		return jobFilePath;
	}

	public void setJobFilePath(String jobFilePath) {
		this.jobFilePath = jobFilePath;
	}

	public String getJobFileName() {
		return jobFileName;
	}

	public void setJobFileName(String jobFileName) {
		this.jobFileName = jobFileName;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
