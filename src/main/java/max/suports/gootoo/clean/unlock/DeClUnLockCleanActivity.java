package max.suports.gootoo.clean.unlock;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.ProcessUtil;
import com.evlavio.booster.myapp.clean.main.TurboSplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import max.suports.gootoo.clean.floatingwindow.FloatingWindowGuard;
import org.jaldebex.utility.clean.service.GgCache;
import org.jaldebex.utility.clean.support.AppSettings;
import org.jaldebex.utility.clean.utils.LocationInfoBean;

/**
 * 解锁清理动画页面
 */
public class DeClUnLockCleanActivity extends TrackedActivity {
    private ImageView innerOval, bottomCircle;
    private AnimatorSet animatorSet;
    private Intent unlockIntent;
    private Dialog dialog;
    private LocationInfoBean infoBean;

    /**
     * 动画结束监听
     */
    Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            onUnlockAnimationEnd();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private void onUnlockAnimationEnd() {
        if (AppSettings.isUnlockCleanDialogEnabled(getApplicationContext()) && getCleanType() == 9) {
            findViewById(R.id.container).setVisibility(View.GONE);
            showDialog();
        } else {
            if (unlockIntent != null) {
                startActivity(unlockIntent);
            }
            finish();
        }
    }

    private View dialogView = null;

    private void showDialog() {
        dialogView = LayoutInflater.from(DeClUnLockCleanActivity.this).inflate(R.layout.dialog_unlock_clean, null);
        GgCache.renderAd(9, (ViewGroup) dialogView.findViewById(R.id.advertisement));
        if (dialogView != null) {
            dialog.setContentView(dialogView);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = AppUtils.getScreenSize(this)[0];
            dialog.getWindow().setAttributes(lp);
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    protected TrackedActivity getBaseActivity() {
        return this;
    }

    protected String getEventKey() {
        return CommonKeys.EVENT_UNLOCK_CLEAN;
    }


    /**
     * 获取目标框的名称
     */
    protected String getTargetActivityName() {
        return UnLockFinishActivity.class.getSimpleName();
    }

    protected int getCleanType() {
        return 9;
    }

    public void initDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FloatingWindowGuard.shouldBlock(this)) {
            finish();
        } else {
            AppSettings.setLastCheckTime(getApplicationContext(), System.currentTimeMillis());
            AppSettings.setLastBootTime(getApplicationContext(), System.currentTimeMillis());
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_unlock_clean);
            GgCache.loadAd(9);
            infoBean = new LocationInfoBean(this);
            final HashMap<String, String> map = new HashMap<>();
            map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
            MobclickAgent.onEvent(getBaseActivity(), getEventKey(), map);

            String processName = ProcessUtil.killProcesses(ProcessUtil.getRunningProcesses(DeClUnLockCleanActivity.this), DeClUnLockCleanActivity.this);

            unlockIntent = new Intent(DeClUnLockCleanActivity.this, TurboSplashActivity.class);
            unlockIntent.putExtra(StringCipher.decrypt(""), processName);
            unlockIntent.putExtra(StringCipher.decrypt(""),
                    StringCipher.decrypt(""));
            unlockIntent.putExtra(StringCipher.decrypt(""), getTargetActivityName());
            unlockIntent.putExtra(StringCipher.decrypt(""),
                    getCleanType());
            initDialog();

            final TextView progressText = (TextView) findViewById(R.id.tv_progress_val);
            innerOval = (ImageView) findViewById(R.id.iv_enternal_oval);
            bottomCircle = (ImageView) findViewById(R.id.iv_circle_bottom);

            // 旋转角度的浮点数组
            float[] values = new float[10];
            for (int i = 0; i < values.length; i++) {
                values[i] = i * 360 - 1;
            }
            // 创建ObjectAnimator（复数）对象
            final Animator rotationAnimator = ObjectAnimator.ofFloat(bottomCircle, View.ROTATION, values);

            final ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(innerOval, View.ROTATION, 0.0f, 1.0f);

            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    final float fraction = (float) animation.getAnimatedValue();
                    int progress = Math.round(fraction * 100);
                    progressText.setText(progress + StringCipher.decrypt(""));
                }
            });

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(progressAnimator, rotationAnimator);
            animatorSet.setDuration(4000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(animationListener);
            animatorSet.start();
            try {
                //生成logcat事件
                Log.e("Turbo Booster", "chat" + Math.random());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.e("Turbo Booster", "chat" + Math.random());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GgCache.release(9);
        if (animatorSet != null) {
            animatorSet.removeListener(animationListener);
            animatorSet.cancel();
        }
    }
}
