package max.suports.gootoo.clean.unlock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;

public class UnlockToastPagerAdapter extends PagerAdapter {
    private Context context;
    private UnlockToastListener listener;
    private String tips[];
    private static int tipIndex = 0;

    public UnlockToastPagerAdapter(Context context, UnlockToastListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        View sidePage = LayoutInflater.from(context).inflate(R.layout.unlock_toast_slind_viewpager, null);

        View tipPage = LayoutInflater.from(context).inflate(R.layout.unlock_clean_tip_view, null);

        tips = context.getResources().getStringArray(R.array.unlock_clean_tip);

        TextView tipContent = (TextView) tipPage.findViewById(R.id.tv_tip_content);

        if (tipIndex == 3) {
            tipIndex = 0;
        }

        // 依次轮换显示提示文字
        tipContent.setText(tips[tipIndex++ % 3]);


        tipPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.open();
            }
        });
        switch (position) {
            case 0:
            case 2:
                view = sidePage;
                container.addView(view);
                break;
            case 1:
                view = tipPage;
                container.addView(view);
                break;
            default:
                break;
        }
        return view;
    }

    public interface UnlockToastListener {
        public void open();
    }

}
