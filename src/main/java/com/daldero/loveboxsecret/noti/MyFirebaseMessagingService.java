/*
 * Receives push data messages and shows a news notification when the payload has a non-empty link
 * and a hot value of exactly 1.
 */
package com.daldero.loveboxsecret.noti;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		// Only "hot" messages with a link are shown.
		final Map<String, String> dataPayload = remoteMessage.getData();
		if (dataPayload.containsKey("link")) {
			if (!dataPayload.get("link").isEmpty()) {
				// A missing or non-numeric hot value makes parseInt throw, and the empty catch
				// drops the message silently.
				try {
					if (Integer.parseInt(dataPayload.get("hot")) == 1) {
						final String title = dataPayload.get("title");
						final String body = dataPayload.get("body");
						final String imageUrl = dataPayload.get("image");
						final String link = dataPayload.get("link");

						AppUtils.showNewsNotification(this.getApplicationContext(), title, body, imageUrl, link, false);

					}
				} catch (Exception e) {
				}

			}
		}
	}
}
