/*
 * Part of the stand-in of the exchange's API server (StubServer), for tests and the start command:
 * its pictures as PNG, the two-factor QR code (encoded by zxing) and the plain coloured slides.
 */
package com.lorrodex.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;

final class Png {
    private Png() {}

    /** A plain block of one colour. */
    static byte[] block(int w, int h, int rgb) {
        return png(w, h, (x, y) -> rgb);
    }

    /** The QR code of text: 6 pixels a module, a 4-module quiet zone. */
    static byte[] qr(String text) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0); // one pixel a module
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        return png(m.getWidth() * 6, m.getHeight() * 6, (x, y) -> m.get(x / 6, y / 6) ? 0 : 0xFFFFFF);
    }

    private static byte[] png(int w, int h, IntBinaryOperator rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
