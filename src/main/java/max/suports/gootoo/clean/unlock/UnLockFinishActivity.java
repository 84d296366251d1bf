package max.suports.gootoo.clean.unlock;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.FinishActivity;

public class UnLockFinishActivity extends FinishActivity {

	@Override
	public int getTitleRes() {
		return R.string.finish_unlock_clean;
	}
	
	@Override
	public int getFinishType(){
		return getIntent().getIntExtra(StringCipher.decrypt(""), 9);
	}

}
