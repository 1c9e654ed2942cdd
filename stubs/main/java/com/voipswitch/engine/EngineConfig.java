/*
 * Plain stand-in for the vendor SDK's EngineConfig, the build properties of the native engine.
 * The stand-in engine was built with no properties, so every lookup gives null.
 */
package com.voipswitch.engine;

import java.util.Properties;

public class EngineConfig {

	private static final Properties properties = new Properties();

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
}
