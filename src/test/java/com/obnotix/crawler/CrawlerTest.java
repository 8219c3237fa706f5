/*
 * Checks the crawler two ways. One test runs four jobs against a local HTML file and compares the
 * files they write. The other loads applicationContext.xml and checks that the started Quartz
 * scheduler holds a crawlerJob whose data map binds onto a Crawler.
 */
package com.obnotix.crawler;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CrawlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds an enabled job that reads a page in the temporary folder through a file: URI and
	 * writes UTF-8 output under out/, where read looks for it.
	 */
	private JobProperties job(String page, String select, String fileName) {
		JobProperties job = new JobProperties();
		job.setEnable(true);
		job.setUrl(new File(folder.getRoot(), page).toURI().toString());
		job.setSelect(select);
		job.setJobFilePath(folder.getRoot() + "/out");
		job.setJobFileName(fileName);
		job.setEncoding("UTF-8");
		return job;
	}

	private String read(String fileName) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "out/" + fileName).toPath()), "UTF-8");
	}

	@Test
	public void crawlsEachJobIntoItsFile() throws Exception {
		Files.write(folder.newFile("page.html").toPath(), ("<li><a href=\"a\">A</a></li><li><a href=\"b\">B</a></li>"
				+ "<li>C</li><p>Hello World</p>").getBytes("UTF-8"));
		JobProperties list = job("page.html", "li", "list.html");
		list.setListNumber(2);
		list.setHrefPrefix("/base/");
		JobProperties text = job("page.html", "p", "text.txt");
		text.setOutFormat("text");
		text.setReplace(Collections.singletonMap("W\\w+", "Crawler"));
		JobProperties disabled = job("page.html", null, "off.html");
		disabled.setEnable(false);
		Crawler crawler = new Crawler();
		// The first job's page is never created, so the later assertions also show that one
		// failing job does not stop the jobs after it.
		crawler.setJobs(Arrays.asList(job("none.html", null, "none.html"), list, text, disabled));
		crawler.executeInternal(null);
		// The two kept li elements each end with a newline, and the prefix is joined to each href.
		assertEquals("<li><a href=\"/base/a\">A</a></li>\n<li><a href=\"/base/b\">B</a></li>\n", read("list.html"));
		assertEquals("Hello Crawler", read("text.txt"));
		assertFalse(new File(folder.getRoot(), "out/off.html").exists());
	}

	@Test
	public void startsSchedulerWithConfiguredJobs() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		Scheduler scheduler = context.getBean(Scheduler.class);
		assertTrue(scheduler.isStarted());
		JobDetail detail = scheduler.getJobDetail(JobKey.jobKey("crawlerJob"));
		assertEquals(Crawler.class, detail.getJobClass());
		Crawler crawler = new Crawler();
		// Copies the scheduler's job data map onto a new Crawler, which checks that the configured
		// jobs convert into JobProperties.
		new BeanWrapperImpl(crawler).setPropertyValues(detail.getJobDataMap());
		assertTrue(crawler.getJobs().get(0).isEnable());
		context.close();
	}
}
