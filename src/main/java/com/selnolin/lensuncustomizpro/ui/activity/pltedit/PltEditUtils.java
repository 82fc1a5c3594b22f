/*
 * Parses plotter command text into closed point groups for editing, then writes edited coordinates
 * back in the same command layout. parse splits the text into one Token per command and collects
 * pen-up/pen-down coordinates into raw groups, remembering for every point which token and pair it
 * came from. Groups that pass the size and UV filters become PLTPointGroup entries, their tokens
 * are linked to group and point indexes, and computeBounds fills the range fields. saveEditPoint
 * reads each point back through those indexes, so the group list must keep the order and point
 * positions that parse produced.
 */
package com.selnolin.lensuncustomizpro.ui.activity.pltedit;

import android.text.TextUtils;

import com.selnolin.lensuncustomizpro.application.App;
import com.selnolin.lensuncustomizpro.bean.PLTPoint;
import com.selnolin.lensuncustomizpro.bean.PLTPointGroup;
import com.selnolin.lensuncustomizpro.utils.FileBUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PLT 文件点位读取与写回。
 * <p>
 * 文件格式同 utils/PLTHandle：命令以 ";" 分隔（不足 3 段时按空白分隔），抬刀 "U"/"PU"、落刀 "D"/"PD" 后跟坐标，
 * 每对坐标第一个数为 Y、第二个数为 X；其他命令（如 IN、SP1、@）原样保留。
 * 每次抬刀开始一个图形（PLTPointGroup），其后的落刀点属于该图形；只有一个点的抬刀（如回原点）不算图形。
 * 图形的点列表总是闭合的：最后一个元素就是第一个点对象本身（编辑页面移动/缩放时会先去掉再补回）。
 * <p>
 * 坐标单位为 1/40 mm。iMinX/iMaxX/iMinY/iMaxY 和 maxXLength/maxYLength 为所有图形的整体范围；
 * 每个图形还带有整体范围（minX/minY/maxXLength/maxYLength）和自身范围（groupMinX...），
 * 与整体范围四边都重合的图形标记为外框 isBorder（没有时取面积最大的一个）。
 * <p>
 * saveEditPoint() 按原文件的命令顺序写回，点位坐标取当前（编辑后）的值。
 */
public class PltEditUtils {

    /**
     * Matches an optional minus sign, digits and an optional fraction, such as -12.5. A leading
     * plus or an exponent fails the match, and parsePairs then rejects the command.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * Overall bounds in file units. They are reset to 0 at each parse and stay 0 when there are no
     * groups.
     */
    public int iMinX, iMaxX, iMinY, iMaxY;
    public int maxXLength, maxYLength;

    /**
     * UV 打印编辑：只保留至少 3 个不同点的图形（去掉直线、定位标记等非轮廓）
     */
    protected final boolean isUV;

    /**
     * Replaced with a new list on each parse, not cleared, so a list returned earlier keeps its
     * old groups.
     */
    private List<PLTPointGroup> pltPointGroupList = new ArrayList<>();

    /**
     * 原文件的命令，写回时按顺序输出
     */
    private final List<Token> tokens = new ArrayList<>();
    /**
     * Chosen in parse as ";" or " " and reused by saveEditPoint between tokens.
     */
    private String separator = ";";
    /**
     * True when the text ended with a separator. parse then skips the final empty part, and
     * saveEditPoint appends the separator again.
     */
    private boolean endsWithSeparator;

    /**
     * One per command, in file order. Either raw is set and written unchanged, or prefix,
     * coordinates and suffix are rebuilt from the current point values.
     */
    private static class Token {
        String raw;          // 原样输出的内容（非点位命令）
        String prefix;       // 点位命令的前缀，含前导空白，如 "PD"
        int groupIndex = -1; // 所属图形在列表中的位置
        int[] pointIndexes;  // 每对坐标对应的点在图形点列表中的位置
        int[][] original;    // 原始坐标 {x, y}，找不到点时原样写回
        String suffix = "";  // 坐标后的内容（如换行）
    }

    public PltEditUtils() {
        this(false);
    }

    public PltEditUtils(boolean isUV) {
        this.isUV = isUV;
    }

    /**
     * 读取 PLT 文件（或直接传入的 PLT 文本）并解析成图形列表
     *
     * @return 解析后的图形列表（即 getPltPointGroupList()），读取失败为空列表
     */
    public List<PLTPointGroup> resetPltPoint(String path) {
        // A path that is not an existing file but contains ';' is treated as the PLT text itself;
        // any other input gives an empty result.
        String content = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                content = FileBUtil.ReadTxtFile(path);
            } else if (path.contains(";")) {
                content = path;
            }
        }
        return parse(content);
    }

    /**
     * All state is reset first, so an earlier parse's tokens and groups are gone and can no longer
     * be saved.
     */
    protected List<PLTPointGroup> parse(String content) {
        tokens.clear();
        pltPointGroupList = new ArrayList<>();
        iMinX = iMaxX = iMinY = iMaxY = 0;
        maxXLength = maxYLength = 0;
        if (TextUtils.isEmpty(content)) {
            return pltPointGroupList;
        }

        separator = ";";
        String[] parts = content.split(";", -1);
        // Fewer than 3 parts means the text barely uses ';', so spaces are tried instead. For
        // example, "PU0,0 PD10,0 PD10,10" gives 1 part on ';' and 3 on spaces.
        if (parts.length < 3) {
            separator = " ";
            parts = content.split(" ", -1);
        }
        // split with limit -1 keeps trailing empty strings, so "IN;PU0,0;" ends with an empty part
        // that this flag records and the loop below skips.
        endsWithSeparator = parts.length > 0 && parts[parts.length - 1].trim().isEmpty();
        int count = endsWithSeparator ? parts.length - 1 : parts.length;

        // 先按抬刀分组，记录每个点来自哪个命令
        List<List<PLTPoint>> rawGroups = new ArrayList<>();
        List<List<int[]>> rawRefs = new ArrayList<>(); // {tokenIndex, pairIndex}
        List<PLTPoint> current = null;
        List<int[]> currentRefs = null;
        for (int i = 0; i < count; i++) {
            String part = parts[i];
            Token token = new Token();
            tokens.add(token);
            String trimmed = part.trim();
            // Finds the leading whitespace by locating the trimmed text inside the part. For an
            // all-blank part, indexOf of the part itself is 0, so lead is empty.
            String lead = part.substring(0, part.indexOf(trimmed.isEmpty() ? part : trimmed));
            // An optional leading P is stripped so that U/PU and D/PD are handled alike.
            String cmd = trimmed.startsWith("P") ? trimmed.substring(1) : trimmed;
            boolean up = cmd.startsWith("U");
            boolean down = cmd.startsWith("D");
            // Only up/down commands followed by a valid, non-empty, even list of numbers become
            // point tokens. Everything else, including a bare PU, is kept verbatim.
            List<int[]> pairs = (up || down) ? parsePairs(cmd.substring(1)) : null;
            if (pairs == null || pairs.isEmpty()) {
                token.raw = part;
                continue;
            }
            // prefix is the lead plus the command letters; for part "  PD10,20\n" it is "  PD" and
            // the suffix is "\n". trimmed.length() - cmd.length() + 1 is 2 with the P and 1
            // without it.
            token.prefix = lead + trimmed.substring(0, trimmed.length() - cmd.length() + 1);
            token.suffix = part.substring(lead.length() + trimmed.length());
            token.original = new int[pairs.size()][];
            token.pointIndexes = new int[pairs.size()];
            Arrays.fill(token.pointIndexes, -1);
            for (int p = 0; p < pairs.size(); p++) {
                int[] yx = pairs.get(p);
                // Pairs are read as y,x, so "PD10,20" gives x=20 and y=10, and original stores {x,
                // y}.
                int x = yx[1];
                int y = yx[0];
                token.original[p] = new int[]{x, y};
                // A new raw group starts at the first pair of every pen-up command, or at the
                // first point if no pen-up has been seen yet.
                if (up && p == 0 || current == null) {
                    current = new ArrayList<>();
                    currentRefs = new ArrayList<>();
                    rawGroups.add(current);
                    rawRefs.add(currentRefs);
                }
                current.add(new PLTPoint(x, y));
                // Each point records its token index and pair index so the token can later be told
                // where that point sits in its group.
                currentRefs.add(new int[]{tokens.size() - 1, p});
            }
            if (up) {
                // 抬刀移动的后续点也只是移动，下一次落刀仍从最后一点开始
                if (pairs.size() > 1) {
                    // For example, PU0,0,5,5 keeps only (5,5) as the group start. The (0,0) slot
                    // keeps -1 and is written back from original.
                    PLTPoint last = current.get(current.size() - 1);
                    int[] lastRef = currentRefs.get(currentRefs.size() - 1);
                    current.clear();
                    currentRefs.clear();
                    current.add(last);
                    currentRefs.add(lastRef);
                }
            }
        }

        // 生成图形
        for (int g = 0; g < rawGroups.size(); g++) {
            List<PLTPoint> points = rawGroups.get(g);
            List<int[]> refs = rawRefs.get(g);
            // A one-point group, such as a pen-up with no pen-down after it, is dropped, and its
            // token keeps groupIndex -1.
            if (points.size() < 2) {
                continue;
            }
            // In UV mode, a group with fewer than 3 distinct points, such as a line drawn there
            // and back, is also dropped.
            if (isUV && countDistinct(points) < 3) {
                continue;
            }
            PLTPoint first = points.get(0);
            PLTPoint last = points.get(points.size() - 1);
            // Putting the first object in the last slot means that moving point 0 also moves the
            // closing point.
            if (last.x == first.x && last.y == first.y) {
                // 文件中已闭合：最后一点换成第一个点对象
                points.set(points.size() - 1, first);
            } else {
                // 未闭合：补上第一个点（不写回文件）
                points.add(first);
            }
            PLTPointGroup group = new PLTPointGroup();
            group.pltPointList = points;
            int groupIndex = pltPointGroupList.size();
            // index equals the position in pltPointGroupList, which is the value tokens store as
            // groupIndex.
            group.index = groupIndex;
            pltPointGroupList.add(group);
            for (int p = 0; p < refs.size(); p++) {
                Token token = tokens.get(refs.get(p)[0]);
                token.groupIndex = groupIndex;
                // refs line up with points by position. The closing point added to an open group
                // has no ref and is never written; in a group already closed in the file, the last
                // ref reads the shared first point.
                token.pointIndexes[refs.get(p)[1]] = p;
            }
        }
        // 不属于任何图形的点位命令原样写回
        for (Token token : tokens) {
            if (token.raw == null && token.groupIndex == -1) {
                // joinOriginal rebuilds the coordinates from original in y,x order, so these
                // commands keep their values, though any spaces around commas are not kept.
                token.raw = token.prefix + joinOriginal(token) + token.suffix;
            }
        }
        computeBounds();
        return pltPointGroupList;
    }

    /**
     * 解析 "y,x[,y,x...]"，格式不对返回 null
     */
    private static List<int[]> parsePairs(String text) {
        // Commas may have spaces around them. For example, " 10 , 20,30,40" gives pairs {10,20}
        // and {30,40}, while three values return null.
        String[] values = text.trim().split("\\s*,\\s*");
        if (values.length < 2 || values.length % 2 != 0) {
            return null;
        }
        List<int[]> pairs = new ArrayList<>();
        for (int i = 0; i < values.length; i += 2) {
            Matcher m1 = NUMBER.matcher(values[i]);
            Matcher m2 = NUMBER.matcher(values[i + 1]);
            if (!m1.matches() || !m2.matches()) {
                return null;
            }
            // Fractions are rounded to the nearest integer; for example, 10.5 becomes 11 and -10.5
            // becomes -10.
            pairs.add(new int[]{(int) Math.round(Double.parseDouble(values[i])), (int) Math.round(Double.parseDouble(values[i + 1]))});
        }
        return pairs;
    }

    /**
     * Stops counting at 3, because the caller only compares the result with 3.
     */
    private static int countDistinct(List<PLTPoint> points) {
        List<Long> keys = new ArrayList<>();
        for (PLTPoint point : points) {
            // x goes into the high 32 bits and y into the low 32, so each coordinate pair maps to
            // its own long.
            long key = ((long) point.x << 32) ^ (point.y & 0xffffffffL);
            if (!keys.contains(key)) {
                keys.add(key);
                if (keys.size() >= 3) {
                    return keys.size();
                }
            }
        }
        return keys.size();
    }

    private static String joinOriginal(Token token) {
        StringBuilder sb = new StringBuilder();
        for (int[] xy : token.original) {
            if (sb.length() > 0) sb.append(',');
            // original holds {x, y}, so taking index 1 and then 0 restores the file's y,x order.
            sb.append(xy[1]).append(',').append(xy[0]);
        }
        return sb.toString();
    }

    /**
     * 计算整体范围、每个图形的范围和外框标记
     */
    private void computeBounds() {
        boolean first = true;
        for (PLTPointGroup group : pltPointGroupList) {
            // Group bounds include the closing point, which repeats point 0 and so does not change
            // them.
            int gMinX = Integer.MAX_VALUE, gMinY = Integer.MAX_VALUE, gMaxX = Integer.MIN_VALUE, gMaxY = Integer.MIN_VALUE;
            for (PLTPoint point : group.pltPointList) {
                gMinX = Math.min(gMinX, point.x);
                gMinY = Math.min(gMinY, point.y);
                gMaxX = Math.max(gMaxX, point.x);
                gMaxY = Math.max(gMaxY, point.y);
            }
            group.groupMinX = gMinX;
            group.groupMinY = gMinY;
            group.groupMaxXLength = gMaxX - gMinX;
            group.groupMaxYLength = gMaxY - gMinY;
            // The first group seeds the overall bounds; with no groups, they keep the zeros set by
            // parse.
            if (first) {
                iMinX = gMinX;
                iMinY = gMinY;
                iMaxX = gMaxX;
                iMaxY = gMaxY;
                first = false;
            } else {
                iMinX = Math.min(iMinX, gMinX);
                iMinY = Math.min(iMinY, gMinY);
                iMaxX = Math.max(iMaxX, gMaxX);
                iMaxY = Math.max(iMaxY, gMaxY);
            }
        }
        maxXLength = iMaxX - iMinX;
        maxYLength = iMaxY - iMinY;

        PLTPointGroup largest = null;
        boolean hasBorder = false;
        for (PLTPointGroup group : pltPointGroupList) {
            group.minX = iMinX;
            group.minY = iMinY;
            group.maxXLength = maxXLength;
            group.maxYLength = maxYLength;
            // A group is marked as the border when its own box matches the overall box on all four
            // sides; more than one group can match.
            group.isBorder = group.groupMinX == iMinX && group.groupMinY == iMinY
                    && group.groupMinX + group.groupMaxXLength == iMaxX
                    && group.groupMinY + group.groupMaxYLength == iMaxY;
            hasBorder |= group.isBorder;
            // Areas are computed as long so that large extents cannot overflow int; on a tie, the
            // earlier group is kept.
            if (largest == null || (long) group.groupMaxXLength * group.groupMaxYLength > (long) largest.groupMaxXLength * largest.groupMaxYLength) {
                largest = group;
            }
        }
        if (!hasBorder && largest != null) {
            largest.isBorder = true;
        }
    }

    /**
     * Returns the live list, so changes to its points are what saveEditPoint writes out.
     */
    public List<PLTPointGroup> getPltPointGroupList() {
        return pltPointGroupList;
    }

    /**
     * 设置图形列表（如按上次保存的 JSON 恢复了位移和缩放后）。
     * 当前点位被视为已经应用了各图形的 xShift/yShift（mm，每 mm 40 个单位）和 scale（按外接框中心放大 1+scale 倍），
     * 据此反推 originalX/originalY，使之后的移动、缩放都以未编辑前的位置为基准。
     */
    public void setPltPointGroupList(List<PLTPointGroup> list) {
        // null becomes an empty list. The list passed in is kept, not copied, and bounds are not
        // recomputed here.
        this.pltPointGroupList = list == null ? new ArrayList<PLTPointGroup>() : list;
        for (PLTPointGroup group : pltPointGroupList) {
            if (group.pltPointList == null || group.pltPointList.isEmpty()) {
                continue;
            }
            int size = group.pltPointList.size();
            // 不含最后的闭合点
            List<PLTPoint> points = group.pltPointList.subList(0, Math.max(1, size - 1));
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            for (PLTPoint point : points) {
                minX = Math.min(minX, point.x);
                minY = Math.min(minY, point.y);
                maxX = Math.max(maxX, point.x);
                maxY = Math.max(maxY, point.y);
            }
            // Center of the current bounding box, around which the scaling is undone.
            float centerX = minX + (maxX - minX) / 2f;
            float centerY = minY + (maxY - minY) / 2f;
            float factor = 1 + group.scale;
            // A scale of -1 would make the factor 0, so it is treated as 1 to avoid dividing by
            // zero.
            if (factor == 0) {
                factor = 1;
            }
            Map<PLTPoint, Boolean> done = new IdentityHashMap<>();
            for (PLTPoint point : points) {
                // put returns non-null for an object already seen, so a point object that appears
                // twice is converted only once.
                if (done.put(point, Boolean.TRUE) != null) {
                    continue;
                }
                // Undoes the scale and then the shift. For example, with center 100, x 140, scale
                // 1 and xShift 1: 100 + 40/2 - 40 = 80.
                point.originalX = Math.round(centerX + (point.x - centerX) / factor - 40f * group.xShift);
                point.originalY = Math.round(centerY + (point.y - centerY) / factor - 40f * group.yShift);
            }
            PLTPoint last = group.pltPointList.get(size - 1);
            // A closing point that is a separate object takes the first point's originals; if it
            // is the shared first object, it was already handled above.
            if (size > 1 && !done.containsKey(last)) {
                PLTPoint firstPoint = group.pltPointList.get(0);
                last.originalX = firstPoint.originalX;
                last.originalY = firstPoint.originalY;
            }
        }
    }

    /**
     * 按原文件命令顺序生成编辑后的 PLT 文本
     */
    public String saveEditPoint() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            // The separator goes only between tokens, which reproduces the original layout.
            if (i > 0) {
                sb.append(separator);
            }
            if (token.raw != null) {
                sb.append(token.raw);
                continue;
            }
            sb.append(token.prefix);
            for (int p = 0; p < token.pointIndexes.length; p++) {
                if (p > 0) sb.append(',');
                // Falls back to the original coordinates when this slot was never linked to a
                // group point.
                int[] xy = currentPoint(token.groupIndex, token.pointIndexes[p], token.original[p]);
                // 与读取时一致：先 Y 后 X
                sb.append(xy[1]).append(',').append(xy[0]);
            }
            sb.append(token.suffix);
        }
        if (endsWithSeparator) {
            sb.append(separator);
        }
        return sb.toString();
    }

    private int[] currentPoint(int groupIndex, int pointIndex, int[] fallback) {
        // Guards against a list set through setPltPointGroupList that has fewer groups or points
        // than parse produced.
        if (groupIndex >= 0 && groupIndex < pltPointGroupList.size()) {
            List<PLTPoint> points = pltPointGroupList.get(groupIndex).pltPointList;
            if (points != null && pointIndex >= 0 && pointIndex < points.size()) {
                PLTPoint point = points.get(pointIndex);
                return new int[]{point.x, point.y};
            }
        }
        return fallback;
    }

    /**
     * 写入文件（覆盖），返回文件；失败返回 null。服务器地址（如图纸的下载地址）写到本地 plt_edit 目录下的同名文件
     */
    public File saveToFile(String path, String data) {
        if (TextUtils.isEmpty(path) || data == null) {
            return null;
        }
        // For a URL, the text after the last '/' becomes the file name under the app's external
        // plt_edit directory; any other path is used as given.
        File file = path.contains("://")
                ? new File(App.getInstance().getExternalFilesDir("plt_edit"), path.substring(path.lastIndexOf('/') + 1))
                : new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the directory is missing, opening the stream
            // throws an IOException, which returns null.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stream is not opened in append mode, so any earlier content of the file is
            // replaced.
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return file;
        } catch (IOException e) {
            // Any write failure prints the stack trace and returns null.
            e.printStackTrace();
            return null;
        }
    }
}
