/*
 * Works like ActivityManager as a process-wide activity stack, except that removeActivity replaces
 * an entry with null instead of shrinking the list. Entries may therefore be null, and popActivity
 * and finishAll skip null entries when finishing.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public enum AllActivityManager {
	INSTANCE;
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	public static AllActivityManager getInstance() {
		return AllActivityManager.INSTANCE;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public Activity popActivity() {
		Activity aty = null;
		if (activities != null && activities.size() != 0) {
			aty = activities.remove(activities.size() - 1);
			if (aty != null)
				aty.finish();
		}
		return aty;
	}

	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}
		if (!activities.contains(activity))
			activities.add(activity);

	}
	
	/**
	 * Blanking the slot keeps size() counting it; if that slot is last, the next popActivity
	 * removes it and returns null.
	 */
	public void removeActivity(Activity activity) {
		if (activities != null ) {
		int index = activities.indexOf(activity);
		if (index != -1)
			activities.set(index, null);
		}
		

	}

	public void finishAll() {
		 if (activities != null)
		 for ( Activity activity : activities) {
	            if (activity != null){
	                activity.finish(); 
	             }
		 }
		 // Unlike ActivityManager.finishAll, entries are not checked for isFinishing and the list
		 // is not cleared first; the reference is simply dropped.
		 activities = null;

	}

	public void clear() {
		activities = null;
	}

	public int size() {
		return activities == null ? 0 : activities.size();
	}

}
