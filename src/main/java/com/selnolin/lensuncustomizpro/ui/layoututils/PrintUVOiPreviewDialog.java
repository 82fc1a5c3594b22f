/*
 * Preview overlay that shows one picture from a URL, chosen by a type code, or images taken from
 * an HTML string. The constructor caps the image height and places the close button. Each setData
 * call makes the view visible, sizes the image width by type and starts a new load. The close
 * button only hides the view.
 */
package com.selnolin.lensuncustomizpro.ui.layoututils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.libb.tools.ScreenUtils;
import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.utils.GlideBUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PrintUVOiPreviewDialog {
    private Context context;
    private View view;
    private View viewBg;
    private ImageView ivImage;
    private ImageView ivClose;


    public PrintUVOiPreviewDialog(Context context, int hei){
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_print_uv_oil_preview,null);
        viewBg = view.findViewById(R.id.view_bg);
        ivImage = view.findViewById(R.id.iv_image);
        ivClose = view.findViewById(R.id.iv_close);


        // Caps the image at 75% of screen height; on a 2000px screen the limit is 1500px.
        ivImage.setMaxHeight((int)(ScreenUtils.getScreenHeight(context) * 0.75f));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().setVisibility(View.GONE);
            }
        });

        // With hei 0 the close button sits above the image with a 30dp gap; any other value keeps
        // the layout file's placement.
        if (hei == 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivClose.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.iv_image);
            layoutParams.bottomMargin = ScreenUtils.dip2px(context, 30);
            ivClose.setLayoutParams(layoutParams);
        }
    }

    public void setData(Bitmap bitmap){
        ivImage.setImageBitmap(bitmap);
    }
    public void setData(String url,int type){
        getView().setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ivImage.getLayoutParams();
        // Type 4 gets 90% of screen width and every other type 80%; on a 1080px screen that is
        // 972px or 864px.
        if (type == 4){
            layoutParams.width = (int)(ScreenUtils.getScreenWidth(context) * 0.9f);
        } else {
            layoutParams.width = (int)(ScreenUtils.getScreenWidth(context) * 0.8f);
        }
        ivImage.setLayoutParams(layoutParams);
        // Cleared first so the previous preview is not shown while the new load runs.
        ivImage.setImageBitmap(null);

        // Types 1 and 2 load straight into the view, types 3 and 4 decode a bitmap into a plain
        // target, and any other type leaves the image empty.
        if (type == 1){
            GlideBUtil.loadImageViewTrans(context,url,ivImage);
        } else if (type == 2){
            Glide.with(context).asGif().load(url).into(ivImage);
        } else if (type == 3){
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ivImage.setImageBitmap(resource);
                }

            });
        } else if (type == 4){
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    ivImage.setImageBitmap(resource);
                }

            });
        }
    }

    public void showWebviewLayout(String contentString){
        org.jsoup.nodes.Document document = Jsoup.parse(contentString);
        Elements elements = document.select("img");
        // Each img src is resolved to an absolute URL and passed to setData with type 4, and each
        // call replaces the previous image. With no img elements, the overlay is unchanged.
        for (Element element : elements) {
            String url = element.absUrl("src");
            setData(url, 4);
        }
    }

    public View getView(){
        return  view;
    }
}
