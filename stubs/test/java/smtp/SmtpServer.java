/*
 * Serves one SMTP client at a time on a daemon accept thread, storing each message's envelope
 * lines and data for messages().
 */
package smtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SMTP server the app mails its diagnostic logs to (LogCollector names the host).
 * A plain loopback server that accepts every sender and recipient without authentication and keeps
 * each message it gets as "MAIL FROM / RCPT TO lines, then the data". start() points the app at it
 * through the system property "smtp.address" (host:port), stop() ends it.
 */
public class SmtpServer {

	public static final String PROPERTY = "smtp.address";

	private final List<String> messages = new ArrayList<String>();
	private ServerSocket socket;

	public void start() throws IOException {
		socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		System.setProperty(PROPERTY, "127.0.0.1:" + socket.getLocalPort());
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					session(client);
				} catch (IOException e) {
					// closed, or the client went away
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		System.clearProperty(PROPERTY);
		socket.close();
	}

	/** The messages received so far, each as its envelope lines followed by its data. */
	public synchronized List<String> messages() {
		return new ArrayList<String>(messages);
	}

	private void session(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);
		out.print("220 smtp.test\r\n");
		out.flush();
		StringBuilder message = new StringBuilder();
		for (String line; (line = in.readLine()) != null; ) {
			String command = line.toUpperCase();
			if (command.startsWith("DATA")) {
				reply(out, "354 go ahead");
				// Keeps dot-stuffed lines as sent, unlike standard SMTP servers, which drop the
				// leading dot.
				for (String data; (data = in.readLine()) != null && !data.equals("."); ) message.append(data).append('\n');
				synchronized (this) { messages.add(message.toString()); }
				message.setLength(0);
				reply(out, "250 queued");
			} else if (command.startsWith("MAIL") || command.startsWith("RCPT")) {
				message.append(line).append('\n');
				reply(out, "250 ok");
			} else if (command.startsWith("QUIT")) {
				reply(out, "221 bye");
				return;
			} else {
				reply(out, "250 ok");
			}
		}
	}

	private static void reply(PrintWriter out, String text) {
		out.print(text + "\r\n");
		out.flush();
	}
}
