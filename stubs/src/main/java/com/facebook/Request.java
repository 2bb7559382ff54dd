/*
 * Stand-in for the Facebook SDK's Graph request. There is no Graph server here: a batch is
 * answered at once, each request with a graph object holding the path, method and parameters that
 * it was sent with.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			JSONObject answer = new JSONObject();
			try {
				answer.put("path", request.graphPath);
				answer.put("method", request.httpMethod.name());
				for (String key : request.parameters.keySet()) {
					answer.put(key, request.parameters.get(key));
				}
			} catch (JSONException e) {
				answer = null;
			}
			request.callback.onCompleted(new Response(answer == null ? null : new GraphObject(answer)));
		}
	}
}
