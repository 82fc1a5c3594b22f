/*
 * Binds hot model entries into rows whose content depends on a mode. Mode 1 shows a number. Mode 2
 * shows a date, adds a red dot when that date is today and caps the name's width. Every bind also
 * gives four views random LinearLayout weights, so their widths change from one bind to the next.
 */
package com.selnolin.lensuncustomizpro.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.bean.ModelHotBean;
import com.selnolin.lensuncustomizpro.utils.DateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ModelHotAdapter extends CommonAdapter<ModelHotBean.DataBean.ListBean> {
    private Context mContext;
    private List<ModelHotBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Read on every bind, so a change made through setType only reaches rows that are bound
     * afterwards; shown rows need a notify call to redraw.
     */
    private int type;

    public ModelHotAdapter(Context context, int layoutResId, List<ModelHotBean.DataBean.ListBean> data, int type) {
        super(context, layoutResId, data);
        mContext = context;
        this.type = type;
        mList.clear();
        mList.addAll(data);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<ModelHotBean.DataBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, ModelHotBean.DataBean.ListBean item, int position) {
        // Only the first row shows the top view.
        holder.setVisible(R.id.view_top, position == 0);
        holder.setVisible(R.id.tv_num, type == 1);
        holder.setText(R.id.tv_name, item.getName());
        // Modes other than 1 and 2 only hide the number and set the name.
        if (type == 1) {
            holder.setVisible(R.id.tv_num, true);
            holder.setVisible(R.id.tv_date, false);
            holder.setVisible(R.id.circle_red, false);
            holder.setText(R.id.tv_num, item.getNum());
            // In mode 1 the date is cleared and hidden, so a row recycled from mode 2 shows no old
            // date.
            holder.setText(R.id.tv_date, null);
            holder.setVisible(R.id.circle_red, false);
        } else if (type == 2) {
            holder.setVisible(R.id.tv_num, false);
            holder.setVisible(R.id.tv_date, true);
            // A time that does not parse as yyyy-MM-dd is logged, and the red dot keeps whatever
            // state it had from the row's last bind.
            try {
                long time = DateUtils.convertStringToTimestamp(item.time, "yyyy-MM-dd");
                if (DateUtils.isToday(time)) {
                    holder.setVisible(R.id.circle_red, true);
                } else {
                    holder.setVisible(R.id.circle_red, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_date, item.getTime());
            TextView tvName = holder.getView(R.id.tv_name);
            // Caps the name at the screen width minus 155 dp; on a 360 dp wide screen the name can
            // use at most 205 dp.
            tvName.setMaxWidth(ScreenUtils.getScreenWidth(holder.itemView.getContext()) - ScreenUtils.dip2px(holder.itemView.getContext(), 155));
        }
        // New Random draws on each bind give 0 to 3, 0 to 2, 0 to 3 and 0 to 4, multiplied by 2.4,
        // 2.7, 1.5 and 3.2. For example, draws of 2, 1, 0 and 4 give weights 4.8, 2.7, 0 and 12.8.
        int num0 = new Random().nextInt(4);
        int num1 = new Random().nextInt(3);
        int num2 = new Random().nextInt(4);
        int num3 = new Random().nextInt(5);

        // With a width of 0, a weight lets the parent LinearLayout share out spare width by
        // weight, and a weight of 0 leaves the view at zero width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.4f * num0);
        holder.getView(R.id.view_left0).setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2.7f * num1);
        holder.getView(R.id.view_left1).setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f * num2);
        holder.getView(R.id.view_left2).setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f * num3);
        holder.getView(R.id.view_left3).setLayoutParams(params3);


    }
}
