/*
 * Sets up an stb session with the kids routes reset and logs a user in through UserModule, with
 * one Inbox collecting the replies. The stb field is built first, which resets the stb routes, and
 * only then does the constructor reset the kids routes.
 */
package testsupport;

import com.vellatro.android.selneria.stb.logic.UserModule;

import standin.KidsRoutes;
import standin.StbRoutes;

/**
 * An stb session (StbSession) with the kids stand-in's data, and a user logged in as the login
 * pages do: the catalogue's user, or a new one with no records.
 */
public final class KidsSession {

	public static final String PHONE = Launcher.PHONE;
	public final StbSession stb = new StbSession();
	private final StbSession.Inbox inbox = new StbSession.Inbox();

	public KidsSession() {
		KidsRoutes.reset();
	}

	/** Logs the catalogue's user in; returns the token. */
	public String login() {
		Launcher.login(stb.activity, inbox);
		return stb.app.getUserToken();
	}

	/** Registers a new user, who has no history, favourites or purchases, and logs in as it. */
	public String registerNew(String phone) {
		UserModule.getInstance().PhoneIfRegist(stb.activity, phone, inbox, true);
		// Code 24 answers the registration check; the registration itself then waits for 7, the
		// user info, after which the token is set.
		inbox.await(24);
		UserModule.getInstance().ToRegist(stb.activity, phone, Launcher.password(phone, "654321"), "", StbRoutes.smsCode(phone),
				stb.app.getPromoter(), stb.app.getClient(), inbox, null, null);
		inbox.await(7);
		return stb.app.getUserToken();
	}
}
