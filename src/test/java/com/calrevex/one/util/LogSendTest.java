/*
 * Runs two checks against a local SmtpServer that is started inside each test and stopped after
 * it. First, the log input screen must refuse to send until both the email and description fields
 * are filled, then finish, store the email as the log sender and get a mail out. Second,
 * LogCollector.sendMail must mail the given streams to the support address with the sender as
 * reply-to, the description, and a logs.zip attachment.
 */
package com.calrevex.one.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrevex.one.LoggedIn;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import smtp.SmtpServer;

@RunWith(RobolectricTestRunner.class)
public class LogSendTest {

    private final SmtpServer smtp = new SmtpServer();

    @After
    public void stop() throws Exception {
        smtp.stop();
    }

    /** J51: the log screen (started by its intent) needs both fields, keeps the sender and hands the logs to the sender task. */
    @Test
    public void logScreenChecksItsFieldsAndSendsTheLogs() throws Exception {
        smtp.start();
        LogCollectorInputActivity screen = Robolectric.buildActivity(LogCollectorInputActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ann@mail.example");
        // Only the email is filled at this point, so the click must raise the input error toast
        // and leave the screen open.
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals(screen.getString(R.string.log_input_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.description)).setText("Calls drop");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("ann@mail.example", VippieApplication.getSettings().getLogSenderEmail());
        // The sent toast is polled for rather than read at once, and the server's messages are
        // read only after it appears.
        assertTrue(LoggedIn.waitFor(() -> screen.getString(R.string.log_sent_message).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(smtp.messages().get(0).contains("Calls drop"));
    }

    /** The collected logs go over SMTP to the support address, with the reply-to, the description and the zipped logs. */
    @Test
    public void collectedLogsAreMailedWithTheDescriptionAndTheZippedLogs() throws Exception {
        smtp.start();
        // The first stream holds the logcat text and the second the app log text. The call must
        // return true before any mail is looked for.
        boolean sent = new LogCollector().sendMail(new ByteArrayInputStream("logcat line".getBytes()),
                new ByteArrayInputStream("app log line".getBytes()), "ann@mail.example", "Calls drop", false);
        assertTrue(sent);
        String mail = smtp.messages().get(0);
        assertTrue(mail.contains("RCPT TO:<logs@support.example>"));
        assertTrue(mail.contains("Reply-To: ann@mail.example"));
        assertTrue(mail.contains("Calls drop"));
        assertTrue(mail.contains("filename=logs.zip"));
    }
}
