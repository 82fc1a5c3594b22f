/* Stand-in for ImagePicker (com.lancewu.imagepicker, not served by the registry): only the members this project calls, written for it. */
package com.lancewu.imagepicker.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
