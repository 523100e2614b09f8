/*
 * Keeps a lazily created static stack of activities, so callers can finish every pushed activity
 * or unwind from the top until an activity of a given class is on top. Entries leave only through
 * finishAndRemove, which finishes the activity before removing it.
 */
package com.garberia.util.myactivity;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack
{
	private static Stack activityStack;

	/**
	 * Works from the top entry down and stops early if the top entry is null.
	 */
	public static void finishAll(){
		if (activityStack != null){
			while(!activityStack.isEmpty()){
				Activity activity = peek();
				if (activity == null || activity.getClass().equals(null)){
					break;
				}
				finishAndRemove(activity);
			}
		}
	}
	public static void push(Activity activity)
	{
		if(activityStack == null){
			activityStack = new Stack();
		}
		activityStack.add(activity);
	}
	
	/**
	 * The first activity of the given class to reach the top stays alive. If none is found, the
	 * stack is emptied.
	 */
	public static void finishUntil(Class activityClass){
		if (activityStack != null){
			while(!activityStack.isEmpty()){
				Activity activity = peek();
				if (activity == null || activity.getClass().equals(activityClass)){
					break;
				}
				finishAndRemove(activity);
			}
		}
	}
	
	/**
	 * Callers check isEmpty first, because lastElement throws on an empty stack.
	 */
	private static Activity peek(){
		return (Activity) activityStack.lastElement();
	}
	private static void finishAndRemove(Activity activity){
		if (activity != null)
		{
			activity.finish();
			activityStack.remove(activity);
		}
		
	}
}
