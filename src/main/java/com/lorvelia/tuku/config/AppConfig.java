package com.lorvelia.tuku.config;

/**
 * The app's settings.
 */
public class AppConfig {
}
