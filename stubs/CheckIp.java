/*
 * Stand-in for the public-address service (http://checkip.amazonaws.com), which cannot be
 * reached here. It answers each GET with one line: the caller's IP address as this server sees it.
 * Start it with: java stubs/CheckIp.java PORT
 * and point the program at it with -Dcheckip.url=http://127.0.0.1:PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class CheckIp {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("CheckIp stand-in listening on port " + args[0]);
	}
}
