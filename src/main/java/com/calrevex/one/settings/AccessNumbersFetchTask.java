/*
 * Downloads an XML list of access numbers off the UI thread, parses it, and fills the activity's
 * countryCodes and countryNames lists in parallel. doInBackground hands off to fetchXml, which
 * runs the HTTP GET and then parseResponse on the same background thread. All UI work, whether the
 * adapter refresh or an error toast, goes back through activity.handler. Both lists are appended
 * to without being cleared, so each run adds entries after whatever the lists already hold.
 */
package com.calrevex.one.settings;

import android.os.AsyncTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import com.calrevex.one.util.StringUtils;

class AccessNumbersFetchTask
	extends AsyncTask<Void, Integer, HttpResponse> {

	/**
	 * Shared with the posted runnables, which read its handler, context, lists and spinner through
	 * this reference.
	 */
	final CallthroughActivity activity;

	AccessNumbersFetchTask(CallthroughActivity callthroughActivity) {
		activity = callthroughActivity;
	}

	/**
	 * Returns the response, or null when building or executing the request threw; a parse failure
	 * is handled inside parseResponse and still returns the response.
	 */
	protected HttpResponse fetchXml(Void... voids) {
		HttpResponse httpresponse = null;
		HttpClient httpclient = new DefaultHttpClient();

		try {
			httpresponse = httpclient.execute(new HttpGet(StringUtils.normalizeUrl("http://203.0.113.5/access_ani.xml")));
			// Parsing happens here, before returning, so the network stream is also read on this
			// background thread.
			parseResponse(httpresponse);
		} catch (Exception exception) {
			// Only request failures reach here, since parseResponse catches its own exceptions;
			// the toast is posted so it is shown on the handler's thread.
			activity.handler.post(new ConnectionErrorToast(this));
			exception.printStackTrace();
			httpresponse = null;
		}
		return httpresponse;
	}

	/**
	 * Pairs the i-th Country element with the i-th Number element by position; with fewer Number
	 * than Country elements, item(i) returns null and the exception takes the parse-error path,
	 * possibly after some pairs were already added.
	 */
	public void parseResponse(HttpResponse httpresponse) {
		try {
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
			// keep the parser away from DTDs and external entities
			try {
				documentbuilderfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			documentbuilderfactory.setExpandEntityReferences(false);
			DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
			java.io.InputStream inputstream = httpresponse.getEntity().getContent();
			Document document = documentbuilder.parse(inputstream);
			NodeList nodelist = document.getElementsByTagName("Country");
			NodeList nodelist1 = document.getElementsByTagName("Number");
			for (int i = 0; i < nodelist.getLength(); i++) {
				activity.countryCodes.add(nodelist.item(i).getTextContent());
				activity.countryNames.add(nodelist1.item(i).getTextContent());
			}

			// Posted only after both lists are filled, so the new adapter sees the complete data.
			activity.handler.post(new AdapterUpdateRunnable(this));
		} catch (Exception exception) {
			activity.handler.post(new ParseErrorToast(this));
			exception.printStackTrace();
		}
	}

	@Override
	protected HttpResponse doInBackground(Void... avoid) {
		return fetchXml(avoid);
	}
}
