// Stand-in for the app's backend server at its *.example hosts: togetinfo.html, UploadImg.aspx and the pages, pictures and update file its replies link to.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.ralnorix.protocol.http.MessageInfo;
import com.ralnorix.protocol.http.NewsInfo;

/**
 * The server on a free loopback port, reached through the JVM's http.proxyHost/http.proxyPort, so
 * requests carry absolute URLs and are routed on their path only. start() after stop() begins
 * with a fresh state from stubs/backend/data.json. Requests are handled one at a time on the
 * server's own thread.
 */
public class Backend {
	private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	private static final Pattern NEWS = Pattern.compile("(/app)?/news/(\\d+)\\.html");
	private static final Pattern MSG = Pattern.compile("/app/msg/(\\d+)\\.html");
	private static HttpServer server;
	private static State state;

	/** Starts the server, or returns the running one's port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			state = State.load();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", Backend::handle);
			server.start();
		}
		return getPort();
	}

	public static synchronized int getPort() {
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Points the JVM's plain HTTP, and so every host the app names, at this server. */
	public static void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	public static void main(String[] args) throws Exception {
		System.out.println("backend on 127.0.0.1:" + start() + " (use it as the HTTP proxy)");
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean post = ex.getRequestMethod().equals("POST");
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher m;
		try {
			if (post && path.equals("/togetinfo.html")) {
				JsonObject q = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				send(ex, "application/json; charset=UTF-8", GSON.toJson(state.answer(q)));
			} else if (post && path.equals("/UploadImg.aspx")) {
				send(ex, "application/json; charset=UTF-8", upload(ex, body));
			} else if (!post && (m = NEWS.matcher(path)).matches() && state.news(Integer.parseInt(m.group(2))) != null) {
				NewsInfo n = state.news(Integer.parseInt(m.group(2)));
				send(ex, "text/html; charset=UTF-8", page(n.getTitle(), n.getInfoFrom() + " " + n.getAddTime()
						+ "<ysimg style=\"display:none\">" + n.getImgUrl() + "</ysimg><br><img src=\"" + n.getImgUrl() + "\">"));
			} else if (!post && (m = MSG.matcher(path)).matches()) {
				for (MessageInfo msg : state.messages)
					if (msg.getMsgId() == Integer.parseInt(m.group(1)))
						send(ex, "text/html; charset=UTF-8", page(msg.getTitle(), msg.getAddTime()));
			} else if (!post && path.equals("/app/agreement.html")) {
				send(ex, "text/html; charset=UTF-8", page("用户协议", "使用本应用即表示您同意遵守相关法律法规，不发布违法及侵权内容。"));
			} else if (!post && path.equals("/app/about.html")) {
				send(ex, "text/html; charset=UTF-8", page("关于我们", "本应用为您提供本地新闻资讯、图片和视频。"));
			} else if (!post && path.startsWith("/pic/") && path.endsWith(".png")) {
				send(ex, "image/png", picture(path));
			} else if (!post && state.uploads.containsKey(path)) {
				send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", state.uploads.get(path));
			} else if (!post && path.endsWith(".apk")) {
				send(ex, "application/vnd.android.package-archive", "新版本安装包".getBytes(StandardCharsets.UTF_8));
			}
			if (ex.getResponseCode() == -1)
				ex.sendResponseHeaders(404, -1);
		} catch (Exception e) {
			e.printStackTrace();
			if (ex.getResponseCode() == -1)
				ex.sendResponseHeaders(500, -1);
		}
		ex.close();
	}

	/** Keeps the multipart's file part; its address is served by GET from then on. */
	private static String upload(HttpExchange ex, byte[] body) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		Matcher m = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(text);
		JsonObject r = new JsonObject();
		int start = m.find() ? text.indexOf("\r\n\r\n", m.end()) + 4 : -1;
		int end = start < 4 ? -1 : text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
		if (end < 0) {
			r.addProperty("Result", 0);
			r.addProperty("ErrorMsg", "图片上传失败");
			return r.toString();
		}
		String path = "/upload/" + state.nextId++ + (m.group(1) == null ? ".jpg" : m.group(1));
		state.uploads.put(path, java.util.Arrays.copyOfRange(body, start, end));
		r.addProperty("Result", 1);
		r.addProperty("ImgPath", "http://img.newsapp.example" + path);
		return r.toString();
	}

	private static String page(String title, String text) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ text + "</p></body></html>";
	}

	/** A small two-coloured picture, the same for the same address. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		int c = path.hashCode();
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 160; x++)
				img.setRGB(x, y, y < 70 ? c & 0xFFFFFF : 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, String text) throws IOException {
		send(ex, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
	}
}
