/* Stand-in for uCrop (com.yalantis.ucrop, not served by the registry): only the members this project calls, written for it. */
package com.yalantis.ucrop;

import android.content.Intent;

import com.yalantis.ucrop.model.CutInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Results of a multi-image crop: one CutInfo per image. */
public class UCropMulti {

    public static final String EXTRA_OUTPUT_URI_LIST = "com.yalantis.ucrop.OutputUriList";

    @SuppressWarnings("unchecked")
    public static List<CutInfo> getOutput(Intent intent) {
        Serializable s = intent == null ? null : intent.getSerializableExtra(EXTRA_OUTPUT_URI_LIST);
        return s instanceof List ? (List<CutInfo>) s : new ArrayList<CutInfo>();
    }
}
