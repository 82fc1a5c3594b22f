/* Stand-in for Luban (top.zibin.luban, not served by the registry): only the members this project calls, written for it. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Before the first file is compressed (main thread). */
    void onStart();

    /** Once per input file, with the compressed file, or the input itself when it is under ignoreBy (main thread). */
    void onSuccess(File file);

    /** Once per input file that could not be compressed (main thread). */
    void onError(Throwable e);
}
