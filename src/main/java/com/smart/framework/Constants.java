package com.smart.framework;

/**
 * Shared constants of the framework; implemented by SplashActivity2 and SmartWebManager.
 */
public interface Constants {
}
