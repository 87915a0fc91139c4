/*
 * Part of the stand-in of the exchange's API server (StubServer), for tests and the start command:
 * its pictures as PNG, the two-factor QR code (version 5, level L, byte mode, mask 0) and the plain
 * coloured slides.
 */
package com.lorrodex.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;

final class Png {
    private static final int N = 37, DATA = 108, EC = 26; // version 5: 37 modules, 108 data + 26 EC codewords

    private Png() {}

    /** A plain block of one colour. */
    static byte[] block(int w, int h, int rgb) {
        return png(w, h, (x, y) -> rgb);
    }

    /** The QR code of text (at most 106 bytes): 6 pixels a module, a 4-module quiet zone. */
    static byte[] qr(String text) {
        boolean[][] m = matrix(text);
        return png((N + 8) * 6, (N + 8) * 6, (x, y) -> {
            int mx = x / 6 - 4, my = y / 6 - 4;
            return mx >= 0 && my >= 0 && mx < N && my < N && m[my][mx] ? 0 : 0xFFFFFF;
        });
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

    private static boolean[][] matrix(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        if (in.length > DATA - 2) throw new IllegalArgumentException("text too long for the QR code");
        byte[] cw = new byte[DATA + EC];
        int pos = put(cw, put(cw, 0, 4, 4), in.length, 8); // byte mode, 8-bit count
        for (byte b : in) pos = put(cw, pos, b & 255, 8);
        pos = (Math.min(pos + 4, DATA * 8) + 7) / 8; // terminator, then byte boundary
        for (int i = pos; i < DATA; i++) cw[i] = (byte) ((i - pos) % 2 == 0 ? 0xEC : 0x11);
        // Reed-Solomon over GF(256), polynomial 0x11D, generator roots a^0..a^25
        byte[] gen = new byte[EC];
        gen[EC - 1] = 1;
        for (int i = 0, root = 1; i < EC; i++, root = mul(root, 2))
            for (int j = 0; j < EC; j++) {
                gen[j] = (byte) mul(gen[j] & 255, root);
                if (j + 1 < EC) gen[j] ^= gen[j + 1];
            }
        for (int i = 0; i < DATA; i++) {
            int f = (cw[i] ^ cw[DATA]) & 255;
            System.arraycopy(cw, DATA + 1, cw, DATA, EC - 1);
            cw[DATA + EC - 1] = 0;
            for (int j = 0; j < EC; j++) cw[DATA + j] ^= (byte) mul(gen[j] & 255, f);
        }
        boolean[][] m = new boolean[N][N], fn = new boolean[N][N];
        for (int i = 0; i < N; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {N - 4, 3}, {3, N - 4}};
        for (int[] c : finders)
            for (int dy = -4; dy <= 4; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    int x = c[0] + dx, y = c[1] + dy, d = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && x < N && y >= 0 && y < N) set(m, fn, x, y, d != 2 && d != 4);
                }
        for (int dy = -2; dy <= 2; dy++)
            for (int dx = -2; dx <= 2; dx++) set(m, fn, 30 + dx, 30 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        int rem = 1 << 3; // level L (01), mask 0
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = ((1 << 3) << 10 | rem) ^ 0x5412;
        for (int i = 0; i < 15; i++) {
            boolean b = (bits >>> i & 1) != 0;
            if (i < 6) set(m, fn, 8, i, b);
            else if (i < 8) set(m, fn, 8, i + 1, b);
            else if (i == 8) set(m, fn, 7, 8, b);
            else set(m, fn, 14 - i, 8, b);
            if (i < 8) set(m, fn, N - 1 - i, 8, b);
            else set(m, fn, 8, N - 15 + i, b);
        }
        set(m, fn, 8, N - 8, true);
        int i = 0;
        for (int right = N - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int v = 0; v < N; v++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? N - 1 - v : v;
                    if (fn[y][x]) continue;
                    boolean b = i < cw.length * 8 && (cw[i >>> 3] >>> (7 - (i & 7)) & 1) != 0;
                    i++;
                    m[y][x] = b ^ ((x + y) % 2 == 0);
                }
        }
        return m;
    }

    private static int put(byte[] buf, int pos, int val, int len) {
        for (int i = len - 1; i >= 0; i--, pos++)
            if ((val >>> i & 1) != 0) buf[pos >>> 3] |= (byte) (0x80 >>> (pos & 7));
        return pos;
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }
}
