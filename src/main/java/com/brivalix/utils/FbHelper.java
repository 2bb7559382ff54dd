/*
 * Runs Facebook FQL queries and hands the raw JSON result back to native code through two native
 * callbacks: one query finds friends who also use the app along with their scores, the other looks
 * up users by id. Each download checks for an open active session and a network connection, builds
 * a GET request against /fql, and starts it on the UI thread. When the request completes, the
 * native callback is queued onto the Cocos2d-x GL thread. init must run first; before it, both
 * downloads return without ever calling back. With no open session or no network, the callback
 * gets an empty string at once, on the calling thread.
 */
package com.brivalix.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FbHelper {
	private static String TAG = "[JNIFbManager]";
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static Activity _activity = null;

	public static void init(Activity activity)
	{
		_activity = activity;
	}

	public static void downloadRegisteredFriends(){
		if(_activity != null)
		{
			final Session session = Session.getActiveSession();
			if(session != null && session.isOpened() && PBHelper.isNetworkConnected())
			{
				// This is a multi-query: 'friends' selects friends who are app users, and 'score'
				// reads that query's uid set through #friends to fetch their score rows for
				// APP_ID.
				String fqlQuery = "{" +
						"'friends':'SELECT uid, name FROM user WHERE " +
						"uid IN (SELECT uid1 FROM friend WHERE uid2=me()) AND is_app_user'," +
						"'score': 'SELECT user_id, value FROM score WHERE app_id=" + APP_ID + " AND user_id IN (SELECT uid FROM #friends)'" +
						"}";
				Bundle params = new Bundle();
				params.putString("q", fqlQuery);
				final Request request = new Request(session,
						"/fql",                         
						params,                         
						HttpMethod.GET,
						new Request.Callback(){         
					@Override                     
					public void onCompleted(final Response response) { 
						// The SDK callback does not call native code directly; queueEvent hands
						// the result to the GL renderer thread, where the native side receives it.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() { 
							@Override
							public void run() {
							GraphObject graphObject = response.getGraphObject();
							// a failed request has no graph object
							String retVal = graphObject != null ? graphObject.getInnerJSONObject().toString() : "";
							nativeDownloadRegisteredFriendsComplete(retVal);
							}
						});
					}                              
				});
				// executeBatchAsync is posted to the UI thread and returns at once, so onCompleted
				// fires later, after this method has returned.
				_activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Request.executeBatchAsync(request);
					}
				});
			}
			else 
			{
				// This is the same empty string that a failed request yields, so native code sees
				// both failures alike.
				nativeDownloadRegisteredFriendsComplete("");
			}
		}
	}

	private native static void nativeDownloadRegisteredFriendsComplete(String uids);
    
    public static void downloadFriendsById(final String ids){
            if(_activity != null)
            {
                    final Session session = Session.getActiveSession();
                    if(session != null && session.isOpened() && PBHelper.isNetworkConnected())
                    {
                            // ids is pasted into the IN clause as given, so it must already be
                            // comma-separated: "1,2,3" becomes "uid IN (1,2,3)".
                            String fqlQuery = "SELECT uid, name FROM user WHERE " +
                            "uid IN (" + ids + ")";
                            Bundle params = new Bundle();
                            params.putString("q", fqlQuery);
                            final Request request = new Request(session,
                                            "/fql",
                                            params,
                                            HttpMethod.GET,
                                            new Request.Callback(){
                                            @Override
                                            public void onCompleted(final Response response) {
                                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                                @Override
                                                public void run() {
                                             	GraphObject graphObject = response.getGraphObject();
                                             	// a failed request has no graph object
                                             	String retVal = graphObject != null ? graphObject.getInnerJSONObject().toString() : "";
                                             	nativeDownloadFriendsByIdComplete(retVal);
                                                }
                                            });
                                            }
                                    });
                            _activity.runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    Request.executeBatchAsync(request);
                                }
                            });
                    }
                    else
                    {
                    	// With no open session or no network, native code is told at once with an
                    	// empty result.
                    	nativeDownloadFriendsByIdComplete("");
                    }
		}
	}
    
    static private native void nativeDownloadFriendsByIdComplete(String uids);
}
