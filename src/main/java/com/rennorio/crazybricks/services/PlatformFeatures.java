/*
 * Queries platform capabilities by feature id, plus overall availability.
 */
package com.rennorio.crazybricks.services;

public interface PlatformFeatures {
	boolean hasFeature(String featureId);

	boolean isAvailable();
}
