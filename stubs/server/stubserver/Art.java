// Part of the replacement for the app's REST server, which can't be had here (see StubServer).
package stubserver;

import javax.imageio.ImageIO;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Images the server makes itself: plain placeholders for catalogue pictures and video posters,
 * and smaller copies of uploaded photos.
 */
final class Art {

    private static final int MAX_SIDE = 640;

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Art() {
    }

    /**
     * Catalogue pictures are named "art-<anything>.png": one solid colour, chosen by the name. A theme's foreground
     * layer ("-fg.png") lies over the collage, so it is a frame: a coloured border around a see-through middle.
     */
    static Model.StoredFile placeholder(StubServer s, String name) {
        if (name == null || !name.startsWith("art-") || !name.endsWith(".png")) {
            return null;
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        if (name.endsWith("-fg.png")) {
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(8, 8, 80, 80);
        }
        g.dispose();
        s.storeBytes(name, png(img));
        return s.files.get(name);
    }

    /** A smaller copy of an uploaded photo, or null when it is small already or not a readable image. */
    static byte[] resized(byte[] data) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
            if (src == null || Math.max(src.getWidth(), src.getHeight()) <= MAX_SIDE) {
                return null;
            }
            double scale = (double) MAX_SIDE / Math.max(src.getWidth(), src.getHeight());
            int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            return bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
