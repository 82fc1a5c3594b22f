/*
 * Shows the title, creation time and content of one message fetched from the server by its id.
 * initView reads the ID and TYPE extras from the launching bundle and wires the back and model
 * icons. initData then uses those two fields to pick an endpoint and POST the id, and the response
 * callback fills the three text views. initView has to run before initData, because the request
 * depends on the fields it sets.
 */
package com.selnolin.lensuncustomizpro.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.lensuncustomizpro.R;
import com.selnolin.lensuncustomizpro.base.BaseBActivity;
import com.selnolin.lensuncustomizpro.bean.Event;
import com.selnolin.lensuncustomizpro.bean.MessageInfoBean;
import com.selnolin.lensuncustomizpro.common.Consts;
import com.selnolin.lensuncustomizpro.common.EventCode;
import com.selnolin.lensuncustomizpro.common.HttpIP;
import com.selnolin.lensuncustomizpro.nohttp.CallServer;
import com.selnolin.lensuncustomizpro.nohttp.CustomHttpLensunListener;
import com.selnolin.lensuncustomizpro.nohttp.HttpConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageInfoActivity extends BaseBActivity
{
    private ImageView    ivBack;
    private ImageView     ivModel;
    private TextView     tvMessageTitle;
    private TextView     tvMessageTime;
    private TextView     tv_message_content;

    /**
     * Id and type come from the launching bundle's ID and TYPE keys, and type selects which detail
     * endpoint is queried.
     */
    private String id;
    private String type;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
    }

    @Override
    public void initView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivModel = (ImageView)findViewById(R.id.iv_model);
        // The model icon only broadcasts an EVENT_TO_MODEL event on the default EventBus; any
        // reaction to it happens in subscribers.
        ivModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new Event<String>(EventCode.EVENT_TO_MODEL));
            }
        });
        tvMessageTitle = (TextView)findViewById(R.id.tv_message_title);
        tvMessageTime = (TextView)findViewById(R.id.tv_message_time);
        tv_message_content = (TextView)findViewById(R.id.tv_message_content);

        bundle = getBundle();
        id = bundle.getString("ID");
        type = bundle.getString("TYPE");
        changeTitle(getResources().getString(R.string.details));
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        try
        {
            // A type of "1" asks user/notice_detail, and any other value, say "2", asks
            // index/detail. A null type throws here, the outer catch drops the request, and the
            // views keep their layout defaults.
            if (type.equals("1")){
                mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "user/notice_detail", Consts.POST);
            }else {
                mRequest = HttpConfig.noHttpRequest(HttpIP.IP + "index/detail", Consts.POST);
            }

            mRequest.add("id", id);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpLensunListener<MessageInfoBean>(mContext, true, MessageInfoBean.class)
            {
                @Override
                public void doWork(MessageInfoBean bean, String code)
                {
                    try
                    {
                        // Only a result code of "1" fills the views. Any other code, or an
                        // exception while reading the bean, is swallowed and leaves the screen
                        // unchanged.
                        if (TextUtils.equals("1", code))
                        {
                            tvMessageTitle.setText(bean.getData().getTitle());
                            tvMessageTime.setText(bean.getData().getCreate_time());
                            tv_message_content.setText(bean.getData().getContent());
                        }
                    } catch (Exception e)
                    {
                    }
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSuccess)
                {
                    // Adds nothing beyond the parent listener's own final handling.
                    super.onFinally(jo, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_back://左上角返回键
                finishActivity();
                break;
        }
    }
}
