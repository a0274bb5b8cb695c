/*
 * Shows one certificate image with its title, chosen by the integer extra "from", and loads it
 * with ImageUtils, showing a placeholder drawable until it arrives; the back button closes the
 * screen.
 */
package telnonia.com.cn.my.setting.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.ImageUtils;

public class ImageShowActivity extends BaseActivity {

    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.iv_title)
    ImageView ivTitle;

    private int from=0;

    @Override
    protected void initData() {
        // A missing extra gives 0, the first certificate.
        from=getIntent().getIntExtra("from",0);
        String img_src="";
        // Values 0, 1 and 2 each pick a title and image address; any other value sets no title.
        if(from==0){
            tvTit.setText("国家高新技术企业");
            img_src="http://portal.example/html/about/page/2017/0215/imgs/001.jpg";
        }else if(from==1){
            tvTit.setText("人力资源服务许可证");
            img_src="http://portal.example/html/about/page/20180323/imgs/01.jpg?";
        }else if(from==2){
            tvTit.setText("营业执照");
            img_src="http://admin.portal.example/images/knewlicense.jpg";
        }
        ImageUtils.setImage(mContext, img_src, ivTitle, R.drawable.image_placeholder);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_back})
    public void onViewClicked() {
        finish();
    }
}
