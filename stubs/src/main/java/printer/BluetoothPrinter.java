package printer;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;

/**
 * Stands in for the Bluetooth receipt printer (a device; none here): the output stream of the
 * printer's RFCOMM socket (under Robolectric, ShadowBluetoothSocket.setOutputStream takes it). It
 * keeps every byte it receives (ESC/POS commands, GBK text, raster lines); text() reads them as
 * the printer's GBK text.
 */
public class BluetoothPrinter extends PipedOutputStream {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /**
     * Unlike PipedOutputStream, which throws unless connected, writes are only buffered.
     */
    @Override
    public synchronized void write(int b) {
        received.write(b);
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        received.write(b, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    /** All bytes received so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** What was received as GBK text (commands and raster lines come out as stray characters). */
    public synchronized String text() {
        return new String(received.toByteArray(), Charset.forName("GBK"));
    }
}
