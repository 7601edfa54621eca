/*
 * Downloads a list of games with a GET request and turns each entry into a GameApp holding its
 * icon, url and name. The URL comes from the system property gamelist.url, with a fixed default,
 * and AbsHttpLoader runs the request and calls the hooks below.
 */
package com.velmeria.msg.load;

import android.content.Context;
import android.text.TextUtils;

import com.velmeria.msg.bean.GameApp;
import com.velmeria.msg.load.comm.AbsHttpLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gamelistloader extends AbsHttpLoader<List<GameApp>>{
	Context mContext;
	public Gamelistloader(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected String onPrepareURL() {
		return System.getProperty("gamelist.url", "http://appapi.example/zendesk/gapi.json");
	}

	@Override
	protected Map<String, String> onPrepareHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("content-type", "application/json;charset=UTF-8");
		return headers;
	}

	@Override
	protected byte[] onPrepareContent() {
		return new byte[0];
	}

	@Override
	protected List<GameApp> onParseResponse(Map<String, List<String>> headers,byte[] content) throws IOException {
		List<GameApp> list=new ArrayList<GameApp>();
		if(content!=null){
			String strText = new String(content);
			if(TextUtils.isEmpty(strText))
				return list;
			try {
				// The body must be a bare JSON array; anything else throws here and the empty list
				// is returned.
				JSONArray result=new JSONArray(strText);
				for(int number = 0; number<result.length(); number++) {
					// optJSONObject gives null for elements that are not objects, so those are
					// skipped rather than ending the parse.
					JSONObject object=result.optJSONObject(number);
					if(object!=null){
						GameApp gameApp=new GameApp();
						gameApp.icon=object.optString("icon");
						gameApp.url=object.optString("url");
						gameApp.name=object.optString("name");
						list.add(gameApp);
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	@Override
	protected int onPrepareType() {
		return AbsHttpLoader.GET;
	}

	@Override
	protected boolean onParseStatusCode(int statusCode) {
		return false;
	}

}
