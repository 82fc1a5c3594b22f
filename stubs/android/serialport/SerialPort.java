/* Stand-in for android-serialport-api's SerialPort (a serial device, not here): only the members this project calls, written for it. */
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

/**
 * Opens the device file (e.g. /dev/ttyS1, or a pty/FIFO standing in for it) for reading and
 * writing. No line settings are applied: the baud rate is only checked.
 */
public class SerialPort {

    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort() {
    }

    /**
     * @throws IOException               the device does not exist or cannot be opened
     * @throws SecurityException         the device cannot be read and written
     * @throws InvalidParameterException the baud rate is not positive
     */
    public void connect(File device, int baudrate) throws IOException, SecurityException, InvalidParameterException {
        if (baudrate <= 0) throw new InvalidParameterException("Invalid baud rate: " + baudrate);
        if (device == null || !device.exists()) throw new IOException("No such serial device: " + device);
        if (!device.canRead() || !device.canWrite()) throw new SecurityException("No read/write permission on " + device);
        close();
        mFileInputStream = new FileInputStream(device);
        // Append, so a regular file standing in for the device is not truncated.
        mFileOutputStream = new FileOutputStream(device, true);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            if (mFileInputStream != null) mFileInputStream.close();
        } catch (IOException ignored) {
        }
        try {
            if (mFileOutputStream != null) mFileOutputStream.close();
        } catch (IOException ignored) {
        }
        mFileInputStream = null;
        mFileOutputStream = null;
    }
}
