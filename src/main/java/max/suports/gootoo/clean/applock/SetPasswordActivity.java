/*
 * Screen for setting the app lock PIN. When created it marks the password as verified, then waits
 * for the NumberPasswordView to report completion. It then opens AppLockActivity with the launch
 * source from its own intent and closes. For two launch sources, Back and the title bar return to
 * MainActivity. Each creation reports an analytics event.
 */
package max.suports.gootoo.clean.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class SetPasswordActivity extends TrackedActivity implements View.OnClickListener{
   private NumberPasswordView passwordView;
   private int step = 1;
   private String launchSource = "";

   public void onBackPressed() {
      if (StringCipher.decrypt("").equals(this.launchSource) || StringCipher.decrypt("").equals(this.launchSource)) {
         Intent intent = new Intent(this, MainActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
         this.startActivity(intent);
      }

      super.onBackPressed();
   }

   public void onClick(View v) {
      switch(v.getId()) {
         case R.id.rl_title:
            // Falls through into the empty default, so a title tap only performs Back.
            this.onBackPressed();
         default:
      }
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_app_lock_password_set);
      // Null when the extra is absent. Back then only closes this screen, and AppLockActivity
      // receives null for that extra.
      this.launchSource = this.getIntent().getStringExtra(StringCipher.decrypt(""));
      AppUtils.saveBoolean(this, PasswordKeys.KEY_PASSWORD_VERIFIED, true);
      this.findViewById(R.id.rl_title).setOnClickListener(this);
      this.passwordView = (NumberPasswordView)this.findViewById(R.id.cv_password);
      this.passwordView.setCompletedListener(new NumberPasswordView.CompletedListener() {
         public void onCompleted(boolean isCompleted) {
            // An incomplete result is ignored and the screen stays open.
            if (isCompleted) {
               Intent intent = new Intent(SetPasswordActivity.this, AppLockActivity.class);
               // CLEAR_TOP drops the activities above an existing AppLockActivity rather than
               // adding a second one, and finish then removes this screen.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra(StringCipher.decrypt(""), SetPasswordActivity.this.launchSource);
               SetPasswordActivity.this.startActivity(intent);
               SetPasswordActivity.this.finish();
            }

         }
      });

      LocationInfoBean infoBean = new LocationInfoBean(this);
      HashMap<String, String> map = new HashMap<String, String>();
      map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
      MobclickAgent.onEvent(this, CommonKeys.EVENT_PASSWORD_SET, map);
   }
}
