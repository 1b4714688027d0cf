/*
 * Stand-in for the ad provider-list server that NativeCodeAD.AD_URL names: a small HTTP server on
 * this machine (127.0.0.1, a free port) that answers every GET with the current list text. The
 * start run and the tests point AD_URL at it through the JVM settings http.proxyHost and
 * http.proxyPort; the server routes the proxied absolute request URI by its path.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ProviderListServer {
	private final HttpServer mServer;
	private volatile String mList;

	private ProviderListServer(String list) throws IOException {
		mList = list;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = mList.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		mServer.start();
	}

	public static ProviderListServer start(String list) throws IOException {
		return new ProviderListServer(list);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void setList(String list) {
		mList = list;
	}
}
