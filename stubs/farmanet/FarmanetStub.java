// Stand-in for the MINSAL farmanet web service, which can't be reached here. It listens on
// 127.0.0.1 and answers GET /getLocalesUrgencia and GET /getLocalesTurnos with the files
// getLocalesUrgencia.json and getLocalesTurnos.json of the folder it is given; anything else is a 404.
// Run: java stubs/farmanet/FarmanetStub.java PORT FOLDER
package farmanet;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FarmanetStub {

	/** Starts serving the folder on the port (0 picks a free one); stop() the server when done. */
	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			File file = new File(folder, name + ".json");
			boolean served = exchange.getRequestMethod().equals("GET")
					&& (name.equals("getLocalesUrgencia") || name.equals("getLocalesTurnos")) && file.isFile();
			byte[] body = served ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", served ? "application/json; charset=utf-8" : "text/plain");
			exchange.sendResponseHeaders(served ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("farmanet stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
