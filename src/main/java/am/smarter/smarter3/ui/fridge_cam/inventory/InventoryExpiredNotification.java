/*
 * Posts a notification that was built before the broadcast was sent. It shows the Notification
 * stored under "notification" with the id from "notification-id".
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InventoryExpiredNotification extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = intent.getParcelableExtra("notification");

		// Without the extra the id is 0, so such broadcasts replace one another's notification.
		int notificationId = intent.getIntExtra("notification-id", 0);

		notificationManager.notify(notificationId, notification);
	}
}
