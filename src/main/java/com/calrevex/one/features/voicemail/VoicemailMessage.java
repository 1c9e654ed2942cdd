/*
 * Holder for one voicemail parsed from the server's XML; the constructor sets every string to
 * empty and both numbers to 0, so elements missing from the XML leave defined values.
 */
package com.calrevex.one.features.voicemail;

public class VoicemailMessage {
    public String displayName;
    public String callerAni;
    public int type;
    public String date;
    public String id;
    public int duration;
    /**
     * Reference to the parser that created the message; this class never reads it.
     */
    final VoicemailXmlParser parser;
    
    public VoicemailMessage(final VoicemailXmlParser parser) {
        this.parser = parser;
        callerAni = "";
        displayName = "";
        date = "";
        id = "";
        duration = 0;
        type = 0;
    }

	@Override
	public String toString() {
		return "VoiceMessage [from=" + callerAni + ", displayName=" + displayName
				+ ", date=" + date + ", id=" + id + ", duration=" + duration
				+ ", type=" + type + "]";
	}

  
}
