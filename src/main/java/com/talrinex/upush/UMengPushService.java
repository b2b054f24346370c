package com.talrinex.upush;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * A service that registers the device with Umeng push and manages its aliases.
 *
 */
public class UMengPushService {
	private Context context;
	private String deviceToken;
	private static final String DEBUG_TAG = "ReactNative_Java_umeng";
	private Map<String, String> aliases;
	/**
	 * Replaced on every initialize call; stays null until initialize runs, so instance() returns
	 * null before that.
	 */
	private static UMengPushService _instance = null;
	
	/**
	 * Initialize push service.
	 */
	public static UMengPushService initialize(Context context) {
		_instance = new UMengPushService(context);
		return _instance;
	}
	
	/**
	 * Get singleton object of UMengPushService.
	 */
	public static UMengPushService instance() {
		return _instance;
	}

	// NULL callback for pushService.addAlias
	private UTrack.ICallBack NULL_ALIAS_CALLBACK = new UTrack.ICallBack() {
		
		@Override
		public void onMessage(boolean isSuccess, String message) {
			Log.i(DEBUG_TAG, "add alias call back: " + message);
			
		}
	};
	
	/*
	 * register PushAgent.
	 */
	private UMengPushService(Context context) {
		aliases = new HashMap<String, String>();
		this.context = context;
		PushAgent mPushAgent = PushAgent.getInstance(this.context);

		mPushAgent.onAppStart();

		// Registration finishes asynchronously; until onSuccess runs deviceToken is null and
		// aliases are only queued in the map.
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				Log.i(DEBUG_TAG, "deviceToken=" + deviceToken);
				// Locks the same monitor as addAlias, so an alias is either sent directly or
				// replayed here, never skipped.
				synchronized(UMengPushService.this) {
					UMengPushService.this.deviceToken = deviceToken;
					
					// apply aliases that were added before registration finished
					setAliases();
				}
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.i(DEBUG_TAG, "register push servise failed.");
				Log.i(DEBUG_TAG, "s=" + s);
				Log.i(DEBUG_TAG, "s1=" + s1);
			}

		});

	}
	
	
	/**
	 * Add alias to current device. 
	 * @param alias, must not be null
	 * @param aliasType, must not be null
	 */
	public void addAlias(final String alias, final String aliasType) {
		if(alias == null || aliasType == null)
			throw new IllegalArgumentException();
		
		synchronized (this) {
			// Before a token exists the alias is only stored; setAliases replays it once
			// registration succeeds.
			if(deviceToken != null) {
				PushAgent mPushAgent = PushAgent.getInstance(context);
				mPushAgent.addAlias(alias, aliasType, NULL_ALIAS_CALLBACK);
			}
			
			// Keyed by type, so a later alias of the same type replaces the queued one.
			aliases.put(aliasType, alias);
		}
	}
	
	/*
	 * set alias by hand, for use in synchronized methods.
	 */
	private void setAliases() {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		for(Map.Entry<String, String> e: aliases.entrySet()) {
			mPushAgent.addAlias(e.getValue(), e.getKey(), NULL_ALIAS_CALLBACK);
		}
	}

}
