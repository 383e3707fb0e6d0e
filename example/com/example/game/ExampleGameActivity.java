package com.example.game;

import android.os.Bundle;

import com.evmelor.callback.InitCallBack;
import com.evmelor.callback.MemberLoginCallBack;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.NeedChangeValue;
import com.meldelia.sdkstat.SdkStatRoleInfo;
import com.meldelia.sdkstat.UcSdkStatListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Example game: does the host's part only. It points the SDK at the platform server named by
 * the system property "sdk.server" (host:port, default localhost:8080), initialises it, opens
 * the login panel once init succeeds, and prints every callback it gets. It reports its
 * startup and a role's entering through the statistics listener.
 */
public class ExampleGameActivity extends Cocos2dxActivity {
	private final UcSdkStatListener stat = new UcSdkStatListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both SDK servers are set before SDKInitialize, as NeedChangeValue asks. Here they share
		// one host:port.
		String server = System.getProperty("sdk.server", "localhost:8080");
		NeedChangeValue.Basepath = server;
		NeedChangeValue.BoxBasepath = server;
		stat.init(this, getPackageName());
		SDKInstace.SDKInitialize(this, 0, new InitCallBack() {
			@Override
			public void InitSuccess(int code) {
				System.out.println("InitSuccess(" + code + ")");
				// The login panel opens only after init succeeds. loginCallBack is a field set at
				// construction, so it is non-null by the time onCreate runs.
				SDKInstace.MemberRegLoginPanel(true, loginCallBack);
			}

			@Override
			public void InitFail(int code) {
				System.out.println("InitFail(" + code + ")");
			}
		});
	}

	private final MemberLoginCallBack loginCallBack = new MemberLoginCallBack() {
		@Override
		public void Success(long UserID, String Token) {
			System.out.println("Login Success(" + UserID + ", " + Token + ")");
			// The statistics role id is the login's UserID. The other three arguments are fixed
			// sample strings.
			stat.enterGame(new SdkStatRoleInfo(String.valueOf(UserID), "S1", "Hero", "1"));
		}

		@Override
		public void Fail(String ErrMsg) {
			System.out.println("Login Fail(" + ErrMsg + ")");
		}
	};
}
