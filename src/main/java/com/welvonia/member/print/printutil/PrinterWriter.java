package com.welvonia.member.print.printutil;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * ESC/POS 指令写入器：把排版指令和文字（GBK）写成打印机的字节数据。
 * Subclasses give the paper's characters per line and printable width in dots.
 */
public abstract class PrinterWriter {

    private static final byte ESC = 0x1B;
    private static final byte FS = 0x1C;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;
    private static final String CHARSET = "GBK";

    /**
     * Rows per GS v 0 block when an image is sent; printers take at most 255 rows at a time
     * comfortably, so larger values are capped.
     */
    private final int parting;
    /**
     * Width in dots that images are scaled to; at most the paper's printable width.
     */
    private final int imageWidth;
    private ByteArrayOutputStream bos;

    /**
     * @param height  图片分块的高度（点行数，1~255，其它值按 255）
     * @param width   图片宽度（点数，不大于纸宽；0 或负数按纸宽）
     */
    public PrinterWriter(int height, int width) {
        this.parting = height > 0 && height <= 255 ? height : 255;
        int max = getPaperDotsWidth();
        this.imageWidth = width > 0 && width <= max ? width : max;
        bos = new ByteArrayOutputStream();
        init();
    }

    /**
     * 每行可打印的字符数（标准字号，半角）
     */
    protected abstract int getLineWidth();

    /**
     * 纸张可打印宽度（点数）
     */
    protected abstract int getPaperDotsWidth();

    /**
     * 初始化打印机（ESC @），并选择汉字模式（FS &）
     */
    private void init() {
        bos.write(new byte[]{ESC, 0x40, FS, 0x26}, 0, 4);
    }

    /**
     * 取出已写入的数据并清空，可继续写入
     */
    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        bos.reset();
        return data;
    }

    /**
     * 取出已写入的数据并结束写入
     */
    public byte[] getDataAndClose() throws IOException {
        byte[] data = bos.toByteArray();
        bos.close();
        bos = null;
        return data;
    }

    public void setAlignLeft() throws IOException {
        write(ESC, 0x61, 0);
    }

    public void setAlignCenter() throws IOException {
        write(ESC, 0x61, 1);
    }

    /**
     * 字号（GS ! n）：0 为标准，1 为倍宽倍高，最大 7（8 倍）
     */
    public void setFontSize(int size) throws IOException {
        int s = Math.max(0, Math.min(7, size));
        write(GS, 0x21, (s << 4) | s);
    }

    public void setEmphasizedOn() throws IOException {
        write(ESC, 0x45, 1);
    }

    public void setEmphasizedOff() throws IOException {
        write(ESC, 0x45, 0);
    }

    /**
     * 写入文字（GBK 编码）；null 不写
     */
    public void print(String text) throws IOException {
        if (text == null) {
            return;
        }
        bos.write(text.getBytes(CHARSET));
    }

    public void printLineFeed() throws IOException {
        write(LF);
    }

    /**
     * 一整行的分隔线（-），长度按纸宽
     */
    public void printLine() throws IOException {
        char[] line = new char[getLineWidth()];
        Arrays.fill(line, '-');
        print(new String(line));
    }

    /**
     * 打印图片：按图片宽度等比缩放，转成黑白点阵，分块以 GS v 0 写入。null 不打印。
     */
    public void printBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int width = imageWidth;
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        int bytesPerRow = (width + 7) / 8;
        for (int top = 0; top < height; top += parting) {
            int rows = Math.min(parting, height - top);
            write(GS, 0x76, 0x30, 0x00, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, rows & 0xFF, (rows >> 8) & 0xFF);
            byte[] block = new byte[bytesPerRow * rows];
            for (int y = 0; y < rows; y++) {
                int rowStart = (top + y) * width;
                for (int x = 0; x < width; x++) {
                    if (isDark(pixels[rowStart + x])) {
                        block[y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            bos.write(block);
        }
        printLineFeed();
    }

    /**
     * An opaque pixel darker than middle grey prints as a dot; transparent pixels stay blank.
     */
    private static boolean isDark(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        int grey = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return grey < 128;
    }

    /**
     * 走纸并半切（ESC d 4，GS V 1）；没有切刀的打印机只走纸
     */
    public void feedPaperCutPartial() throws IOException {
        write(ESC, 0x64, 4);
        write(GS, 0x56, 1);
    }

    private void write(int... bytes) throws IOException {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        bos.write(data);
    }
}
