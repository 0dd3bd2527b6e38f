/*
 * Firebase helpers: one asynchronously fetches the instance token and only logs it, and the other
 * keeps the device on the news topic that matches the app language.
 */
package com.daldero.loveboxsecret.noti;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class NotificationTopics
{
	public static void fetchInstanceId()
	{
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
		{
			@Override
			public void onComplete(Task<InstanceIdResult> task)
			{
				if (!task.isSuccessful()) {
					Log.d("NOTI", "getInstanceId failed", task.getException());
					return;
				}
				String token = task.getResult().getToken();
				Log.d("NOTI", token);
			}
		});
	}

	public static void subscribeNewsTopics(Context context)
	{
		// Language index 1 selects "News", and any other index selects "NewsEN".
		String TOPIC = AppUtils.getLanguageIndex(context) == 1 ?
				"News" : "NewsEN";
		// Both topics are dropped first so that a language switch does not leave the old topic
		// subscribed.
		FirebaseMessaging.getInstance().unsubscribeFromTopic("News");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("NewsEN");
		FirebaseMessaging.getInstance().subscribeToTopic(TOPIC);
	}
}
