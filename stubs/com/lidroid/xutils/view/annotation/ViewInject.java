// Stub: stands in for xUtils 2's @ViewInject annotation (com.lidroid.xutils, not served by any registry).
// Marks a field to be filled with the view of the given id by com.lidroid.xutils.ViewUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
