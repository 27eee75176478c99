package com.lorvelia.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The image host's pictures: small solid PNGs, one per path, drawn once at start-up.
 */
public class ImageRoutes {
    /** Path -> width, height and colour of the picture it serves. */
    static final Map<String, int[]> PICTURES = new LinkedHashMap<>();

    static {
        PICTURES.put("/share/thumb.png", new int[]{120, 80, 0x3366CC});
        PICTURES.put("/index/splash.png", new int[]{90, 160, 0xD98C3A});
        PICTURES.put("/ad/splash.png", new int[]{180, 320, 0xCC6633});
    }

    static void register(AppServer server) {
        for (Map.Entry<String, int[]> picture : PICTURES.entrySet()) {
            byte[] png = png(picture.getValue());
            server.route(picture.getKey(), request -> png);
        }
    }

    static byte[] png(int[] spec) {
        BufferedImage image = new BufferedImage(spec[0], spec[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(spec[2]));
        g.fillRect(0, 0, spec[0], spec[1]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
