/*
 * Parses the server's voicemail list XML into VoicemailMessage objects collected in the voicemails
 * list. parseVoicemailXml sanitizes the text and builds a DOM with external entities turned off.
 * It then treats each child of the document's first node as one message and copies that child's
 * recognised elements into fields. Results accumulate across calls, and getVoicemails returns the
 * live list.
 */
package com.calrevex.one.features.voicemail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.voipswitch.util.Logger;

import lib.text.xml.util.XmlText;

public class VoicemailXmlParser {

  /**
   * Grows with every parse on the same parser; nothing in this class clears it.
   */
  private ArrayList voicemails;

	public VoicemailXmlParser() {
		voicemails = new ArrayList();
	}

	public Boolean parseVoicemailXml (final String responseXml) {

		final String xml = XmlText.sanitize(responseXml);
		Document dom = null;
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final ParserConfigurationException e) {
			// the parser does not support these features
		}
		DocumentBuilder db = null;
		try{
			db = dbf.newDocumentBuilder();
		} catch(final ParserConfigurationException pce) {
			pce.printStackTrace();
		}
		InputStream is = null;
		// The sanitized string is encoded as UTF-8 bytes for the DOM builder.
		try {
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try{
			dom = db.parse(is);
		} catch(final SAXException se) {
			se.printStackTrace();
		} catch(final IOException ioe) {
			ioe.printStackTrace();
		}

		// A null DOM, left by a parse error, makes the method return false without adding
		// anything.
		if (dom != null) {

			// first child node holds the messages
			final NodeList childNodes = dom.getChildNodes();
			final Node voicemailParentNode = childNodes.item(0);
			Logger.debug("Parent node to: " + voicemailParentNode.getNodeName());

			final NodeList voicemailMessages = voicemailParentNode.getChildNodes();
			final NodeList voicemailMessagesByTag = dom.getElementsByTagName("voicemail_message");
			final int size = voicemailMessagesByTag.getLength();

			// read data
			for ( int i = 0; i < voicemailMessages.getLength(); i++ ) {

				// read node content here
				final Node voicemailNode = voicemailMessages.item(i);
				final NodeList voicemails = voicemailNode.getChildNodes();
				// Each message starts with empty strings and zeros, so elements absent from the
				// XML keep those defaults.
				final VoicemailMessage voicemailMessage = new VoicemailMessage(this);

				for (int j = 0; j < voicemails.getLength(); j++) {
					final Node item = voicemails.item(j);
					final String nodeName = item.getNodeName();

					// Elements with no content are skipped and keep their default; only the first
					// child's text is read, and names match case-insensitively, so ID and id both
					// set the id.
					if (item.getFirstChild() != null) {

						if (nodeName.equalsIgnoreCase("id")) {
							final String id = new String(item.getFirstChild().getNodeValue());
							voicemailMessage.id = id;
						} else if (nodeName.equalsIgnoreCase("caller_ani")) {
							final String callerAni = new String(item.getFirstChild().getNodeValue());
							voicemailMessage.callerAni = callerAni;
						} else if (nodeName.equalsIgnoreCase("display_name")) {
							final String displayName = new String(item.getFirstChild().getNodeValue());
							voicemailMessage.displayName = displayName;
						} else if (nodeName.equalsIgnoreCase("message_type")) {
							// Numeric elements go through new Integer, so <duration>42</duration>
							// sets duration to 42, while non-numeric text throws
							// NumberFormatException, which none of the catch blocks here handle.
							final Integer type = new Integer(item.getFirstChild().getNodeValue());
							voicemailMessage.type = type.intValue();
						} else if (nodeName.equalsIgnoreCase("message_start")) {
							final String date = new String(item.getFirstChild().getNodeValue());

							voicemailMessage.date = date;
						} else if (nodeName.equalsIgnoreCase("duration")) {
							final Integer duration = new Integer(item.getFirstChild().getNodeValue());
							voicemailMessage.duration = duration;
						}
					}
				}
				// The message is added even when none of its fields were found.
				this.voicemails.add(voicemailMessage);
			}
			// true means only that the XML parsed; the number of messages added may be zero.
			return true;
		} else {
			Logger.debug("Dom is null, exiting");
			return false;
		}
	}

	/**
	 * Returns the internal list itself, so the caller sees later parses and any change the caller
	 * makes.
	 */
	public ArrayList getVoicemails() {
		return voicemails;
	}

}
