// Stand-in for the remote emoji-mix image server that network.ApiClient fetches "<a>/<a>_<b>.png" from.
package imageserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ImageServer {
  private static final Pattern PATH = Pattern.compile("/([^/_]+)/\\1_([^/_]+)\\.png");
  private final int port;
  private final Set<String> codes = new HashSet<>();
  private HttpServer server;

  public ImageServer(int port, Path emojisJson) throws IOException {
    this.port = port;
    for (JsonElement e : JsonParser.parseString(Files.readString(emojisJson))
        .getAsJsonObject().getAsJsonArray("emojis")) {
      codes.add(e.getAsJsonObject().get("unicode").getAsString());
    }
  }

  public int start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    Matcher m = PATH.matcher(ex.getRequestURI().getPath());
    // Like the real server, a pair exists under one ordering only; the other one is a 404.
    if (!"GET".equals(ex.getRequestMethod()) || !m.matches() || !codes.contains(m.group(1))
        || !codes.contains(m.group(2)) || m.group(1).compareTo(m.group(2)) > 0) {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(colour(m.group(1)));
    g.fillRect(0, 0, 48, 96);
    g.setColor(colour(m.group(2)));
    g.fillRect(48, 0, 48, 96);
    g.dispose();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    ex.getResponseHeaders().set("Content-Type", "image/png");
    ex.sendResponseHeaders(200, png.size());
    try (OutputStream out = ex.getResponseBody()) {
      png.writeTo(out);
    }
  }

  private static Color colour(String code) {
    return new Color((code.hashCode() * 0x9E3779B1) & 0xFFFFFF);
  }

  public static void main(String[] args) throws IOException {
    ImageServer s = new ImageServer(Integer.parseInt(args[0]), Path.of(args[1]));
    System.out.println("Image server on http://127.0.0.1:" + s.start() + "/");
  }
}
