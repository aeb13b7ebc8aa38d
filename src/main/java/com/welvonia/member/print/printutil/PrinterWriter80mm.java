package com.welvonia.member.print.printutil;

/**
 * 80mm 纸：可打印宽度 576 点，每行 48 个半角字符
 */
public class PrinterWriter80mm extends PrinterWriter {

    public static final int TYPE_80 = 80;

    /**
     * @param height  图片分块的高度（点行数）
     * @param width   图片宽度（点数，最大 576）
     */
    public PrinterWriter80mm(int height, int width) {
        super(height, width);
    }

    @Override
    protected int getLineWidth() {
        return 48;
    }

    @Override
    protected int getPaperDotsWidth() {
        return 576;
    }
}
