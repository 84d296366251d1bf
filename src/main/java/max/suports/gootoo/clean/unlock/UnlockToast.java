package max.suports.gootoo.clean.unlock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.inside.process.bean.AnimatorEndListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import max.suports.gootoo.clean.floatingwindow.FloatingWindowGuard;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

/**
 * 解锁后显示的悬浮提示条
 */
public class UnlockToast implements UnlockToastPagerAdapter.UnlockToastListener {
    private static final UnlockToast instance = new UnlockToast();

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout toastLayout;
    private long duration = 5 * 1000;
    private Handler handler;
    private boolean shown;
    private ViewPager viewPager;

    private ObjectAnimator slideInAnimator, slideOutAnimator;

    private UnlockToast() {

    }

    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static UnlockToast getInstance(Context context, int duration) {
        if (!instance.shown) {
            instance.init(context, duration);
        }
        return instance;
    }

    private void init(Context context, int duration) {
        this.duration = duration;
        this.context = context;
        this.handler = new Handler(this.context.getMainLooper());
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }

        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        initViews();
    }

    private void initViews() {
        toastLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.unlock_toast_slind_viewpager, null);
        viewPager = (ViewPager) toastLayout.findViewById(R.id.container);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 左右滑走提示页时移除提示条
                if (position == 0 || position == 2) {
                    removeToast();
                    LocationInfoBean infoBean = new LocationInfoBean(context);
                    final HashMap<String, String> map = new HashMap<>();
                    map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
                    MobclickAgent.onEvent(context, CommonKeys.EVENT_UNLOCK_TOAST_SWIPE, map);
                    shown = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideOut();
                            shown = false;
                        }
                    }, duration);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new UnlockToastPagerAdapter(context, this));
        viewPager.setCurrentItem(1);
    }

    private void slideIn() {
        slideInAnimator = ObjectAnimator.ofFloat(toastLayout, StringCipher.decrypt(""), new float[] {
                -dpToPx(80), 0
        });
        slideInAnimator.setDuration(500);
        slideInAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOut();
                        shown = false;
                    }
                }, duration);
            }
        });
        slideInAnimator.start();
    }

    private void slideOut() {
        slideOutAnimator = ObjectAnimator.ofFloat(toastLayout, StringCipher.decrypt(""), new float[] {
                0, -dpToPx(80)
        });
        slideOutAnimator.setDuration(500);
        slideOutAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeToast();
            }
        });
        slideOutAnimator.start();
    }

    private void removeToast() {
        shown = false;
        if (toastLayout != null && toastLayout.getParent() != null) {
            try {
                windowManager.removeView(toastLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        if (FloatingWindowGuard.shouldBlock(context)) {
            return;
        } else if (shown) {
            return;
        }
        removeToast();

        windowManager.addView(toastLayout, layoutParams);

        LocationInfoBean infoBean = new LocationInfoBean(context);
        final HashMap<String, String> map = new HashMap<>();
        map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
        MobclickAgent.onEvent(context, CommonKeys.EVENT_UNLOCK_TOAST_SHOW, map);

        shown = true;
        slideIn();
    }

    @Override
    public void open() {
        Intent it = new Intent(context, DeClUnLockCleanActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
        context.startActivity(it);

        handler.removeCallbacksAndMessages(null);

        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }

        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }

        removeToast();

        LocationInfoBean infoBean = new LocationInfoBean(context);
        final HashMap<String, String> map = new HashMap<>();
        map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
        MobclickAgent.onEvent(context, CommonKeys.EVENT_UNLOCK_TOAST_OPEN, map);
    }
}
