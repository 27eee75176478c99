/*
 * Creates one shared ConfigManager on the first getInstance call; being synchronized, concurrent
 * first callers still receive the same instance and AppConfig.
 */
package com.lorvelia.tuku.config;

/**
 * Holds the app's settings.
 */
public class ConfigManager {
	private static ConfigManager instance;
	private final AppConfig config = new AppConfig();

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public AppConfig getConfig() {
		return config;
	}
}
