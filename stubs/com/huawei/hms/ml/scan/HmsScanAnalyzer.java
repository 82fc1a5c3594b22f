/* Stand-in for HUAWEI Scan Kit (com.huawei.hms / com.huawei.hmf, not served by the registry): only the members this project calls, written for it; decoding and encoding use ZXing. */
package com.huawei.hms.ml.scan;

import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.Arrays;
import java.util.List;

/** Finds codes in frames, synchronously or as a Task. */
public class HmsScanAnalyzer {

    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    /** The codes found, keyed 0, 1, ... (empty when none). */
    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        SparseArray<HmsScan> result = new SparseArray<>();
        HmsScan[] scans = ScanUtil.decode(frame.getPreviewBitmap(), options);
        for (int i = 0; i < scans.length; i++) {
            result.put(i, scans[i]);
        }
        return result;
    }

    public Task<List<HmsScan>> analyzInAsyn(final MLFrame frame) {
        return Task.call(() -> Arrays.asList(ScanUtil.decode(frame.getPreviewBitmap(), options)));
    }

    public boolean isAvailable() {
        return true;
    }

    public void destroy() {
    }
}
