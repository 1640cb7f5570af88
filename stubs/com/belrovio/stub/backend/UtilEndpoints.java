/*
 * Backend stand-in module for images: img/<width>x<height>.png answers a PNG of that size in one
 * colour, as the app's image host would serve a picture; any other name is a 404.
 */
package com.belrovio.stub.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class UtilEndpoints implements BackendServer.Module {
    public static final String PREFIX = "img";
    private static final Pattern NAME = Pattern.compile(PREFIX + "/(\\d{1,4})x(\\d{1,4})\\.png");

    @Override
    public void install(BackendServer server) {
        server.registerRaw(PREFIX, request -> {
            Matcher m = NAME.matcher(request.path);
            return m.matches() ? png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
        });
    }

    public static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[width];
        Arrays.fill(row, 0x3F51B5);
        for (int y = 0; y < height; y++) {
            image.setRGB(0, y, width, 1, row, 0, width);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
