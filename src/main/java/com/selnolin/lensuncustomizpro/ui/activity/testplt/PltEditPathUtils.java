/*
 * Loads PLT point groups for the test page from one string. If the string names an existing file,
 * it is read from storage; otherwise it is used as an asset name.
 */
package com.selnolin.lensuncustomizpro.ui.activity.testplt;

import android.content.Context;

import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.ui.activity.pltedit.PltEditUtils;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;
import java.util.List;

/**
 * 测试页读取 PLT：参数是存在的文件路径时读文件，否则当作 assets 中的文件名（如 "1.plt"）读取
 */
public class PltEditPathUtils extends PltEditUtils {

    public List<PLTPointGroup> resetPltPoint(Context context, String pathOrAssetName) {
        if (pathOrAssetName != null && new File(pathOrAssetName).isFile()) {
            // Handled by the inherited single-argument resetPltPoint.
            return resetPltPoint(pathOrAssetName);
        }
        // A null name also reaches this branch; the asset text from FileBUtil.getFromAssets goes
        // to the inherited parse.
        return parse(FileBUtil.getFromAssets(context, pathOrAssetName));
    }
}
