/*
 * Runs one HTTP request per start call and reports its progress to an OnHttpLoaderListener on the
 * main thread. Subclasses supply the URL, method, headers, body and status rule, and turn the raw
 * reply into a T. load hands a Runnable to TaskManager that calls those hooks in that order and
 * posts each outcome as a Message. HttpLoaderHandler maps the message codes to listener callbacks,
 * and mIsStop, set by stop, is checked twice so a request can be cancelled before connecting or
 * before reading the body.
 */
package com.velmeria.msg.load.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velmeria.msg.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsHttpLoader<T> {
	public static final int POST = 1;
	public static final int GET = 2;
	/**
	 * Message what codes passed from the request Runnable to HttpLoaderHandler; every message sent
	 * sets arg1 to the caller's request code.
	 */
	protected static final int
	ON_LOAD_FINISH = 100,
	ON_LOAD_START = 101,
	ON_LOAD_ERR_TIMEOUT = 110,
	ON_LOAD_ERR_CONNECTION = 111,
	ON_LOAD_ERR_HTTP = 112,
	ON_LOAD_ERR_API = 113,
	ON_LOAD_CANCEL = 114;

	protected Context context;
	protected boolean mIsStop;
	/**
	 * Must exist before load runs, since the Runnable posts every message through it; start
	 * creates it.
	 */
	private HttpLoaderHandler mHandler;
	public AbsHttpLoader(Context context) {
		this.context = context;
	}

	protected abstract String onPrepareURL();
	protected abstract int onPrepareType();
	protected abstract Map<String, String> onPrepareHeaders();
	protected abstract byte[] onPrepareContent();
	protected abstract boolean onParseStatusCode(int statusCode);
	protected abstract T onParseResponse(Map<String, List<String>> headers, byte[] content) throws IOException;

	private OnHttpLoaderListener mListener=null;
	/**
	 * A null listener keeps the last one given; the handler is made anew when the listener changes.
	 */
	public void start(final int reqCode,OnHttpLoaderListener listener) {
		mIsStop=false;
		if(listener!=null)
			mListener=listener;
		// A handler is reused only while it still points at the current listener. If no listener
		// was ever given, it holds null and every message is dropped.
		if(mHandler==null || mHandler.mListener.get()!=mListener)
			mHandler=new HttpLoaderHandler(mListener);
		load(reqCode);
	}
	/**
	 * The flag only takes effect at the two checks inside the Runnable, so a request already
	 * reading its body finishes and reports normally; reqCode is not used.
	 */
	public void stop(int reqCode) {
		mIsStop=true;
	}

	private void load(final int reqCode){
		Runnable r=new Runnable() {			
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {					
					Message msg=mHandler.obtainMessage(ON_LOAD_START);
					msg.arg1=reqCode;
					msg.sendToTarget();
					String strURL = onPrepareURL();
					URL url = new URL(strURL);
					connection = (HttpURLConnection) url.openConnection();	
					int req_type=onPrepareType();
					// Any type other than POST or GET is treated as GET.
					if (req_type!=POST && req_type!=GET) {
						req_type=GET;
					}
					// Only POST sets the method; otherwise HttpURLConnection keeps its default
					// GET.
					if (req_type==POST) {
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setUseCaches(false);	
					}
					//Headers
					Map<String, String> headers = onPrepareHeaders();
					if (headers != null && headers.size() > 0) { 
						Set<String> keys = headers.keySet(); 
						for (String key : keys) { 
							connection.addRequestProperty(key, headers.get(key)); 
							Util.debug("REQUEST ADDED HEADER: \n"+key+"  :  "+headers.get(key));
						} 
					} 
					
					//Stop Check
					if (mIsStop) {
						msg=mHandler.obtainMessage(ON_LOAD_CANCEL);
						msg.arg1=reqCode;
						msg.sendToTarget();
						return;
					}

					//connect //set timeout 20s for connect and for each read
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(20000);
					connection.connect();	
					// The body from onPrepareContent is written only for POST, after connect; a
					// null body sends nothing.
					if (req_type==POST) {
						byte[] content=onPrepareContent();
						if(content!=null){
							OutputStream output = connection.getOutputStream();
							output.write(content);
							output.flush();
							output.close();
						}
					}
					//Http Status code
					int code = connection.getResponseCode();
					// Goes on when the code is 200 or the subclass accepts it. For example, 404
					// with onParseStatusCode returning false reports the text http respond status
					// code is 404.
					if (!onParseStatusCode(code) && code!=HttpURLConnection.HTTP_OK) {
						msg=mHandler.obtainMessage(ON_LOAD_ERR_CONNECTION);
						msg.arg1=reqCode;
						msg.obj="http respond status code is "+code;
						msg.sendToTarget();
						return;
					}

					//Stop Check
					if (mIsStop) {
						msg=mHandler.obtainMessage(ON_LOAD_CANCEL);
						msg.arg1=reqCode;
						msg.sendToTarget();
						return;
					}

					//Parse respond
					InputStream responseStream = connection.getInputStream();
					ByteArrayOutputStream tmpOutStream = new ByteArrayOutputStream();  
					byte[] buff = new byte[1024];
					int len = -1;
					// The whole body is collected in memory in 1024-byte chunks before parsing.
					while ((len = responseStream.read(buff)) != -1) {
						tmpOutStream.write(buff, 0, len);
					}
					T params=onParseResponse(connection.getHeaderFields(), tmpOutStream.toByteArray());
					//success
					msg=mHandler.obtainMessage(ON_LOAD_FINISH);
					msg.obj=params;
					msg.arg1=reqCode;
					msg.sendToTarget();
				}
				catch (SocketTimeoutException e) {
					// Timeouts from the 20 s connect or read limit land here, ahead of the general
					// catch below that would otherwise take them.
					Message msg=mHandler.obtainMessage(ON_LOAD_ERR_TIMEOUT);
					msg.arg1=reqCode;
					msg.sendToTarget();
				}
				catch (Exception e) {
					//error 
					Message msg=mHandler.obtainMessage(ON_LOAD_ERR_CONNECTION);
					msg.arg1=reqCode;
					// getMessage may be null, in which case the handler shows its generic
					// connection error text.
					msg.obj=e.getMessage();
					msg.sendToTarget();
				}
				finally{
					if (connection!=null) {
						connection.disconnect();
					}	
				}
			}
		};
		TaskManager.getInstance().run(r);
	}
	private static class HttpLoaderHandler extends Handler{
		private WeakReference<OnHttpLoaderListener> mListener=null;
		public HttpLoaderHandler(OnHttpLoaderListener listener) {
			// Bound to the main looper so listener callbacks run on the UI thread, whatever thread
			// sent the message.
			super(Looper.getMainLooper());
			// Held weakly, so if the caller keeps no other reference the listener can be collected
			// and later messages are ignored.
			mListener=new WeakReference<OnHttpLoaderListener>(listener);
		}

		@Override
		public void handleMessage(Message msg) {
			OnHttpLoaderListener listen=mListener.get();
			if (listen!=null) {
				switch (msg.what) {
				case ON_LOAD_START:
					listen.OnLoadStart(msg.arg1);
					break;
				case ON_LOAD_FINISH:
					listen.OnLoadFinish(msg.arg1,msg.obj);
					break;
				case ON_LOAD_CANCEL:
					listen.OnLoadCanceled(msg.arg1);
					break;
				case ON_LOAD_ERR_TIMEOUT:
					listen.OnLoadError(msg.arg1,"Connect timeout.");
					break;
				case ON_LOAD_ERR_API:
					listen.OnLoadError(msg.arg1,"["+msg.arg2+"]request api error ! "+msg.obj.toString());
					break;
				case ON_LOAD_ERR_HTTP:
					listen.OnLoadError(msg.arg1,"["+msg.arg2+"] Http status code.");
					break;
				case ON_LOAD_ERR_CONNECTION:
					if(msg.obj!=null)
						listen.OnLoadError(msg.arg1,msg.obj.toString());
					else
						listen.OnLoadError(msg.arg1,"http connect error (unknow)");
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
}
