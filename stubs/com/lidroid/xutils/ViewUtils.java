// Stub: stands in for xUtils 2's ViewUtils view injector (com.lidroid.xutils, not served by any registry).
// Fills every @ViewInject field (private and static ones too) of the handler's class and its superclasses
// with the view of that id, found in an Activity or in a View. A view that is not found leaves the field as is.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(Object handler, View view) {
		inject(handler, null, view);
	}

	private static void inject(Object handler, Activity activity, View view) {
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
				break;
			}
			// Only @ViewInject fields are filled; unlike xUtils 2's ViewUtils, event annotations
			// such as @OnClick on methods are never bound.
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View found = activity != null ? activity.findViewById(viewInject.value())
						: view.findViewById(viewInject.value());
				if (found == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(handler, found);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot set " + field, e);
				}
			}
		}
	}
}
