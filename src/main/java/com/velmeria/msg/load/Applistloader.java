/*
 * Fetches a list of promoted apps with a GET request to the URL in the system property applist.url
 * and turns the JSON reply into Adapp objects. AbsHttpLoader runs the request and calls these
 * hooks. This class only supplies the URL, headers and method, and parses the body, returning an
 * empty or partial list instead of throwing on bad JSON.
 */
package com.velmeria.msg.load;

import android.content.Context;
import android.text.TextUtils;

import com.velmeria.msg.bean.Adapp;
import com.velmeria.msg.load.comm.AbsHttpLoader;
import com.velmeria.msg.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Applistloader  extends AbsHttpLoader<List<Adapp>>{
	Context mContext;
	public Applistloader(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected String onPrepareURL() {
		return System.getProperty("applist.url", "");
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

	/**
	 * Expects an object whose errno is 0 and whose data array holds the apps; a missing errno
	 * reads as 0 through optInt. A missing data array or a non-object element throws inside the
	 * try, and the list built up to that point is returned.
	 */
	@Override
	protected List<Adapp> onParseResponse(Map<String, List<String>> headers,byte[] content) throws IOException {
		List<Adapp> list=new ArrayList<Adapp>();
		if(content!=null){
			String strText = new String(content);
			if(TextUtils.isEmpty(strText))
				return list;
			try {
				JSONObject result=new JSONObject(strText);
				Util.debug(result.toString());
				final int status=result.optInt("errno");
				if(status==0){
					JSONArray array=result.getJSONArray("data");
					if (null != array && 0<array.length()) {
						for (int i = 0; i < array.length(); i++) {  
							JSONObject object=array.getJSONObject(i);
							Adapp app=new Adapp();
							app.app_id=object.optString("app_id");
							app.application_link=object.optString("application_link");
							app.application_name=object.optString("application_name");
							app.package_name=object.optString("package_name");
							app.icon_link=object.optString("icon_link");
							list.add(app);
						}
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
