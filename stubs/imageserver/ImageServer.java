// Stand-in for the remote emoji-mix image server that network.ApiClient fetches "<a>/<a>_<b>.png" from.
package imageserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ImageServer {
  private static final Pattern PATH = Pattern.compile("/([^/_]+)/\\1_([^/_]+)\\.png");
  private final int port;
  private final Map<String, Path> images = new HashMap<>();
  private HttpServer server;

  public ImageServer(int port, Path emojisJson) throws IOException {
    this.port = port;
    for (JsonElement e : JsonParser.parseString(Files.readString(emojisJson))
        .getAsJsonObject().getAsJsonArray("emojis")) {
      // Each emoji's own image, shipped beside emojis.json under the path its imgUri names
      String asset = e.getAsJsonObject().get("imgUri").getAsString().replace("file:///android_asset/", "");
      images.put(e.getAsJsonObject().get("unicode").getAsString(), emojisJson.resolveSibling(asset));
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
    if (!"GET".equals(ex.getRequestMethod()) || !m.matches() || !images.containsKey(m.group(1))
        || !images.containsKey(m.group(2)) || m.group(1).compareTo(m.group(2)) > 0) {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    // The mix: the left half of the first emoji's image beside the right half of the second's
    BufferedImage first = ImageIO.read(images.get(m.group(1)).toFile());
    BufferedImage second = ImageIO.read(images.get(m.group(2)).toFile());
    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.drawImage(first, 0, 0, 48, 96, 0, 0, first.getWidth() / 2, first.getHeight(), null);
    g.drawImage(second, 48, 0, 96, 96, second.getWidth() / 2, 0, second.getWidth(), second.getHeight(), null);
    g.dispose();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    ex.getResponseHeaders().set("Content-Type", "image/png");
    ex.sendResponseHeaders(200, png.size());
    try (OutputStream out = ex.getResponseBody()) {
      png.writeTo(out);
    }
  }

  public static void main(String[] args) throws IOException {
    ImageServer s = new ImageServer(Integer.parseInt(args[0]), Path.of(args[1]));
    System.out.println("Image server on http://127.0.0.1:" + s.start() + "/");
  }
}
