/*
 * Outcomes of one load: skipped, loaded with its item, or failed with item and error code.
 */
package org.jaldebex.utility.clean.core;

public interface LoadListener {

	void onSkipped(AdLoader loader);

	void onLoaded(AdLoader loader, AdItem ad);

	void onFailed(AdLoader loader, AdItem ad, String errorCode);

}
