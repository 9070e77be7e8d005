// Stand-in for the backend's image CDN: game and avatar icons drawn from the game's name, and the featured
// banners' pictures from their captions (GET /icon/ID.png).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** A 96x96 PNG: a colour taken from the name's hash and the name's first letter; a banner's is 320x160 with its caption. */
final class Icons {

    private static final int SIZE = 96;

    static {
        // drawn off-screen: no display is needed
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Icons() {
    }

    static byte[] png(BackendState state, String file) {
        if (!file.endsWith(".png")) {
            return null;
        }
        String id = file.substring(0, file.length() - 4);
        boolean banner = id.startsWith("banner-");
        String label = null;
        if (banner) {
            for (JsonElement e : state.array("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (id.equals("banner-" + Json.l(b, "appId", -1))) {
                    label = Json.s(b, "title", "");
                }
            }
            if (label == null) {
                return null;
            }
        } else if (id.matches("\\d+")) {
            JsonObject game = state.game(Long.parseLong(id));
            if (game == null) {
                return null;
            }
            label = Json.s(game, "gameName", id);
        } else if (id.startsWith("user-")) {
            BackendState.Account account = state.account(id.substring(5));
            if (account == null) {
                return null;
            }
            label = account.nickname;
        } else if ("message".equals(id)) {
            label = "Message";
        } else {
            return null;
        }
        int width = banner ? 320 : SIZE;
        int height = banner ? 160 : SIZE;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.getHSBColor((label.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f));
            g.fillRoundRect(0, 0, width, height, 24, 24);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, banner ? 26 : 52));
            String letter = banner ? label : label.isEmpty() ? "?" : label.substring(0, 1).toUpperCase();
            int w = g.getFontMetrics().stringWidth(letter);
            g.drawString(letter, (width - w) / 2, banner ? height / 3 + 9 : SIZE / 2 + 18);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
