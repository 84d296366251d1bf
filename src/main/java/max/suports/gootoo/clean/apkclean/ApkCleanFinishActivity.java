/*
 * Finish screen for APK cleaning, supplying its title resource and a finish type read from the
 * intent.
 */
package max.suports.gootoo.clean.apkclean;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.FinishActivity;

public class ApkCleanFinishActivity extends FinishActivity {

	@Override
	public int getTitleRes() {
		return R.string.the_setting_apkclean_title;
	}

	@Override
	public int getFinishType(){
		// Falls back to 8 when the launching intent lacks the extra.
		return getIntent().getIntExtra(StringCipher.decrypt(""), 8);
	}

}
