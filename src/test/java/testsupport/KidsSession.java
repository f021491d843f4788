package testsupport;

import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.MD5;

import standin.KidsRoutes;
import standin.StbRoutes;

/**
 * An stb session (StbSession) with the kids stand-in's data, and a user logged in as the login
 * pages do: the catalogue's user, or a new one with no records.
 */
public final class KidsSession {

	public static final String PHONE = "13800000001";
	public final StbSession stb = new StbSession();
	private final StbSession.Inbox inbox = new StbSession.Inbox();

	public KidsSession() {
		KidsRoutes.reset();
	}

	private static String password(String phone, String pwd) {
		return MD5.getMd5(MD5.getMd5(pwd) + "PASSWORD_SALT_PLACEHOLDER" + phone);
	}

	/** Logs the catalogue's user in; returns the token. */
	public String login() {
		UserModule.getInstance().login(stb.activity, PHONE, password(PHONE, "123456"), inbox, false, null, 1);
		inbox.await(7);
		return stb.app.getUserToken();
	}

	/** Registers a new user, who has no history, favourites or purchases, and logs in as it. */
	public String registerNew(String phone) {
		UserModule.getInstance().PhoneIfRegist(stb.activity, phone, inbox, true);
		inbox.await(24);
		UserModule.getInstance().ToRegist(stb.activity, phone, password(phone, "654321"), "", StbRoutes.smsCode(phone),
				stb.app.getPromoter(), stb.app.getClient(), inbox, null, null);
		inbox.await(7);
		return stb.app.getUserToken();
	}
}
