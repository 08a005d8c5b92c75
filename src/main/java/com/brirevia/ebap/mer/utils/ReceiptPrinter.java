/*
 * Drives a 384-dot-wide receipt printer over one OutputStream. Text goes through an
 * OutputStreamWriter in the given charset, while cursor positions and bitmap bands go out as raw
 * bytes on the same stream. Because the writer buffers and the raw methods bypass it, text must be
 * flushed before raw bytes are sent if output order is to hold; most text methods flush, but
 * setAlignment does not. Widths are estimated with a fixed 24 dots per CJK ideograph and 12 for
 * every other char, and right alignment jumps to 384 minus that width. Bitmaps are redrawn on
 * white at a fixed size, thresholded by luminance and packed into 24-row bands of three bytes per
 * column. printReceipt lays out a whole receipt from a PrintResponse over a Bluetooth socket and
 * stops at the first exception with only a console message.
 */
package com.brirevia.ebap.mer.utils;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.brirevia.ebap.mer.respons.PrintResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 微型打印机
 */
public class ReceiptPrinter {
    /**
     * Carries text and single-char commands in the constructor's charset, and buffers them until a
     * method flushes it.
     */
    private OutputStreamWriter mWriter = null;
    /**
     * The same stream the writer wraps; raw writes go here directly and so can overtake writer
     * content that has not been flushed.
     */
    private OutputStream mOutputStream = null;

    /**
     * An unknown charset name makes OutputStreamWriter throw UnsupportedEncodingException before
     * anything is sent; otherwise the printer is reset at once.
     */
    public ReceiptPrinter(OutputStream outputStream, String enc) throws IOException {
        mWriter = new OutputStreamWriter(outputStream, enc);
        mOutputStream = outputStream;
        // 初始化打印机
        reset();
    }

    /** 写入二进制字节，不处理字符集 */
    public void writeRaw(byte[] data) throws IOException {
        // Does not flush, so the bytes may sit in the stream's own buffer until a later flush.
        mOutputStream.write(data);
    }

    public void writeRawAndFlush(byte[] data) throws IOException {
        mOutputStream.write(data);
        mOutputStream.flush();
    }

    /** 初始化打印机 */
    public void reset() throws IOException {
        // Sends the two bytes 27 and 64 and flushes, so the reset reaches the printer before any
        // raw write that follows.
        mWriter.write(27);
        /* reset */
        mWriter.write(64);
        mWriter.flush();
    }

    /** 换行 */
    public void feedLines(int lines) throws IOException {
        // A count of zero or below writes nothing but still flushes.
        for (int i = 0; i < lines; i++) {
            mWriter.write("\n");
        }
        mWriter.flush();
    }


    /** 换空格 */
    public void feedSpaces(int spaces) throws IOException {
        // Zero or negative counts write nothing; this matters because printReceipt passes computed
        // counts minus 3, which can go below zero.
        for (int i = 0; i < spaces; i++) {
            mWriter.write(" ");
        }
        mWriter.flush();
    }

    /** 绝对位置指令 */
    public byte[] absolutePositionBytes(int offset) throws IOException {
        // 1B 24 nL nH
        // n = nL + nH * 256
        return new byte[]{27, 36, (byte) (offset % 256), (byte) (offset / 256)};
    }

    /** GBK 编码 */
    public byte[] toGbkBytes(String content) throws IOException {
        // Always GBK whatever charset the constructor received, so raw right-aligned text matches
        // the writer's text only when that charset is GBK.
        return content.getBytes("GBK");
    }

    /* 计算文字宽度：中文 24 点，其他 12 点 */
    private int measureWidth(String text) {
        // Per char, codes 0x4E00 to 0x9FA5 count 24 dots and all others count 12, whatever font
        // mode is active; for example "成功" gives 48 and "12.50" gives 60.
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) >= 0x4E00 && text.charAt(i) <= 0x9FA5) {
                width += 24;
            } else {
                width += 12;
            }
        }
        return width;
    }

    /*
     * 计算剩余打印空间，打印宽度 384 点
     */
    public int remainingWidth(String text) {
        // Can go negative: 33 ASCII chars measure 396 dots, giving -12.
        int nPrinterWidth = 384;
        return nPrinterWidth - measureWidth(text);
    }

    /** 写文字 */
    public void writeText(String text) throws IOException {
        mWriter.write(text);
        mWriter.flush();
    }

    /** 对齐方式 : 0 靠左, 1 居中, 2 靠右 */
    public void setAlignment(int alignment) throws IOException {
        // Writes 27, 97, n without flushing, so these bytes stay in the writer until the next text
        // method flushes, and a raw write in between reaches the stream first.
        mWriter.write(27);
        /* just */
        mWriter.write(97);
        mWriter.write(alignment);
    }

    public void writeRightAligned(String text) throws IOException {
        // Fixed 100-byte buffer holding 4 position bytes and then the GBK text; text over 96 GBK
        // bytes makes arraycopy throw, and all 100 bytes, trailing zeros included, are written.
        byte[] bytes = new byte[100];
        // Jumps to 384 minus the text width so the text ends at the right edge; "成功" gives 336,
        // sent as nL 80 and nH 1 (336 = 80 + 1 × 256).
        byte[] nPos = absolutePositionBytes(remainingWidth(text));
        System.arraycopy(nPos, 0, bytes, 0, nPos.length);
        int nOffset = nPos.length + 0;
        byte[] out = toGbkBytes(text);
        System.arraycopy(out, 0, bytes, nOffset, out.length);
        writeRaw(bytes);
    }

    public void writeLargeText(String text) throws IOException {
        // Sends 27, 33 with mode byte 25 (1|8|16), writes the text, then sets mode 0 so later text
        // prints normally; the writer flushes only at the end.
        mWriter.write(27);
        /* ! */
        mWriter.write(33);
        /* 字体模式 */
        mWriter.write(1 | 8 | 16);

        mWriter.write(text);

        mWriter.write(27);
        /* ! */
        mWriter.write(33);
        // 恢复默认字体模式
        mWriter.write(0x00);
        mWriter.flush();
    }

    public void writeEmphasizedText(String text) throws IOException {
        // Same pattern as writeLargeText, with mode byte 7 (1|2|4).
        mWriter.write(27);
        /* ! */
        mWriter.write(33);
        /* 字体模式 */
        mWriter.write(1 | 2 | 4);

        mWriter.write(text);

        mWriter.write(27);
        /* ! */
        mWriter.write(33);
        /* 恢复默认字体模式 */
        mWriter.write(0);
        mWriter.flush();
    }

    /** 分割线 */
    public void writeSeparator() throws IOException {
        // 32 hyphens measure 32 × 12 = 384 dots, the full line width that remainingWidth assumes.
        writeText("--------------------------------");
    }

    public void printScaledBitmap(Bitmap bitmap) throws IOException {
        // Stretches the image to exactly 384×100 whatever the source aspect ratio, then prints it
        // with a line feed after each band.
        Bitmap scaledBitmap = fitTo384Width(bitmap);
        printRaster(scaledBitmap);
    }

    public void printThumbnail(Bitmap bitmap) throws IOException {
        // Shrinks the image to 15×25 and sends its bands with no line feed added between or after
        // them.
        Bitmap scaledBitmap = toThumbnail(bitmap);
        writeRawAndFlush(toRasterBytes(scaledBitmap));
    }

    /**
     * 位图转位数组，打印机支持的（ESC * ）图片模式。
     */
    private byte[] toRasterBytes(Bitmap bitmap) {
        // Sized at width×height/8 plus 1000 spare bytes; for the 15×25 thumbnail that is 1046
        // bytes, of which 103 are filled (3 header bytes + 2 bands × (5 + 15 × 3)).
        byte[] list = new byte[bitmap.getWidth() * bitmap.getHeight() / 8 + 1000];
        byte[] tmp;
        int offset = 0;
        // 打印图片的指令
        list[offset++] = 0x1B;
        list[offset++] = 0x33;
        list[offset++] = 0x00;
        // Float division makes the loop run ceil(height/24) times: 25 rows give 2 bands and 100
        // rows give 5, and rows past the bottom read as white.
        float lineCount = (float) bitmap.getHeight() / (float) 24;
        for (int line = 0; line < lineCount; line++) {
            list[offset++] = 0x1B;
            list[offset++] = 0x2A; // 24-dot double-density
            list[offset++] = 0x21;
            // 宽度低位、宽度高位
            list[offset++] = (byte) (bitmap.getWidth() % 256); // nL
            list[offset++] = (byte) (bitmap.getWidth() / 256); // nH
            // 对于每一行，逐列打印
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // 每列24个像素点，分为3个字节存储
                for (int k = 0; k < 3; k++) {
                    byte colByte = 0x00; // 初始为0
                    // 一个字节中的8个点
                    for (int bit = 0; bit < 8; bit++) {
                        // For column x, byte k covers rows line×24 + k×8 through 7 rows further
                        // down, top row first.
                        byte color = getPixelBit(x, line * 24 + k * 8 + bit,
                                bitmap);
                        // Equals colByte = 2×colByte + color, shifting earlier pixels left so the
                        // topmost of the eight lands in bit 7; pixels 1,0,0,0,0,0,0,1 give 0x81,
                        // and the compound assignment narrows to byte without changing the bit
                        // pattern.
                        colByte += colByte + color;
                    }
                    // 循环完成之后，一个字节数据已经得到，保存到缓冲区
                    list[offset++] = colByte;
                }
            }
        }

        // Trims to the bytes actually filled, so only the encoded bands are sent.
        tmp = new byte[offset];
        // 内存复制
        System.arraycopy(list, 0, tmp, 0, offset);

        return tmp;
    }

    /**
     * 缩放为 15x25 的小图
     */
    private Bitmap toThumbnail(Bitmap bmpOriginal) {
        // The source rectangle leaves out the rightmost 10 pixels of the original, and the rest is
        // scaled into 15×25 over a white fill.
        int width = bmpOriginal.getWidth() - 10, height = bmpOriginal
                .getHeight();
        Bitmap bmpBinary = Bitmap.createBitmap(15, 25, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpBinary);
        Rect targetRect = new Rect(0, 0, 15, 25);
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(bmpOriginal, new Rect(0, 0, width, height),
                targetRect, null);
        return bmpBinary;
    }

    /**
     * 以 ESC * 位图模式打印图片
     */
    public void printRaster(Bitmap bitmap) throws IOException {
        // This is the encoding of toRasterBytes with a line feed after each band. Here the whole
        // buffer is written, including the unused trailing zero bytes.
        byte[] list = new byte[bitmap.getWidth() * bitmap.getHeight() / 8 + 1000];
        int offset = 0;
        // 打印图片的指令
        list[offset++] = 0x1B;
        list[offset++] = 0x33;
        list[offset++] = 0x00;
        float lineCount = (float) bitmap.getHeight() / (float) 24;
        for (int line = 0; line < lineCount; line++) {
            list[offset++] = 0x1B;
            list[offset++] = 0x2A; // 24-dot double-density
            list[offset++] = 0x21;
            // 宽度低位、宽度高位
            list[offset++] = (byte) (bitmap.getWidth() % 256); // nL
            list[offset++] = (byte) (bitmap.getWidth() / 256); // nH
            // 对于每一行，逐列打印
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // 每列24个像素点，分为3个字节存储
                for (int k = 0; k < 3; k++) {
                    byte colByte = 0x00; // 初始为0
                    // 一个字节中的8个点
                    for (int bit = 0; bit < 8; bit++) {
                        byte color = getPixelBit(x, line * 24 + k * 8 + bit,
                                bitmap);
                        colByte += colByte + color;
                    }
                    // 循环完成之后，一个字节数据已经得到，保存到缓冲区
                    list[offset++] = colByte;
                }
            }
            // A line feed after each band advances the paper between bands; for the 384×100 image
            // that printScaledBitmap passes, the data fills 3 + 5 × (5 + 1152 + 1) = 5793 of the
            // 5800-byte buffer.
            list[offset++] = 0x0A;
        }

        // Goes to the raw stream, so anything still buffered in mWriter, such as a preceding
        // setAlignment, is sent after the image.
        mOutputStream.write(list);
        mOutputStream.flush();
    }

    // 获取点阵对应位的0-1值，函数返回的是对应位的0或1
    private byte getPixelBit(int x, int y, Bitmap bitmap) {
        // Coordinates beyond the bitmap read as 0, which pads the last band with white when the
        // height is not a multiple of 24.
        if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
            int color = bitmap.getPixel(x, y);
            // Alpha is masked off, so a pixel is judged by its RGB alone; both scaling helpers
            // fill white before drawing the source.
            int red = (color & 0x00FF0000) >> 16; // 取高两位
            int green = (color & 0x0000FF00) >> 8; // 取中两位
            int blue = color & 0x000000FF; // 取低两位
            // For example pure red gives luminance 76, below 128, so it prints as a black dot;
            // pure green gives 149 and stays white.
            int lum = luminance(red, green, blue);
            // 灰度低于128视为黑点
            byte bit = (byte) (lum < 128 ? 1 : 0);

            return bit;
        }
        return 0;
    }

    // RGB转灰度数
    private int luminance(int r, int g, int b) {
        // 计算灰度
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    /**
     * 缩放
     */
    private Bitmap fitTo384Width(Bitmap bmpOriginal) {
        // Ignores the source aspect ratio: a 200×200 image becomes 384×100, which always makes 5
        // bands.
        int width = bmpOriginal.getWidth(), height = bmpOriginal.getHeight();
        int fixedWidth = 384;
        int newWidth = fixedWidth;
        int newHeight = 100;
        Bitmap bmpScaled = Bitmap.createBitmap(fixedWidth, 100,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpScaled);
        Rect targetRect = new Rect(0, 0, newWidth, newHeight);
        canvas.drawColor(0xFFFFFFFF);
        canvas.drawBitmap(bmpOriginal, new Rect(0, 0, width, height),
                targetRect, null);
        return bmpScaled;
    }

    /* ===================实施打印指令及订单样式================= */
    public static void printReceipt(BluetoothSocket socket, Bitmap mBitmap, Bitmap mBitmapPoint, Bitmap mBitmapThumbnail,
                                    String sManCon, PrintResponse pResponse) {
        // Any exception, including a null status or an amount that cannot be parsed, stops
        // printing at that point with only a console message; the caller gets no signal, and the
        // socket is not closed here.
        try {
            String sStatus = pResponse.getsStatus();
            String sMark = null;
            String amtStr;//合计金额
            String amtMktStr;//应收金额

            OutputStream os = socket.getOutputStream();
            // Fixes the charset to GBK so that writer text and the GBK bytes from
            // writeRightAligned agree.
            ReceiptPrinter rprinter = new ReceiptPrinter(os, "GBK");
            rprinter.setAlignment(1);
            // sManCon "1" adds the welcome framing here and the thank-you line near the end.
            if ("1".equals(sManCon)) {
                rprinter.writeLargeText(">>欢迎光临" + pResponse.getsName() + "<<");
            } else {
                rprinter.writeLargeText(pResponse.getsName());
            }
            rprinter.feedLines(2);
            rprinter.writeSeparator();
            rprinter.feedLines(1);
            rprinter.setAlignment(0);
            rprinter.writeText("交易状态:");
            // Prints the small icon right after the label, then places the status at the right
            // edge; "00" and "99" map to fixed words, any other code prints as it is, and a null
            // status throws in measureWidth.
            rprinter.printThumbnail(mBitmapThumbnail);
            if ("00".equals(sStatus)) {
                rprinter.writeRightAligned("成功");
            } else if ("99".equals(sStatus)) {
                rprinter.writeRightAligned("失败");
            } else
                rprinter.writeRightAligned(sStatus);
            rprinter.writeText("  \n");
            rprinter.writeText("合    计:");
            amtStr = pResponse.getsAomunt();
            amtMktStr = pResponse.getsMarketAmount();
            // Spaces to fill the gap are remaining dots / 12; with amount "12.50" the measured
            // string is 168 dots, so 216 / 12 = 18 and 15 spaces are fed before the icon.
            int len = rprinter.remainingWidth(amtStr + "合    计:") / rprinter.measureWidth(" ");
            rprinter.feedSpaces(len - 3);
            rprinter.printThumbnail(mBitmapPoint);
            // A null amount becomes the text "null" here and then fails parsing below.
            amtStr = amtStr + "";
            rprinter.writeRightAligned(amtStr);
            rprinter.writeText("  \n");
            rprinter.writeText("优惠金额:");
            //优惠金额为两个金额之差的绝对值
            String disAmount = amtStr.replaceAll(",","");
            String mktAmount  = amtMktStr.replaceAll(",","");
            double y = Math.abs(Double.parseDouble(disAmount)-Double.parseDouble(mktAmount));
            String yhamt = String.format("%.2f",y);
            // Measures the minus sign, the value and the label together to size the spacing, as is
            // done for the total.
            int len1 = rprinter.remainingWidth("-"+yhamt+"优惠金额:") / rprinter.measureWidth(" ");
            rprinter.feedSpaces(len1 - 3);
            rprinter.printThumbnail(mBitmapPoint);
            rprinter.writeText("-");
            rprinter.writeRightAligned(yhamt);
            rprinter.writeText("  \n");

            // getsReturn "0" marks a refund, and the label then names the amount to refund instead
            // of the amount due.
            if (!"0".equals(pResponse.getsReturn())) {
                rprinter.writeText("应收金额:");
            } else rprinter.writeText("应退金额:");

            // Always measured with the amount-due label; both labels are four ideographs and a
            // colon, so the width comes out the same.
            int len3 = rprinter.remainingWidth(amtMktStr + "应收金额:") / rprinter.measureWidth(" ");
            rprinter.feedSpaces(len3 - 3);
            rprinter.printThumbnail(mBitmapPoint);
            rprinter.writeRightAligned(amtMktStr + "");
            rprinter.writeText("  \n");
            sMark = pResponse.getOrderRemark();
            LogUtil2.info("dev_user", "--------------------2-----------orderRemark----->" + sMark);
            if (null != sMark && !"".equals(sMark)) {
                // Remarks over 8 chars are split once: the first 8 go on this line and the
                // remainder on the next line, whatever its length.
                if (sMark.length() > 8) {
                    String sTemp1 = sMark.substring(0, 8);
                    String sTemp2 = sMark.substring(8, sMark.length());
                    sMark = sTemp1 + " \n" + sTemp2;
                    rprinter.writeText("备    注:");
                    rprinter.writeRightAligned(sTemp1);
                    rprinter.writeText("  \n");
                    rprinter.writeRightAligned(sTemp2);
                    rprinter.writeText("  \n");
                } else {
                    rprinter.writeText("备    注:");
                    rprinter.writeRightAligned("" + sMark);
                    rprinter.writeText("  \n");
                }

            }

            rprinter.writeSeparator();
            rprinter.feedLines(1);

            rprinter.setAlignment(0);

            // Prefixing "" turns a null order ID into "null"; IDs over 21 chars are split once at
            // char 21.
            String ss1 = "" + pResponse.getsOderId();
            if (null != ss1 && !"".equals(ss1)) {
                if (ss1.length() > 21) {
                    String sTemp1 = ss1.substring(0, 21);
                    String sTemp2 = ss1.substring(21, ss1.length());
                    rprinter.writeText("单    号:");
                    rprinter.writeRightAligned(sTemp1);
                    rprinter.writeText("  \n");
                    rprinter.writeRightAligned(sTemp2);
                    rprinter.writeText("  \n");
                } else {
                    rprinter.writeText("单    号:");
                    rprinter.writeRightAligned(ss1);
                    rprinter.writeText("  \n");
                }
            }

            rprinter.writeText("时    间:");
            rprinter.writeRightAligned(pResponse.getsTime());
            // 32 spaces measure 384 dots, one full line at the 12-dot rate.
            rprinter.writeText("                                ");
            //收银员信息
            if(pResponse.getsUserName()!=null && !"".equals(pResponse.getsUserName())){
                rprinter.writeText("收 银 员:");
                // Spaces inside the name are removed and one leading space is added before
                // positioning.
                rprinter.writeRightAligned(" "+pResponse.getsUserName().replace(" ",""));
                rprinter.writeText("                                ");
            }
            LogUtil2.info("打印pResponse.getsReturn()--》" + pResponse.getsReturn() + " pResponse.getAcctTypeDesc()-->" + pResponse.getAcctTypeDesc());

            // Non-refund receipts show the payment method only when its description is non-empty;
            // refunds show the transaction type instead.
            if (!"0".equals(pResponse.getsReturn())) {
                if (pResponse.getAcctTypeDesc() != null && !"".equals(pResponse.getAcctTypeDesc())) {
                    rprinter.writeText("付款方式:");
                    rprinter.writeRightAligned("" + pResponse.getAcctTypeDesc());
                }

            } else {
                rprinter.writeText("交易类型:");
                rprinter.writeRightAligned("退货");
            }
            rprinter.writeText("                                ");
            rprinter.writeText("打印时间:");
            rprinter.writeRightAligned(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
            rprinter.writeText("                                ");
            if (!"0".equals(pResponse.getsReturn())) {
                rprinter.writeText("商户退款:");
                // Appears only on non-refund receipts, and the string carries its own line break.
                rprinter.writeRightAligned("如需退款,请出示小票 \n");

            }
            rprinter.writeSeparator();
            rprinter.writeText("                                ");
            rprinter.setAlignment(1);
            // The image is optional; when it is null the receipt goes straight on to the
            // emphasized order ID.
            if (mBitmap != null) {
                rprinter.printScaledBitmap(mBitmap);
            }
            // Prints the order ID again in emphasized mode after nine spaces, taken straight from
            // the response instead of the split copy above.
            rprinter.writeEmphasizedText("         " + pResponse.getsOderId());

            rprinter.writeText("                    \n");
            if ("1".equals(sManCon)) {
                rprinter.writeText("     谢谢惠顾!欢迎下次光临!");
            }
            // Trailing blank lines feed paper after the last printed text.
            rprinter.writeText("                    \n");
            rprinter.writeText("                    \n");
            rprinter.writeText("                    \n");
            rprinter.writeText("                    \n");

        } catch (IOException e) {
            // Prints a message only, with no stack trace and no rethrow.
            System.out.println("IO异常");
        } catch (Exception e) {
            System.out.println("E异常");
        }
    }

    public static void print(BluetoothSocket socket, Bitmap mBitmap, Bitmap mBitmapPoint, Bitmap mBitmapThumbnail,
                             String sManCon, PrintResponse pResponse) {
        // Passes all arguments unchanged to printReceipt.
        printReceipt(socket, mBitmap, mBitmapPoint, mBitmapThumbnail, sManCon, pResponse);
    }
}
