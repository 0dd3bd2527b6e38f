package com.daldero.loveboxsecret.noti;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.p;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.AppUtils;
import d.e.b.c.h.d_2;
import d.e.b.c.h.i_2;

public class NotificationTopics
{
	public static void fetchInstanceId()
	{
		FirebaseInstanceId.i().j().b(new d_2<p>()
		{
			@Override
			public void a(i_2<p> task)
			{
				// On failure the cause is logged and no token is read.
				if (!task.p()) {
					Log.d("NOTI", "getInstanceId failed", task.k());
					return;
				}
				String token = task.l().a();
				Log.d("NOTI", token);
			}
		});
	}

	public static void subscribeNewsTopics(Context context)
	{
		// Language index 1 selects News; any other value selects NewsEN.
		String TOPIC = AppUtils.getLanguageIndex(context) == 1 ?
				"News" : "NewsEN";
		// Unsubscribes from both topics before subscribing, so switching language leaves only one
		// active topic.
		FirebaseMessaging.d().l("News");
		FirebaseMessaging.d().l("NewsEN");
		FirebaseMessaging.d().k(TOPIC);
	}
}
