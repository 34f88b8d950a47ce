package cn.welvitec.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's ShadowActivity answers getParent() from its own field only, so a screen
 * embedded through LocalActivityManager (every tab here is an ActivityGroup) would see no parent.
 * This falls back to the parent that the framework gave it.
 */
@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivityGroup extends ShadowActivityGroup {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
