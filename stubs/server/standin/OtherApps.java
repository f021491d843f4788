// The host's part for the other apps whose services the pay SDK binds by their package (README): on a
// box they are installed; here each stand-in service (stubs/java/com/pridelix/...) is created and its
// binder registered with Robolectric for the intent the SDK binds with.
package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.pridelix.appmarket.ChildrenLockService;
import com.pridelix.device.DeviceInfoService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public final class OtherApps {

	private OtherApps() {
	}

	/** Makes the stand-in services bindable in this application (once per test). */
	public static void install(Application app) {
		register(app, "com.pridelix.device", "com.pridelix.device.DeviceInfoService", DeviceInfoService.class);
		register(app, "com.pridelix.appmarket", "com.pridelix.wspay.model.aidl.ChildrenLockService",
				ChildrenLockService.class);
	}

	private static void register(Application app, String pkg, String action, Class<? extends Service> type) {
		Intent intent = new Intent(action).setPackage(pkg);
		Service service = Robolectric.buildService(type, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(pkg, type.getName()), service.onBind(intent));
	}
}
