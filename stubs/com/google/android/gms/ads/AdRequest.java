package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK, which no registry serves here: an ad request that
 * carries nothing, since no ad network is asked.
 */
public class AdRequest {

	public static class Builder {

		/**
		 * Drops the extras; the SDK's builder keeps them.
		 */
		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
