/*
 * Starts the application by loading applicationContext.xml from the classpath.
 */
package com.obnotix.crawler;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main {

	public static void main(String[] args) {
		new ClassPathXmlApplicationContext("applicationContext.xml");
	}
}
