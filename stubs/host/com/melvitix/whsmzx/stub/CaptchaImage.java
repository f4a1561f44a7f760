/*
 * Renders a digit string as a 100x40 PNG: a light grey background with 120 random grey dots, then
 * each digit's 5x7 bitmap enlarged to 4x4-pixel blocks, with a random shade and height per digit,
 * 23 pixels apart from x=8, encoded by ImageIO.
 */
package com.melvitix.whsmzx.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: draws a digit captcha as a PNG (GenTokenImg.do). The digits come
 * from a built-in 5x7 pixel font, so no system font is needed.
 */
final class CaptchaImage {

    private static final String[] DIGITS = {
        "01110100011001110101110011000101110", // 0
        "00100011000010000100001000010001110", // 1
        "01110100010000100010001000100011111", // 2
        "11111000100010000010000011000101110", // 3
        "00010001100101010010111110001000010", // 4
        "11111100001111000001000011000101110", // 5
        "00110010001000011110100011000101110", // 6
        "11111000010001000100010000100001000", // 7
        "01110100011000101110100011000101110", // 8
        "01110100011000101111000010001001100", // 9
    };

    private static final int SCALE = 4;
    private static final int WIDTH = 100;
    private static final int HEIGHT = 40;

    private CaptchaImage() {
    }

    static byte[] png(String digits) {
        Random r = new Random();
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                img.setRGB(x, y, 0xF4F4F4);
            }
        }
        for (int i = 0; i < 120; i++) {
            img.setRGB(r.nextInt(WIDTH), r.nextInt(HEIGHT), 0x999999);
        }
        int x0 = 8;
        for (int i = 0; i < digits.length(); i++) {
            String glyph = DIGITS[digits.charAt(i) - '0'];
            int color = 0x203080 + r.nextInt(0x40) * 0x10000;
            int top = 4 + r.nextInt(6);
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph.charAt(gy * 5 + gx) == '1') {
                        fill(img, x0 + gx * SCALE, top + gy * SCALE, color);
                    }
                }
            }
            x0 += 5 * SCALE + 3;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int x, int y, int color) {
        for (int dy = 0; dy < SCALE; dy++) {
            for (int dx = 0; dx < SCALE; dx++) {
                if (x + dx < WIDTH && y + dy < HEIGHT) {
                    img.setRGB(x + dx, y + dy, color);
                }
            }
        }
    }
}
