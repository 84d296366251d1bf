/*
 * Loads a Kuklu native ad for the key's unit id and reports the result as a KukluView item. Both
 * outcomes are posted to the main looper, so listeners run on the main thread, where AdCache runs
 * its load chain. The failure callback reports the error code's enum name; the success callback
 * stores the returned ad on the item before reporting it.
 */
package org.jaldebex.utility.clean.loaders;

import android.content.Context;
import android.os.Handler;

import com.kuklu.nativeads.NativeErrorCode;
import com.kuklu.nativeads.l;
import com.kuklu.nativeads.m;

import org.jaldebex.utility.clean.ads.items.KukluView;
import org.jaldebex.utility.clean.renderers.KukluAdRenderer;
import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.core.AdLoader;
import org.jaldebex.utility.clean.core.LoadListener;

public class KukluNativeLoader extends AdLoader {

	public KukluNativeLoader(AdKey key) {
		super(key);
	}

	@Override
	public void load(final Context context, final LoadListener listener) {
		// The same item reaches both outcomes, so a failure report still carries the key that
		// LoadThrottle and AdCache read from it.
		final KukluView view = new KukluView(key);

		l.a nativeListener = new l.a() {
			@Override
			public void a(final NativeErrorCode errorCode) {
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailed(KukluNativeLoader.this, view, errorCode.name());
					}
				});
			}

			@Override
			public void a(final m nativeAd) {
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setAd(nativeAd);
						listener.onLoaded(KukluNativeLoader.this, view);
					}
				});
			}
		};
		l loader = new l(context, key.getAdUnitId(), nativeListener);
		loader.a(new KukluAdRenderer());
		loader.b();
	}
}
