/*
 * Four-digit PIN entry with two input paths. The on-screen digit keys fill four display slots
 * through addDigit, with currentIndex marking the last filled slot. Once the fourth slot fills, a
 * listener set by setOnFinishInput gets the digits, and the slots reset a second later.
 * Separately, four EditText fields move focus forward as each gets a character. On the fourth
 * field they compare the text to the saved password and finish the host Activity on a match or
 * after too many tries. Both paths share failedAttempts, and the context must be an Activity
 * because it is cast to one.
 */
package max.suports.gootoo.clean.applock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.util.AppUtils;

public class NumberPasswordViewApp extends FrameLayout implements View.OnClickListener {
   private Context context;
   private EditText input1;
   private EditText input2;
   private EditText input3;
   private EditText input4;
   private TextView errorText;
   private TextView[] passTexts;
   private ImageView[] passImages;
   private ImageView[] passBeforeImages;
   private PasswordCallback passwordCallback;
   private String enteredPassword;
   /**
    * Counts completed four-digit entries from both paths, correct ones included. Nothing here
    * resets it.
    */
   private int failedAttempts = 0;
   /**
    * Index of the last filled slot: -1 when empty, 3 when all four are full.
    */
   private int currentIndex = -1;
   private TextWatcher textWatcher;
   /**
    * The EditText path finishes the Activity once failedAttempts goes past this limit, so with the
    * default of 5 the sixth completed entry closes it.
    */
   private int maxRetryCount = 5;
   private View rootView;

   public NumberPasswordViewApp(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.initViews();
      // initViews has already set rootView, so this enables all ten digit keys. The delete key is
      // left as it is.
      this.setKeysEnabled(true);
   }

   /**
    * Takes a digit only while currentIndex is -1 to 2, so at most four are stored. For example,
    * from -1 four presses fill slots 0 to 3 and a fifth press is ignored. Each accepted digit
    * hides the slot's empty image and shows its filled one.
    */
   private void addDigit(int num) {
      if (this.currentIndex >= -1 && this.currentIndex < 3) {
         ++this.currentIndex;
         this.passTexts[this.currentIndex].setText("" + num);
         this.passBeforeImages[this.currentIndex].setVisibility(View.INVISIBLE);
         this.passImages[this.currentIndex].setVisibility(View.VISIBLE);
      }
   }

   /**
    * Does nothing until initViews has set rootView.
    */
   private void setKeysEnabled(boolean enabled) {
      if (this.rootView != null) {
         View key = this.rootView.findViewById(R.id.bt_0);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_1);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_2);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_3);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_4);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_5);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_6);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_7);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_8);
         key.setEnabled(enabled);
         key = this.rootView.findViewById(R.id.bt_9);
         key.setEnabled(enabled);
      }
   }

   private void initTextWatcher() {
      this.textWatcher = new TextWatcher() {
         public void afterTextChanged(Editable s) {
            // Clearing the fields with setText("") fires this callback again with length 0, which
            // this check ignores, so the reset does not count as an entry.
            if (s.toString().length() == 1) {
               if (NumberPasswordViewApp.this.input1.isFocused()) {
                  NumberPasswordViewApp.this.input1.clearFocus();
                  NumberPasswordViewApp.this.input2.requestFocus();
               } else if (NumberPasswordViewApp.this.input2.isFocused()) {
                  NumberPasswordViewApp.this.input2.clearFocus();
                  NumberPasswordViewApp.this.input3.requestFocus();
               } else if (NumberPasswordViewApp.this.input3.isFocused()) {
                  NumberPasswordViewApp.this.input3.clearFocus();
                  NumberPasswordViewApp.this.input4.requestFocus();
               } else if (NumberPasswordViewApp.this.input4.isFocused()) {
                  // Counted before the comparison, so a correct entry counts too, though a match
                  // finishes the Activity anyway.
                  NumberPasswordViewApp.this.failedAttempts++;
                  // The saved password is read on each attempt, so a change made elsewhere applies
                  // to the next entry.
                  String savedPassword = AppUtils.getStringPref(NumberPasswordViewApp.this.context, PasswordKeys.KEY_PASSWORD, "");
                  // Joins the fields in order. For example, 1, 2, 3 and 4 give "1234".
                  NumberPasswordViewApp.this.enteredPassword = NumberPasswordViewApp.this.input1.getText().toString() + NumberPasswordViewApp.this.input2.getText().toString() + NumberPasswordViewApp.this.input3.getText().toString() + NumberPasswordViewApp.this.input4.getText().toString();
                  if (savedPassword.equals(NumberPasswordViewApp.this.enteredPassword)) {
                     ((Activity)NumberPasswordViewApp.this.context).finish();
                  } else {
                     NumberPasswordViewApp.this.input1.setText("");
                     NumberPasswordViewApp.this.input2.setText("");
                     NumberPasswordViewApp.this.input3.setText("");
                     NumberPasswordViewApp.this.input4.setText("");
                  }

                  // Focus goes back to the first field after every fourth-field entry, matched or
                  // not.
                  NumberPasswordViewApp.this.input4.clearFocus();
                  NumberPasswordViewApp.this.input1.requestFocus();
                  // Checked after the fields are reset. With the default limit of 5, the sixth
                  // completed entry finishes the Activity.
                  if (NumberPasswordViewApp.this.failedAttempts > NumberPasswordViewApp.this.maxRetryCount) {
                     ((Activity)NumberPasswordViewApp.this.context).finish();
                  }
               }
            }

         }

         public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
         }
      };
   }

   public void initViews() {
      // With this view as the root, inflate attaches the layout and returns this view, so
      // rootView.findViewById and findViewById search the same children.
      this.rootView = this.inflate(this.context, R.layout.view_number_password_app, this);
      View button = this.rootView.findViewById(R.id.bt_del);
      button.setOnClickListener(this);
      // Index i in each array is slot i+1 in the layout.
      this.passTexts = new TextView[4];
      this.passBeforeImages = new ImageView[4];
      this.passImages = new ImageView[4];
      this.passTexts[0] = (TextView)this.rootView.findViewById(R.id.tv_pass1);
      this.passTexts[1] = (TextView)this.rootView.findViewById(R.id.tv_pass2);
      this.passTexts[2] = (TextView)this.rootView.findViewById(R.id.tv_pass3);
      this.passTexts[3] = (TextView)this.rootView.findViewById(R.id.tv_pass4);
      this.passBeforeImages[0] = (ImageView)this.rootView.findViewById(R.id.img_pass_before1);
      this.passBeforeImages[1] = (ImageView)this.rootView.findViewById(R.id.img_pass_before2);
      this.passBeforeImages[2] = (ImageView)this.rootView.findViewById(R.id.img_pass_before3);
      this.passBeforeImages[3] = (ImageView)this.rootView.findViewById(R.id.img_pass_before4);
      this.passImages[0] = (ImageView)this.rootView.findViewById(R.id.img_pass1);
      this.passImages[1] = (ImageView)this.rootView.findViewById(R.id.img_pass2);
      this.passImages[2] = (ImageView)this.rootView.findViewById(R.id.img_pass3);
      this.passImages[3] = (ImageView)this.rootView.findViewById(R.id.img_pass4);
      this.input1 = (EditText)this.findViewById(R.id.et_input1);
      this.input2 = (EditText)this.findViewById(R.id.et_input2);
      this.input3 = (EditText)this.findViewById(R.id.et_input3);
      this.input4 = (EditText)this.findViewById(R.id.et_input4);
      // The watcher must exist before it is attached to the four fields below.
      this.initTextWatcher();
      this.input1.addTextChangedListener(this.textWatcher);
      this.input2.addTextChangedListener(this.textWatcher);
      this.input3.addTextChangedListener(this.textWatcher);
      this.input4.addTextChangedListener(this.textWatcher);
      button = this.rootView.findViewById(R.id.bt_0);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_1);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_2);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_3);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_4);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_5);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_6);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_7);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_8);
      button.setOnClickListener(this);
      button = this.rootView.findViewById(R.id.bt_9);
      button.setOnClickListener(this);
      this.errorText = (TextView)this.findViewById(R.id.tv_password_set_error);
   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.bt_1:
         this.addDigit(1);
         break;
      case R.id.bt_2:
         this.addDigit(2);
         break;
      case R.id.bt_3:
         this.addDigit(3);
         break;
      case R.id.bt_4:
         this.addDigit(4);
         break;
      case R.id.bt_5:
         this.addDigit(5);
         break;
      case R.id.bt_6:
         this.addDigit(6);
         break;
      case R.id.bt_7:
         this.addDigit(7);
         break;
      case R.id.bt_8:
         this.addDigit(8);
         break;
      case R.id.bt_9:
         this.addDigit(9);
         break;
      case R.id.bt_0:
         this.addDigit(0);
         break;
      case R.id.bt_del:
         // Acts only when at least one slot is filled (currentIndex >= 0). For example, at 1 it
         // clears slot 1, shows its empty image and moves back to 0.
         if (this.currentIndex - 1 >= -1) {
            this.passTexts[this.currentIndex].setText("");
            this.passBeforeImages[this.currentIndex].setVisibility(View.VISIBLE);
            this.passImages[this.currentIndex].setVisibility(View.INVISIBLE);
            --this.currentIndex;
         }
         break;
      default:
         break;
      }

   }

   public void setMaxRetryCount(int maxRetryCount) {
      this.maxRetryCount = maxRetryCount;
   }

   /**
    * Watches the fourth slot, which addDigit fills last, so the listener fires once per four-digit
    * entry. Each call adds another watcher and does not replace an earlier one.
    */
   public void setOnFinishInput(final OnFinishInputListener listener) {
      this.passTexts[3].addTextChangedListener(new TextWatcher() {
         public void afterTextChanged(Editable editable) {
            int index;
            // The delayed reset later sets this slot to "", which fires the watcher with length 0,
            // and this check ignores it.
            if (editable.toString().length() == 1) {
               NumberPasswordViewApp.this.failedAttempts++;
               String password = "";
               index = 0;

               while(true) {
                  // Appends each trimmed slot digit for slots 0 to 3. It then reports the joined
                  // string with the shared attempt count and leaves the loop.
                  if (index >= 4) {
                     listener.onInputFinished(password, NumberPasswordViewApp.this.failedAttempts);
                     (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                           for(int i = 0; i < 4; ++i) {
                              NumberPasswordViewApp.this.passTexts[i].setText("");
                              // The digit text is hidden as well as cleared, so only the empty
                              // images remain.
                              NumberPasswordViewApp.this.passTexts[i].setVisibility(View.INVISIBLE);
                              NumberPasswordViewApp.this.passBeforeImages[i].setVisibility(View.VISIBLE);
                              NumberPasswordViewApp.this.passImages[i].setVisibility(View.INVISIBLE);
                           }

                           // Back to the empty state, so the next key fills slot 0.
                           NumberPasswordViewApp.this.currentIndex = -1;
                        }
                     }, 1000L);
                     break;
                  }

                  password = password + NumberPasswordViewApp.this.passTexts[index].getText().toString().trim();
                  ++index;
               }
            }

         }

         public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
         }
      });
   }

   public void setPasswordCallback(PasswordCallback callback) {
      this.passwordCallback = callback;
   }

   public interface PasswordCallback {
   }

   public interface OnFinishInputListener {
      /**
       * Receives the four digits joined in slot order and the attempt count after this entry.
       */
      void onInputFinished(String password, int failedAttempts);
   }
}
