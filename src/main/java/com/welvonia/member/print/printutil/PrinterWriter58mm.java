package com.welvonia.member.print.printutil;

/**
 * 58mm 纸：可打印宽度 384 点，每行 32 个半角字符
 */
public class PrinterWriter58mm extends PrinterWriter {

    public static final int TYPE_58 = 58;

    /**
     * @param height  图片分块的高度（点行数）
     * @param width   图片宽度（点数，最大 384）
     */
    public PrinterWriter58mm(int height, int width) {
        super(height, width);
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }

    @Override
    protected int getPaperDotsWidth() {
        return 384;
    }
}
