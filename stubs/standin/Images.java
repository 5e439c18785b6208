/*
 * Stand-in web service (see WebService): the images it sends as base64 PNG (the institute's logo,
 * the test's question, instruction and option images), drawn from the seed's text.
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

class Images {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** The text, wrapped to the width, in white on the colour (or black on white when colour is ""). */
    static String text(String text, String colour, int width, int minHeight) {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = probe.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        FontMetrics fm = g.getFontMetrics();
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (fm.stringWidth(next) > width - 16 && !line.isEmpty()) {
                lines.add(line);
                line = word;
            } else {
                line = next;
            }
        }
        lines.add(line);
        g.dispose();
        int height = Math.max(minHeight, lines.size() * fm.getHeight() + 16);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        g = img.createGraphics();
        g.setColor(colour.isEmpty() ? Color.WHITE : Color.decode(colour));
        g.fillRect(0, 0, width, height);
        g.setColor(colour.isEmpty() ? Color.BLACK : Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        int y = 8 + fm.getAscent();
        for (String l : lines) {
            g.drawString(l, 8, y);
            y += fm.getHeight();
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
