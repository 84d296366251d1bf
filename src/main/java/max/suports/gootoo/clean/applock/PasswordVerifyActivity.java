/*
 * Screen that checks the stored PIN before it opens AppLockActivity. onCreate reads the launch
 * source from the intent, clears the verified flag and wires up the views. The
 * NumberPasswordView's finish listener compares each entry to the saved password. The four
 * EditText fields only move focus and count entries. The launch source is passed on to
 * AppLockActivity on success and decides whether Back returns to MainActivity. Each creation
 * reports an analytics event.
 */
package max.suports.gootoo.clean.applock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CommonKeys;
import com.evlavio.booster.myapp.clean.common.TrackedActivity;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;
import com.evlavio.booster.myapp.clean.common.util.ToastUtils;
import com.evlavio.booster.myapp.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.jaldebex.utility.clean.utils.LocationInfoBean;

public class PasswordVerifyActivity extends TrackedActivity implements View.OnClickListener{
   
	private NumberPasswordView passwordView;
    private ImageButton settingButton;
    /**
     * Counts fourth-field entries on the EditText path only. The pad listener below gets its own
     * count as a parameter.
     */
    private int failedAttempts = 0;
    /**
     * onCreate replaces this with the intent extra, which is null when the extra is absent.
     */
    private String launchSource = "";
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    private TextWatcher textWatcher;
   
   private void initViews() {
      this.settingButton = (ImageButton)this.findViewById(R.id.ib_setting);
      this.passwordView = (NumberPasswordView)this.findViewById(R.id.cv_password);
      this.input1 = (EditText)this.findViewById(R.id.et_input1);
      this.input2 = (EditText)this.findViewById(R.id.et_input2);
      this.input3 = (EditText)this.findViewById(R.id.et_input3);
      this.input4 = (EditText)this.findViewById(R.id.et_input4);
      this.initTextWatcher();
      this.input1.addTextChangedListener(this.textWatcher);
      this.input2.addTextChangedListener(this.textWatcher);
      this.input3.addTextChangedListener(this.textWatcher);
      this.input4.addTextChangedListener(this.textWatcher);
      // The settings button is hidden on this screen, and tapping the header acts as Back.
      this.settingButton.setVisibility(View.GONE);
      this.findViewById(R.id.ll_lockhead).setOnClickListener(this);
      this.passwordView.setOnFinishInput(new NumberPasswordView.FinishInputListener() {
         public void onPasswordEntered(String password, int failedAttempts) {
            // The saved password is read at each entry, so a just-changed password applies at
            // once.
            if(password.equals(AppUtils.getStringPref(PasswordVerifyActivity.this, PasswordKeys.KEY_PASSWORD, ""))) {
               ToastUtils.showToast(R.string.the_password_setting_success);
               Intent intent = new Intent(PasswordVerifyActivity.this, AppLockActivity.class);
               intent.putExtra(StringCipher.decrypt(""), PasswordVerifyActivity.this.launchSource);
               PasswordVerifyActivity.this.startActivity(intent);
               PasswordVerifyActivity.this.finish();
            } else if(failedAttempts > 4) {
               ToastUtils.showToast(R.string.the_password_mistake_five);
               PasswordVerifyActivity.this.finish();
            } else {
               ToastUtils.showToast(R.string.password_setting_mistake);
            }

         }
      });
   }

   private void initTextWatcher() {
      this.textWatcher = new TextWatcher() {
         public void afterTextChanged(Editable editable) {
            if(editable.toString().length() == 1) {
               if(PasswordVerifyActivity.this.input1.isFocused()) {
                  PasswordVerifyActivity.this.input1.clearFocus();
                  PasswordVerifyActivity.this.input2.requestFocus();
               } else if(PasswordVerifyActivity.this.input2.isFocused()) {
                  PasswordVerifyActivity.this.input2.clearFocus();
                  PasswordVerifyActivity.this.input3.requestFocus();
               } else if(PasswordVerifyActivity.this.input3.isFocused()) {
                  PasswordVerifyActivity.this.input3.clearFocus();
                  PasswordVerifyActivity.this.input4.requestFocus();
               } else if(PasswordVerifyActivity.this.input4.isFocused()) {
                  // This path only counts and moves focus back to the first field. It neither
                  // compares nor clears the text.
                  PasswordVerifyActivity.this.failedAttempts++;
                  PasswordVerifyActivity.this.input4.clearFocus();
                  PasswordVerifyActivity.this.input1.requestFocus();
               } else {
                  PasswordVerifyActivity.this.input1.setText("");
                  PasswordVerifyActivity.this.input2.setText("");
                  PasswordVerifyActivity.this.input3.setText("");
                  PasswordVerifyActivity.this.input4.setText("");
               }

               // Checked in the same callback that counts, so the screen closes as soon as the
               // sixth entry is counted.
               if(PasswordVerifyActivity.this.failedAttempts > 5) {
                  PasswordVerifyActivity.this.finish();
               }
            }

         }

         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
         }
      };
   }

   public void onBackPressed() {
      // A null launchSource fails both comparisons, so Back then only closes this screen.
      if(StringCipher.decrypt("").equals(this.launchSource) || StringCipher.decrypt("").equals(this.launchSource)) {
         Intent intent = new Intent(this, MainActivity.class);
         // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it
         // rather than stacking another one.
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""));
         this.startActivity(intent);
      }

      // Always runs, so this screen closes after any redirect too.
      super.onBackPressed();
   }

   public void onClick(View view) {
      switch(view.getId()) {
         // Falls through into the empty default, so a header tap does nothing beyond Back.
         case R.id.ll_lockhead:
            this.onBackPressed();
      default:
      }
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_enter_pwd);
      this.launchSource = this.getIntent().getStringExtra(StringCipher.decrypt(""));
      // The verified flag is cleared each time this screen is created, before its views are built.
      AppUtils.saveBoolean(this, PasswordKeys.KEY_PASSWORD_VERIFIED, false);
      this.initViews();

      // The event carries one entry, whose value comes from getIdOrDefault.
      LocationInfoBean infoBean = new LocationInfoBean(this);
      HashMap<String, String> map = new HashMap<String, String>();
      map.put(StringCipher.decrypt(""), infoBean.getIdOrDefault());
      MobclickAgent.onEvent(this, CommonKeys.EVENT_PASSWORD_VERIFY, map);
   }

   protected void onResume() {
      super.onResume();
   }
}
