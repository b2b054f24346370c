/*
 * Stand-in for Umeng push's PushAgent: the push server can't be had, so registration gives the
 * device a token of its own, answered later on the main thread as the server would, and aliases
 * are kept here by type once the device has a token.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

  private static final String DEBUG_TAG = "PushAgent";

  private static PushAgent sInstance;

  private final Context mContext;
  private final Map<String, String> mAliases = new HashMap<>();
  private String mRegistrationId;

  private PushAgent(Context context) {
    mContext = context;
  }

  /** One agent per application. */
  public static synchronized PushAgent getInstance(Context context) {
    Context application = context.getApplicationContext();
    if (sInstance == null || sInstance.mContext != application) {
      sInstance = new PushAgent(application);
    }
    return sInstance;
  }

  public void onAppStart() {
    Log.i(DEBUG_TAG, "app started: " + mContext.getPackageName());
  }

  public void register(final IUmengRegisterCallback callback) {
    final String token = UUID.randomUUID().toString().replace("-", "");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        synchronized (PushAgent.this) {
          mRegistrationId = token;
        }
        callback.onSuccess(token);
      }
    });
  }

  public synchronized String getRegistrationId() {
    return mRegistrationId;
  }

  public void addAlias(String alias, String type, UTrack.ICallBack callback) {
    boolean registered;
    synchronized (this) {
      registered = mRegistrationId != null;
      if (registered) {
        mAliases.put(type, alias);
      }
    }
    // The callback runs at once on the caller's thread; Umeng answers after a server round trip.
    callback.onMessage(registered, registered
        ? "alias " + alias + " added as " + type
        : "device not registered");
  }

  public synchronized String getAlias(String type) {
    return mAliases.get(type);
  }
}
