/*
 * Classifies a SIP message body by the marker text it contains.
 */
package com.calrevex.one.sip;

import com.voipswitch.sip.SipMessage;

public enum MessageType {
  GROUPCHAT_MSG("~[GC"),
  NORMAL_MSG("~[ID:"),
  CONFIRMATION_MSG("~[CONF:"),
  UNKNOWN_TYPE("");


  private String pattern;

  MessageType(String pattern){
    this.pattern = pattern;

  }

  public boolean matchesPattern(String message){
    return message.indexOf(this.pattern) != -1;
  }

  public static MessageType fromSipMessage(SipMessage sipMessage){
    // Types are tried in declaration order and the first match wins, so a body holding both "~[GC"
    // and "~[ID:" becomes GROUPCHAT_MSG.
    for (MessageType type: MessageType.values()){
      if (type.matchesPattern(sipMessage.getBody()))
        return type;
    }
    return UNKNOWN_TYPE;
  }


}
