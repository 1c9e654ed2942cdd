/*
 * Defines the chained calls LogCollector uses to fill in and send a log mail.
 */
package com.calrevex.one.util;

import java.io.File;

interface  MailComposer {

	MailComposer attachFile(File logFile);

	MailComposer setBody(String body);

	boolean send(boolean local);

	MailComposer setReplyTo(String replyTo);

}
