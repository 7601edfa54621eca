/*
 * Loads one page of news items from a content API and maps each entry to a NewsContent. Callers
 * set the page with nextPage before start, because AbsHttpLoader reads the URL through
 * onPrepareURL when the request runs, and that is where offset and limit go into the query string.
 * Parse failures never reach the listener as errors; they yield an empty or partial list.
 */
package com.velmeria.msg.load;

import android.content.Context;
import android.text.TextUtils;

import com.velmeria.msg.bean.NewsContent;
import com.velmeria.msg.load.comm.AbsHttpLoader;
import com.velmeria.msg.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentLoader extends AbsHttpLoader<List<NewsContent>>{
	private Context mContext;
	/**
	 * Page position sent as the offset query parameter; it starts at 1 and changes only through
	 * nextPage.
	 */
	private int offset;
	private int limit = 10;
	public ContentLoader(Context context) {
		super(context);
		mContext = context;
		offset = 1;
	}

	public void nextPage(int offset) {
		this.offset = offset;
	}
	@Override
	protected String onPrepareURL() {
		// Both userId and aid carry the same device id from Util.getUUID. With the defaults the
		// query contains &limit=10&offset=1.
		String url = System.getProperty("content.url", "https://contentapi.celltick.com/mediaApi/v1.0/content") + "?key=YOUR_API_KEY&publisherId=YOUR_PUBLISHER_ID&userId=" + Util.getUUID(mContext) + "&limit=" + limit + "&offset=" + offset + "&language=en&optOut=true&sortBy=newest&aid=" + Util.getUUID(mContext) + "&locale=AUTO&isDesktop=false";
		Util.debug(url);
		return url;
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
	protected List<NewsContent> onParseResponse(Map<String, List<String>> headers,byte[] content) throws IOException {
		List<NewsContent> list=new ArrayList<NewsContent>();
		if(content!=null){
			String strText = new String(content);
			if(TextUtils.isEmpty(strText))
				return list;
			try {
				JSONObject result = new JSONObject(strText);
				Util.debug(result.toString());
				// The reply must be an object with a content array; if it is absent, getJSONArray
				// throws and the empty list is returned.
				JSONArray array = result.getJSONArray("content");
				if (null != array && 0<array.length()) {
					for (int i = 0; i < array.length(); i++) {  
						JSONObject object = array.getJSONObject(i);
						NewsContent news = new NewsContent();
						news.contentId = object.optString("contentId");
						news.contentSourceDisplay = object.optString("contentSourceDisplay");
						news.contentURL = object.optString("contentURL");
						// When "images" or "mainImageThumbnail" is absent, the item has an empty image.
						JSONObject images = object.optJSONObject("images");
						JSONObject thumbnail = images == null ? null : images.optJSONObject("mainImageThumbnail");
						news.image = thumbnail == null ? "" : thumbnail.optString("shortURL");
						news.title = object.optString("title");
						// publishedAt is read as a long and becomes 0 when missing.
						news.date = object.optLong("publishedAt");
						list.add(news);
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
