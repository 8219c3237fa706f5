/*
 * A Quartz job that, on each run, goes through its configured crawl jobs and, for every enabled
 * one, fetches the URL with jsoup. It can narrow the page with a CSS selector and renders the
 * result as HTML or text. It then applies regex replacements and writes the output to a file in
 * the job's charset. A failure in one job is logged and the loop moves on to the next. The list
 * must be injected through setJobs before the job runs, because the loop iterates it directly.
 */
package com.obnotix.crawler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class Crawler extends QuartzJobBean {

	private List<JobProperties> jobs = null;

	private Log logger = LogFactory.getLog(this.getClass());

	@Override
	protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
		// One buffer is shared by every job and cleared after each iteration.
		StringBuffer outHtmlStr = new StringBuffer();
		FileOutputStream output = null;
		for (JobProperties job : jobs) {
			try {
				if (job.isEnable()) {
					// 解析网页
					Document document = Jsoup.parse(new URL(job.getUrl()).openStream(), job.getDecoding(),
							job.getUrl());
					Elements elements = null;
					if (job.getSelect() != null) {
						// 提取需要的信息
						elements = document.select(job.getSelect());
						// A positive limit caps the matches: 12 matches with a limit of 5 output
						// the first 5, and 3 matches output all 3.
						if (job.getListNumber() > 0) {
							List<Element> element = elements.subList(0,
									(elements.size() < job.getListNumber() ? elements.size() : job.getListNumber()));
							for (Element el : element) {
								Element hrefEl = el;
								// An element without its own href takes its link from its first
								// descendant anchor, if it has one.
								if (el.attr("href").equals("")) {
									Elements temp = el.getElementsByTag("a");
									hrefEl = (temp != null && temp.size() > 0) ? temp.get(0) : el;
								}
								if (!hrefEl.attr("href").equals("")) {
									// The prefix is written into the parsed element itself, so the
									// rendered output below carries the rewritten link.
									hrefEl.attr("href", job.getHrefPrefix() + hrefEl.attr("href"));
								}
								outHtmlStr.append(replace(job.getReplace(), outFormat(el, job.getOutFormat())) + "\n");
							}
						} else {
							outHtmlStr.append(replace(job.getReplace(), outFormat(elements, job.getOutFormat())));
						}
					} else {
						outHtmlStr.append(replace(job.getReplace(), outFormat(document, job.getOutFormat())));
					}
					// 写入文件
					File filePath = new File(job.getJobFilePath());
					if (!filePath.exists()) {
						// mkdir creates only the last directory, so a missing parent makes this
						// fail and throw.
						if (!filePath.mkdir()) {
							throw new Exception("[" + filePath.getPath() + "]文件路径创建失败！");
						}
					}
					String fileName = filePath.getPath() + File.separator + job.getJobFileName();
					output = new FileOutputStream(fileName);
					OutputStreamWriter charOutput = new OutputStreamWriter(output, job.getEncoding());
					charOutput.write(outHtmlStr.toString());
					charOutput.flush();
					output.close();
					logger.info("文件路径：" + fileName);
				}
			} catch (Exception ex) {
				// Close errors are swallowed so the original failure is still logged.
				try {
					if (output != null) {
						output.close();
					}
				} catch (Exception e) {
				}
				logger.error("[" + ex.getMessage() + "]" + job.getDescription() + "抓取异常！", ex);
			}
			// Clearing here, on both success and failure, keeps one job's output out of the next
			// job's file.
			outHtmlStr.delete(0, outHtmlStr.length());
		}
		logger.info("抓取完成！");
	}

	public List<JobProperties> getJobs() {
		return jobs;
	}

	public void setJobs(List<JobProperties> jobs) {
		this.jobs = jobs;
	}

	public String replace(Map<String, String> replace, String htmlStr) {
		String outStr = htmlStr;
		if (replace != null) {
			for (String key : replace.keySet()) {
				// Keys are regular expressions and values follow replaceAll rules, so a "$" in a
				// value refers to a group; pairs apply in map iteration order.
				outStr = outStr.replaceAll(key, replace.get(key));
			}
		}
		return outStr;
	}

	public String outFormat(Document document, String format) {
		String htmlStr = null;
		// Any format other than "text" yields outer HTML.
		if (format == null || format.equals("html")) {
			htmlStr = document.outerHtml();
		} else if (format.equals("text")) {
			htmlStr = document.text();
		} else {
			htmlStr = document.outerHtml();
		}
		return htmlStr;
	}

	public String outFormat(Element element, String format) {
		String htmlStr = null;
		if (format == null || format.equals("html")) {
			htmlStr = element.outerHtml();
		} else if (format.equals("text")) {
			htmlStr = element.text();
		} else {
			htmlStr = element.outerHtml();
		}
		return htmlStr;
	}

	public String outFormat(Elements elements, String format) {
		String htmlStr = null;
		if (format == null || format.equals("html")) {
			htmlStr = elements.outerHtml();
		} else if (format.equals("text")) {
			htmlStr = elements.text();
		} else {
			htmlStr = elements.outerHtml();
		}
		return htmlStr;
	}
}
