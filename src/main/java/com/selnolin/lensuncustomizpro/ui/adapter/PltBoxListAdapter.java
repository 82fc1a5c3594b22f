/*
 * Binds PLT box records to list rows through CommonAdapter.convert: the name, the number, an icon
 * tinted by the record's color, and a TagFlowLayout of its model names. When a search term is set
 * through setSearchClickString, the tag equal to it moves to the front and is highlighted. Other
 * tags get red spans from matcherSearchText and matcher on the words that match. The term is read
 * at bind time, so it affects only rows bound after it is set.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.PltBoxBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PltBoxListAdapter extends CommonAdapter<PltBoxBean.DataDTO.ListDTO> {

    /**
     * A copy of the initial data made in the constructor; binding takes each entity from
     * CommonAdapter instead.
     */
    private List<PltBoxBean.DataDTO.ListDTO> mList = new ArrayList<>();
    private Context mContext;

    public PltBoxListAdapter(Context context, int layoutId, List<PltBoxBean.DataDTO.ListDTO> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setSearchClickString(String searchClickString) {
        this.searchClickString = searchClickString;
    }

    /**
     * Null or empty means no search highlighting.
     */
    private String searchClickString;

    @Override
    protected void convert(ViewHolder holder, PltBoxBean.DataDTO.ListDTO entity, int position) {

        holder.setText(R.id.tv_name, entity.name);

        holder.setText(R.id.tv_number_string, entity.number);

        ImageView imgView = (ImageView)holder.getView(R.id.iv_image);
        String color = entity.color;
        // Values shorter than seven characters, such as "#FFF", fall back to black; only strings
        // of seven or more characters reach parseColor.
        if(color.length() < 7){
            imgView.setColorFilter(Color.parseColor("#000000"));
        }else{
            imgView.setColorFilter(Color.parseColor(color));
        }

        TagFlowLayout tagFlowLayout = holder.getView(R.id.flowlayout);

        // Tags are set only when the model list is non-empty; otherwise the layout is cleared.
        if (entity.model.size() > 0) {
            // allTagList is the entity's own list, so the reordering below stays in the bean and
            // the matched tag is already first on later binds.
            List<String> allTagList = entity.model;

            // 把搜索關鍵字放在第一位置
            if (!TextUtils.isEmpty(searchClickString)) {
                for (int i = 0; i < allTagList.size(); i++) {
                    if (allTagList.get(i).equals(searchClickString)) {
                        allTagList.remove(i);
                        // Only the first exact match is moved, and the comparison is
                        // case-sensitive.
                        allTagList.add(0, searchClickString);
                        break;
                    }
                }
            }

            tagFlowLayout.setAdapter(new TagAdapter<String>(allTagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_plt_box_tag2, parent, false);

                    ImageView ivBg = view.findViewById(R.id.iv_bg);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    tvName.setText(s);
                    if (!TextUtils.isEmpty(searchClickString)) {
                        // An exact match gets the highlight tint with plain text; other tags get
                        // the grey tint with red keyword spans.
                        if (searchClickString.equals(s)) {
                            ivBg.setColorFilter(Color.parseColor("#8FAFDB"));
                        } else {
                            ivBg.setColorFilter(Color.parseColor("#c8c8c8"));
                            tvName.setText(matcherSearchText(s, searchClickString));
                        }
                    } else {
                        ivBg.setColorFilter(Color.parseColor("#c8c8c8"));
                    }
                    return view;
                }
            });
        } else {
            tagFlowLayout.removeAllViews();
        }
    }

    /**
     * Splits text on spaces and colors a whole word red when the word lies inside the keyword and
     * the keyword occurs in the space-free text, or colors the keyword's occurrences inside the
     * word. Example: for text "iPhone 12 Pro" and keyword "12 pro", text2 is "iphone12pro" and
     * keyword2 is "12pro"; "12" and "Pro" turn red and "iPhone" stays plain. Matching ignores case
     * and spaces, and the words are rejoined with single spaces.
     */
    public SpannableStringBuilder matcherSearchText(String text, String keyword) {
        String text2 = text.toLowerCase().replace(" ", "");
        String keyword2 = keyword.toLowerCase().trim().replace(" ", "");

        String[] array = text.split(" ");
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                String temp = array[i];
                String temp2 = temp.toLowerCase().replace(" ", "");

                SpannableString sp = new SpannableString(temp);


                if (keyword2.contains(temp2) && text2.contains(keyword2)) {
                    sp = matcher(sp, temp2, temp2);
                }

                if (temp2.contains(keyword2)) {
                    sp = matcher(sp, temp2, keyword2);
                }
                //循环添加原本的一部分还有染色的部分
                builder.append(sp);
                if (i != array.length - 1) {
                    builder.append(" ");
                }
            }
        } else {
            SpannableString sp = new SpannableString(text);
            sp = matcher(sp, text2, keyword2);
            builder.append(sp);
        }

        return builder;
    }

    /**
     * Gathers characters from rows preTagLine through currTagLine whose row index is at least
     * preIndexUsed and whose column is past currIndexUsed, joined with no separators.
     */
    private String getCurrentString(String[] array, int preTagLine, int currTagLine, int preIndexUsed, int currIndexUsed) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {

            if (i >= preTagLine && i <= currTagLine) {
                char[] curLine = array[i].toCharArray();
                for (int j = 0; j < curLine.length; j++) {
                    if (i >= preIndexUsed) {
                        if (j > currIndexUsed) {
                            builder.append(curLine[j]);
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Matching runs on the lowercased text2 while span offsets are applied to sp, so the offsets
     * line up only when both have the same length; each non-overlapping occurrence gets its own
     * span.
     */
    private SpannableString matcher(SpannableString sp, String text2, String
            keyword2){
        // The keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword2));
        Matcher matcher = pattern.matcher(text2);
        //查找符合条件的数据
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            sp.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }
}
